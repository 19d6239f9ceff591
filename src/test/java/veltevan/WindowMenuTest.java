package veltevan;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** S-1: the Window menu tiles, cascades, cycles, hides and closes the device windows. */
public class WindowMenuTest {

  static void click(final javax.swing.AbstractButton item) throws Exception {
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        item.doClick();
      }
    });
  }

  @Test
  public void windowMenuArrangesTheDeviceWindows() throws Exception {
    final LoginDialog first = GuiTestSupport.startDesktop();
    final DesktopFrame desk = first.frame;
    GuiTestSupport.openDemo(first);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        desk.openHostMenuItem.doClick();
      }
    });
    LoginDialog second = (LoginDialog) GuiTestSupport.waitForWindow(LoginDialog.class);
    click(second.demoBut);
    for (int i = 0; i < 600 && desk.deskPane.getAllFrames().length < 2; i++)
      Thread.sleep(100);
    JInternalFrame[] frames = desk.deskPane.getAllFrames();
    assertEquals(2, frames.length);

    click(desk.tileWinMenuItem);
    Rectangle a = frames[0].getBounds(), b = frames[1].getBounds();
    assertFalse(frames[0].isMaximum() || frames[1].isMaximum());
    assertFalse(a.intersects(b));

    click(desk.casWinMenuItem);
    a = frames[0].getBounds();
    b = frames[1].getBounds();
    assertTrue(a.x != b.x && a.y != b.y && a.intersects(b));

    JInternalFrame selected = desk.deskPane.getSelectedFrame();
    click(desk.nextWinMenuItem);
    assertNotSame(selected, desk.deskPane.getSelectedFrame());

    selected = desk.deskPane.getSelectedFrame();
    click(desk.hideWinMenuItem);
    assertTrue(selected.isIcon());

    click(desk.closeWinMenuItem);
    for (int i = 0; i < 300 && desk.deskPane.getAllFrames().length > 0; i++)
      Thread.sleep(100);
    assertEquals(0, desk.deskPane.getAllFrames().length);
  }
}
