package veltevan;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.AgentStandIn;

/** B-1, B-2, B-3, B-4, B-8, E-1, F-1, J-1: what the device window shows of the stand-in's controller. */
public class DeviceViewsTest {
  static AgentStandIn standIn;
  static MainFrame f;

  @BeforeClass
  public static void logIn() throws Exception {
    new File("userconfig.ini").delete();
    standIn = new AgentStandIn(AgentStandIn.DEFAULT_PORT);
    standIn.start();
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    AboutFrame licence = (AboutFrame) GuiTestSupport.waitForWindow(AboutFrame.class);
    GuiTestSupport.press(licence.butSkip);
    f = GuiTestSupport.waitForDeviceWindow(dlg.frame);
  }

  @AfterClass
  public static void stop() {
    standIn.stop();
  }

  static String texts(Component c) {
    StringBuffer buf = new StringBuffer();
    if (c instanceof JLabel) buf.append(((JLabel) c).getText()).append('\n');
    if (c instanceof AbstractButton) buf.append(((AbstractButton) c).getText()).append('\n');
    if (c instanceof JTextComponent) buf.append(((JTextComponent) c).getText()).append('\n');
    if (c instanceof JTable) {
      JTable t = (JTable) c;
      for (int r = 0; r < t.getRowCount(); r++)
        for (int k = 0; k < t.getColumnCount(); k++)
          buf.append(t.getValueAt(r, k)).append('\n');
    }
    if (c instanceof Container) {
      Component[] children = ((Container) c).getComponents();
      for (int i = 0; i < children.length; i++)
        buf.append(texts(children[i]));
    }
    return buf.toString();
  }

  static JTable table(Component c) {
    if (c instanceof JTable) return (JTable) c;
    if (c instanceof Container) {
      Component[] children = ((Container) c).getComponents();
      for (int i = 0; i < children.length; i++) {
        JTable t = table(children[i]);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** Selects a pane's tree node as a user clicks it and returns what the pane then shows. */
  static String show(final DefaultMutableTreeNode node, final Component pane) throws Exception {
    GuiTestSupport.select(f.naviTree != null ? f.naviTree : f.rootTree, new TreePath(node.getPath()), f);
    for (int i = 0; i < 100 && !pane.isShowing(); i++)
      Thread.sleep(100);
    Thread.sleep(500);
    final String[] shown = new String[1];
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        shown[0] = texts(pane);
      }
    });
    return shown[0];
  }

  @Test
  public void enclosureViewShowsTheController() throws Exception {
    String shown = show(f.env.getRootNode(), f.env);
    assertTrue(shown, shown.indexOf("12:0-1") >= 0 && shown.indexOf("13:0-0") >= 0);
    assertTrue(shown, shown.indexOf("Firmware: 3.61A.02") >= 0);
  }

  @Test
  public void systemInformationShowsControllerAndSensors() throws Exception {
    String shown = show(f.systemInfoNode.getRootNode(), f.systemInfoNode);
    assertTrue(shown, shown.indexOf("3.61A.02") >= 0);
    assertTrue(shown, shown.indexOf("PPC750FX") >= 0);
    assertTrue(shown, shown.indexOf("52") >= 0);
  }

  @Test
  public void logicalDriveInformationIsEmpty() throws Exception {
    show(f.panLdInfo.getRootNode(), f.panLdInfo);
    assertEquals(0, table(f.panLdInfo).getRowCount());
  }

  @Test
  public void logicalVolumeInformationIsEmpty() throws Exception {
    show(f.panLvInfo.getRootNode(), f.panLvInfo);
    assertEquals(0, table(f.panLvInfo).getRowCount());
  }

  @Test
  public void controllerClockIsShown() throws Exception {
    assertTrue(f.labDatetime.getText(), f.labDatetime.getText().indexOf(f.getProperty("mainFrameCtlrTime") + " : ") == 0);
  }

  @Test
  public void drivesAreListed() throws Exception {
    String shown = show(f.drivePane.getRootNode(), f.drivePane);
    assertTrue(shown, shown.indexOf("1:0-1") >= 0 && shown.indexOf("12:0-1") >= 0);
    assertTrue(shown, shown.indexOf("13:0-0") >= 0);
  }

  @Test
  public void fibreChannelStatusShowsTheHostLink() throws Exception {
    String shown = show(f.fibreNode.getRootNode(), f.fibreNode);
    assertTrue(shown, shown.indexOf("Link Up") >= 0 && shown.indexOf("210000D0232A6F1C") >= 0);
  }

  @Test
  public void eventsArriveLive() throws Exception {
    final JTable events = table(f.evtPane);
    int before = events.getRowCount();
    assertTrue(before > 0);
    standIn.addEvent(1, 0x01, new byte[104]);
    for (int i = 0; i < 50 && events.getRowCount() == before; i++)
      Thread.sleep(100);
    assertEquals(before + 1, events.getRowCount());
  }
}
