package veltevan;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** "What's This?" shows the page of the part clicked, the help topics open at the overview, the About box. */
public class HelpAboutTest extends StandInTestBase {

  /** @return the text of the help page a window shows, waiting for it to hold the text */
  static String helpPage(String text) throws Exception {
    String shown = "";
    for (int i = 0; i < 100 && shown.indexOf(text) < 0; i++) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int k = 0; k < windows.length; k++) {
        JEditorPane page = (JEditorPane) GuiTestSupport.find(windows[k], JEditorPane.class, null);
        if (windows[k].isShowing() && page != null && shown.indexOf(text) < 0)
          shown = page.getText();
      }
    }
    return shown;
  }

  @Test
  public void helpAndAbout() throws Exception {
    LoginDialog dlg = GuiTestSupport.startDesktop();
    final DesktopFrame desk = dlg.frame;
    GuiTestSupport.press(dlg.cancelBut);
    Thread.sleep(1000);

    // Q-3 the About box
    GuiTestSupport.press(desk.aboutMenuItem);
    AboutFrameOrigin about = (AboutFrameOrigin) GuiTestSupport.waitForWindow(AboutFrameOrigin.class);
    String shown = DeviceViewsTest.texts(about.getContentPane());
    assertTrue(shown, shown.indexOf("Storage Manager\n1.32\n" + desk.getSets("copyRight")) >= 0);
    GuiTestSupport.press((JButton) GuiTestSupport.find(about, JButton.class, desk.getProperty("ButOk")));
    for (int i = 0; i < 50 && about.isShowing(); i++)
      Thread.sleep(100);
    assertFalse(about.isShowing());

    // Q-2 what's this: the next click on the desktop's menu bar shows the page of the desktop menus
    GuiTestSupport.press(desk.whatMenuItem);
    Thread.sleep(1500);
    final Point at = new Point(desk.helpMenu.getX() + desk.helpMenu.getWidth() + 10, desk.sysMenuBar.getHeight() / 2);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        SwingUtilities.convertPointToScreen(at, desk.sysMenuBar);
      }
    });
    Robot robot = new Robot();
    robot.mouseMove(at.x, at.y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    String page = helpPage("desktop menus");
    assertTrue(page, page.indexOf("desktop menus") >= 0);

    // Q-1 the help topics
    GuiTestSupport.press(desk.topicMenuItem);
    page = helpPage("Demo Mode");
    assertTrue(page, page.indexOf("Demo Mode") >= 0);
  }
}
