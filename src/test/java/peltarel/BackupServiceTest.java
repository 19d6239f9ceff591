package peltarel;

import static org.junit.Assert.*;

import java.net.InetAddress;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.Test;
import veltevan.DesktopFrame;
import veltevan.GuiTestSupport;
import veltevan.ScheduleTestBase;

/**
 * S-3: System > Backup Service opens the window; a data server added by its host shows the host information it
 * reports, a host already listed or one that does not answer is refused, the backup task offers the data server
 * and its target devices and masks the password; a removed data server is no longer offered.
 */
public class BackupServiceTest extends ScheduleTestBase {
  MainFrame bs;

  @Test
  public void dataServersAreAddedShownOfferedAndRemoved() throws Exception {
    GuiTestSupport.startDesktop();
    DesktopFrame desk = (DesktopFrame) GuiTestSupport.waitForWindow(DesktopFrame.class);
    GuiTestSupport.press(GuiTestSupport.item(desk.sysMenuBar, "Backup Service"));
    JDesktopPane pane = desk.deskPane;
    for (int i = 0; i < 100 && bs == null; i++) {
      JInternalFrame[] frames = pane.getAllFrames();
      for (int k = 0; k < frames.length; k++)
        if (frames[k] instanceof MainFrame)
          bs = (MainFrame) frames[k];
      Thread.sleep(100);
    }
    assertTrue(bs.isVisible());

    add("127.0.0.1");
    for (int i = 0; i < 100 && bs.dataServers.size() == 0; i++)
      Thread.sleep(100);
    GuiTestSupport.onEdt(new Runnable() { // the add goes on to show the host it listed
      public void run() {
      }
    });
    assertEquals("127.0.0.1", bs.dataServers.get(0).toString());
    DataServerHostSheetPage.Bean host = bs.hostPage.data;
    assertEquals("Ndmp server", host.getProductName());
    assertEquals("1.0.40", host.getRevisionNum());
    assertEquals("TCP", host.getSupportConnType());
    assertEquals("TEXT", host.getSupportAuthType());
    assertEquals(InetAddress.getLocalHost().getHostName(), host.getHostName());
    assertEquals(System.getProperty("os.name"), host.getOsType());

    add("127.0.0.1");
    assertTrue(message().indexOf("in the list already") >= 0);
    assertEquals(1, bs.dataServers.size());

    TaskNodePane task = bs.taskNodePane;
    select(bs.taskNode.getPath());
    assertEquals("127.0.0.1", task.sourcePage.data.getDataServerSelect());
    assertEquals("127.0.0.1", task.targetPage.data.getDataServerSelect());
    assertEquals("SYSTEM", TargetDataSheetPage.TargetDevComboBoxEditor.values[0]); // the server lists no tape
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        bs.taskNodePane.sourcePage.setPassword("secret");
        bs.taskNodePane.targetPage.setTargetDeviceByIndex(0);
      }
    });
    assertEquals("secret", task.sourcePage.data.getPassword());
    JLabel shown = (JLabel) task.sourcePage.m_table.getCellRenderer(3, 1)
        .getTableCellRendererComponent(task.sourcePage.m_table, "secret", false, false, 3, 1);
    assertEquals("******", shown.getText());
    assertFalse(task.chk_rewind.isEnabled());

    select(((DefaultMutableTreeNode) bs.serversNode.getChildAt(0)).getPath());
    GuiTestSupport.press(bs.btn_remove);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
      }
    });
    assertEquals(0, bs.dataServers.size());
    assertEquals(0, bs.serversNode.getChildCount());
    assertEquals("", task.sourcePage.data.getDataServerSelect());

    stopServer();
    add("localhost");
    assertTrue(message().startsWith("Cannot connect to the data server localhost"));
    assertEquals(0, bs.dataServers.size());
  }

  void add(String host) throws Exception {
    GuiTestSupport.press(bs.btn_add);
    GuiTestSupport.answer(GuiTestSupport.waitForOptionPane(), host, JOptionPane.OK_OPTION);
  }

  String message() throws Exception {
    JOptionPane pane = GuiTestSupport.waitForOptionPane();
    String text = pane.getMessage().toString();
    GuiTestSupport.answer(pane, null, JOptionPane.OK_OPTION);
    return text;
  }

  void select(final Object[] path) throws Exception {
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        bs.tree.setSelectionPath(new TreePath(path));
      }
    });
  }
}
