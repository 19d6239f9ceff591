package veltevan;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import standin.Controller;
import veltevan.partition.PartitionPanel;
import veltevan.snapshot.SnapshotPane;
import veltevan.view.LdListViewPane;

/**
 * Logs in to a controller that has a data-service licence, a test's own in-process setting of its stand-in
 * (the stand-in as shipped has none), and makes a RAID 5 of three partitions of 1000 MB and one of the rest,
 * after the 512 MB volume-copy container partition a new drive starts with when split mirrors are supported.
 */
public class DataServiceTestBase extends HostLunMapTestBase {
  DummyLD ld;
  SnapshotPane pane;

  public DataServiceTestBase() {
    selects = true;
  }

  /** What an installed data-service licence would give: the level (1 Express, 2 Pro), never expiring */
  void grantDataService(int level) throws Exception {
    ((Map) field(standIn.controller, Controller.class, "dsAttributes")).put("DataServicesSupportLevel", new Integer(level));
    ((int[][]) field(standIn.controller, Controller.class, "licenseDays"))[0] = new int[] {0, 0};
  }

  void loginLicensed(int level) throws Exception {
    grantDataService(level);
    speed(20);
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    f = GuiTestSupport.waitForDeviceWindow(dlg.frame);
    device = f.getCurrentDevice();
    ld = createRaid5(new int[] {1, 2, 3});
    int first = ld.getPartition().size() - 1; // with split mirrors a new drive starts with a 512 MB container partition
    for (int i = first; i < first + 3; i++) {
      ld.splitPartition(i, 1000);
      for (int k = 0; k < 50 && ld.getPartition().size() != i + 2; k++) // the controller's partition update
        Thread.sleep(100);
    }
    waitForNotices(); // their notices show the window's views anew, which would drop a pane's menu opened before
  }

  /** Opens Snapshot Configuration (type 1) or Snapshot Maintenance (type 0) */
  SnapshotPane snapshotPane(String node) throws Exception {
    selectNode(f.getProperty(node));
    pane = node.equals("configSnapshotString") ? f.snapshotCfgPane : f.snapshotMaintainPane;
    return pane;
  }

  /** Picks the item of a list as a user clicks it */
  static void click(final JList list, final Object item) throws Exception {
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        for (int i = 0; i < list.getModel().getSize(); i++) // the drive, as the list holds it now
          if (list.getModel().getElementAt(i) instanceof DummyLD &&
              ((DummyLD) list.getModel().getElementAt(i)).getId() == ((DummyLD) item).getId())
            list.setSelectedIndex(i);
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
        for (int i = 0; i < ids.length; i++)
          list.dispatchEvent(new MouseEvent(list, ids[i], System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  /** @return the only SAS, BAS or image of the GUI's list once it has that many */
  static Object only(Map objects, int count) throws Exception {
    for (int i = 0; i < 100 && objects.size() != count; i++)
      Thread.sleep(100);
    org.junit.Assert.assertEquals(count, objects.size());
    Iterator i = objects.values().iterator();
    return i.hasNext() ? i.next() : null;
  }

  /** Waits for a table of the pane to show the rows */
  static void waitForRows(JTable table, int rows) throws Exception {
    for (int i = 0; i < 100 && table.getRowCount() != rows; i++)
      Thread.sleep(100);
    org.junit.Assert.assertEquals(rows, table.getRowCount());
  }

  /** @return the stand-in's records of a kind: sass, mes, bass or bats */
  ArrayList model(String kind) throws Exception {
    Object data = field(standIn.controller, Controller.class, "data");
    return (ArrayList) field(data, data.getClass(), kind);
  }

  /** @return a table of the snapshot pane: SASTable, BASTable, BATTable, MediaExtentTable */
  JTable table(String name) throws Exception {
    return (JTable) field(pane, SnapshotPane.class, name);
  }

  /** Waits until the work the freeze dialog shows for has ended */
  void settle() throws Exception {
    Thread.sleep(500);
    for (int i = 0; i < 200 && f.m_freezeDlg.isVisible(); i++)
      Thread.sleep(100);
  }

  /** Clicks the logical drive in a list of a snapshot dialog and selects the partition in the panel beside it */
  void pick(Object dialog, String list, String partitions, final int partition) throws Exception {
    click(((LdListViewPane) member(dialog, list)).listLd, ld);
    final PartitionPanel p = (PartitionPanel) member(dialog, partitions);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        if (p.getSelectedIndex() != partition) // a second press on the selected partition lets it go
          p.setSelectedIndex(partition);
      }
    });
  }

  static void waitVisible(Window w) throws Exception {
    for (int i = 0; i < 100 && !w.isVisible(); i++)
      Thread.sleep(100);
    org.junit.Assert.assertTrue(w.isVisible());
    GuiTestSupport.settle();
  }

  void press(Object dialog, String button) throws Exception {
    GuiTestSupport.press((AbstractButton) member(dialog, button));
  }

  /** Create SAS of the SAS table: the container on one partition, the source of its first set on another */
  void createContainer(int partition, int source) throws Exception {
    command(table("SASTable"), -1, "configSnapshot_createSAS");
    waitVisible(pane.sasFrame);
    pick(pane.sasFrame, "ldlabelpanel", "partitionpanel", partition);
    pick(pane.sasFrame, "sourceldlabelpanel", "sourcePartitionpanel", source);
    press(pane.sasFrame, "jButton5");
  }

  /** @return the container Create SAS made once it has its threshold, the last step it takes */
  DummySAS created() throws Exception {
    DummySAS sas = (DummySAS) only(device.SASs, 1);
    for (int i = 0; i < 100 && device.realDevice.getSpaceThreadHold(sas.realSAS).getThresholdCount() == 0; i++)
      Thread.sleep(100);
    settle();
    return sas;
  }

  /** Types a name and a comment into the name dialog and presses OK */
  void input(final String name, final String comment) throws Exception {
    final JDialog dialog = (JDialog) GuiTestSupport.waitForWindow(JDialog.class);
    org.junit.Assert.assertEquals(f.getProperty("txtDialogInput_Title_InputLabel"), dialog.getTitle());
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        ((JTextComponent) GuiTestSupport.find(dialog.getContentPane(), JTextField.class, null)).setText(name);
        ((JTextComponent) GuiTestSupport.find(dialog.getContentPane(), JTextArea.class, null)).setText(comment);
      }
    });
    GuiTestSupport.press((AbstractButton) GuiTestSupport.find(dialog.getContentPane(), AbstractButton.class, f.getProperty("ButOk")));
  }

  /** @return a field of the dialog, declared by its class or by one it extends */
  static Object member(Object dialog, String name) throws Exception {
    for (Class type = dialog.getClass(); ; type = type.getSuperclass())
      try {
        return field(dialog, type, name);
      } catch (NoSuchFieldException e) {
        if (type.getSuperclass() == null)
          throw e;
      }
  }

  /** Waits until the stand-in holds that many records of a kind once the work the freeze dialog shows for has ended */
  void waitForModel(String kind, int count) throws Exception {
    settle();
    waitForSize(model(kind), count);
  }
}
