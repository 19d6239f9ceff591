package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import org.junit.Test;
import veltevan.schedule.TaskScheduleListPanel;
import veltevan.schedule.TaskScheduleView;
import veltevan.view.FrontViewPane;

/** L-1 to L-3: media-scan schedules are listed, added through the form, run on the controller and deleted. */
public class TaskScheduleTest extends LogicalDriveTestBase {
  TaskScheduleView view;

  /** Picks the item of a combo box of the form */
  void pick(String name, final String item) throws Exception {
    final JComboBox box = (JComboBox) field(view, TaskScheduleView.class, name);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        box.setSelectedItem(item);
      }
    });
    assertEquals(item, box.getSelectedItem());
  }

  /**
   * Sets the start time to now and presses Add in one go (the spinner's field, which keeps minutes only, may
   * commit in between when it loses the focus), then answers the message that follows. The form's own start
   * is the controller's clock when it opened: refused once the GUI has read the clock again (see the report).
   */
  void add(String key) throws Exception {
    final SpinnerDateModel start = (SpinnerDateModel) field(view, TaskScheduleView.class, "dmStartTime");
    final AbstractButton add = (AbstractButton) field(view, TaskScheduleView.class, "butAdd");
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        start.setValue(new Date());
        add.doClick();
      }
    });
    answer(key, JOptionPane.OK_OPTION);
  }

  /** Waits until the disk in the slot scans its media */
  void waitForScan(int slot) throws Exception {
    for (int i = 0; i < 50 && (disk(slot).getIntValue("DriveState") & 1) == 0; i++)
      Thread.sleep(100);
    assertEquals(1, disk(slot).getIntValue("DriveState") & 1);
  }

  @Test
  public void schedulesRunOnTheControllerAndGo() throws Exception {
    login();
    DummyLD ld = createRaid5(new int[] {1, 2, 3});
    speed(2); // a scan lasts 10 s
    ArrayList tasks = list("tasks");

    // L-1 the controller has no task: the pane opens on the form
    selectNode(f.getProperty("configTaskListString"));
    TaskScheduleListPanel panel = (TaskScheduleListPanel) field(f, MainFrame.class, "panScheduleList");
    view = (TaskScheduleView) field(panel, TaskScheduleListPanel.class, "panView");
    JTable table = (JTable) field(panel, TaskScheduleListPanel.class, "tabTaskList");
    JComponent list = (JComponent) field(panel, TaskScheduleListPanel.class, "scpanTaskList");
    AbstractButton form = (AbstractButton) field(view, TaskScheduleView.class, "butAdd");
    for (int i = 0; i < 50 && !(form.isShowing() && list.isPreferredSizeSet()); i++)
      Thread.sleep(100); // the pane's loading and then its tree listener (which sizes the list last) reset the form
    assertTrue(form.isShowing());
    assertEquals(0, table.getRowCount());

    // L-2 a logical drive's scan with no drive picked is refused, then the RAID 5's, once
    pick("cbxScanType", f.getProperty("taskAdd_ScanTypeLd"));
    add("task_notify");
    assertEquals(0, tasks.size());
    DummyDrive member = device.getDrive(1); // its tray is taken once the GUI knows the drive is a member:
    for (int i = 0; i < 50 && member.logicalDriveID != ld.getId(); i++) { // re-read now and then, as a refresh does
      Thread.sleep(100);
      if (i % 20 == 19) {
        waitForNotices(); // the window updates the drive as it handles them
        member.update();
      }
    }
    waitForNotices(); // a notice shows the form anew, which drops the drive clicked
    clickTray((FrontViewPane) field(view, TaskScheduleView.class, "frontView"), 1);
    add("ScheduleMsg_addScheduleSuccess");
    assertEquals(1, tasks.size());
    EIObject once = (EIObject) tasks.get(0);
    assertEquals(17, once.getIntValue("DestinationIdentifierType"));
    assertEquals(ld.getId(), once.getIntValue("LogicalDriveID"));
    assertEquals(0, once.getIntValue("Period"));
    waitForScan(1);
    waitForScan(3);
    assertEquals(0, disk(4).getIntValue("DriveState") & 1);

    // L-2 the eligible drives' scan each week
    command(table, 0, "ScheduleList_newSchedule");
    pick("cbxScanType", f.getProperty("taskAdd_ScanTypeEligibleDrive"));
    pick("cbxPeriod", "1 " + f.getProperty("Week"));
    add("ScheduleMsg_addScheduleSuccess");
    assertEquals(2, tasks.size());
    EIObject weekly = (EIObject) tasks.get(1);
    assertEquals(26, weekly.getIntValue("DestinationIdentifierType"));
    assertEquals(604800, weekly.getIntValue("Period"));
    waitForScan(4);
    waitForScan(12);
    assertEquals(2, table.getRowCount());
    assertEquals(new Integer(once.getIntValue("ScheduleIdentifier")), table.getValueAt(0, 0));
    assertEquals(new Integer(weekly.getIntValue("ScheduleIdentifier")), table.getValueAt(1, 0));
    assertEquals("MediaScan", table.getValueAt(1, 1));
    assertEquals(new Integer(604800), table.getValueAt(1, 3));
    assertEquals(f.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - " + f.getProperty("MediaScan_eligibleDrives"),
                 table.getValueAt(1, 4));

    // L-3 the weekly schedule's row shows it, its Delete button takes it away
    command(table, 1, null);
    String shown = DeviceViewsTest.texts(view);
    assertTrue(shown, shown.indexOf("1 " + f.getProperty("Week")) >= 0);
    GuiTestSupport.press((AbstractButton) field(view, TaskScheduleView.class, "butDel"));
    waitForSize(tasks, 1);
    assertSame(once, tasks.get(0));
    for (int i = 0; i < 50 && table.getRowCount() != 1; i++) // the GUI drops the row once the controller answers
      Thread.sleep(100);
    assertEquals(1, table.getRowCount());
    assertEquals(new Integer(once.getIntValue("ScheduleIdentifier")), table.getValueAt(0, 0));
  }
}
