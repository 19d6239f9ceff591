package veltevan;

import static org.junit.Assert.*;

import com.borland.jbcl.control.GroupBox;
import jalterix.EIException;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import org.junit.Test;
import veltevan.drive.DrivePane;

/** E-2 to E-12: the physical drive screen's commands, as its buttons send them, change the drives. */
public class PhysicalDriveTest extends LogicalDriveTestBase {

  void waitForStatus(int slot, int status) throws Exception {
    for (int i = 0; i < 100 && disk(slot).getIntValue("DriveStatus") != status; i++)
      Thread.sleep(100);
    assertEquals(status, disk(slot).getIntValue("DriveStatus"));
  }

  /** presses a button of the pane and waits until its press is handled */
  void click(DrivePane pane, String name) throws Exception {
    final AbstractButton button = button(pane, DrivePane.class, name);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        button.doClick();
      }
    });
  }

  @Test
  public void drivesAreMaintained() throws Exception {
    login();
    DummyLD ld = createRaid5(new int[] {1, 2, 3});
    int id = ld.getId();

    // E-3 a global spare gets its reserved space; E-2 then scans it
    DummyDrive spare = device.getDrive(12);
    spare.setSpare(0, true, false);
    assertEquals(9, disk(12).getIntValue("DriveStatus"));
    assertEquals(256, disk(12).getIntValue("ReservedSpaceSize"));
    waitForNotices(); // the window updates the drive as it handles them
    spare.update();
    assertTrue(spare.isFormated);
    spare.setMediaScan(18, 3);
    assertEquals(1, disk(12).getIntValue("DriveState") & 1);
    spare.setMediaScanAbort();
    assertEquals(0, disk(12).getIntValue("DriveState") & 1);

    // E-5 copy and replace from its tab: slot 5 takes the place of slot 2; Previous at step 3 goes back to step 2
    waitForNotices(); // a notice shows the pane anew, which would drop the drives clicked
    selectNode(f.getProperty("maintainPhyDriveString"));
    final DrivePane pane = f.drivePane;
    final JTabbedPane tabs = (JTabbedPane) field(pane, DrivePane.class, "jTabbedPane1");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        tabs.setSelectedIndex(2);
      }
    });
    clickTray(pane.frontView, 5);
    click(pane, "copyNextBut");
    clickTray(pane.frontView, 2);
    click(pane, "copyNextBut");
    click(pane, "copyPrevBut");
    GroupBox steps = (GroupBox) field(pane, DrivePane.class, "copyGb");
    assertEquals(f.getProperty("maintainPhyDriveActionStep2"), steps.getLabel());
    clickTray(pane.frontView, 2);
    click(pane, "copyNextBut");
    click(pane, "copyFinBut");
    assertEquals(19, disk(5).getIntValue("DriveStatus"));
    assertEquals(id, disk(5).getIntValue("LogicalDriveID"));
    waitForStatus(5, 1);
    assertEquals(0, disk(2).getIntValue("LogicalDriveID"));

    // E-6 a perpetual clone of slot 1 onto the spare, E-7 the clone then takes its place
    device.getDrive(1).realDrive.setClone(false, 2, 0, 0);
    assertEquals(17, disk(12).getIntValue("DriveStatus"));
    assertEquals(0, disk(12).getIntValue("ClonedSCSIID"));
    waitForStatus(12, 18);
    waitForNotices(); // the window updates the drive as it handles them
    spare.update();
    spare.realDrive.setReplaceClone();
    assertEquals(1, disk(12).getIntValue("DriveStatus"));
    assertEquals(id, disk(12).getIntValue("LogicalDriveID"));
    assertEquals(0, disk(1).getIntValue("LogicalDriveID"));
    // no spare left: a clone is refused
    try {
      device.getDrive(3).realDrive.setClone(true, 2, 2, 0);
      fail("cloned without a spare");
    } catch (EIException expected) {
    }

    // E-4 a spare removed
    DummyDrive local = device.getDrive(6);
    local.setSpare(id, true, false);
    assertEquals(3, disk(6).getIntValue("DriveStatus"));
    local.setSpare(id, false, false);
    assertEquals(2, disk(6).getIntValue("DriveStatus"));
    assertEquals(0, disk(6).getIntValue("LogicalDriveID"));

    // E-8 format and unformat the reserved space of a free drive
    DummyDrive free = device.getDrive(7);
    free.setFormat();
    assertEquals(256, disk(7).getIntValue("ReservedSpaceSize"));
    waitForNotices();
    free.update();
    // the last tab of an unformatted drive, then the formatted drive clicked: its own last tab shows
    clickTray(pane.frontView, 8);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        tabs.setSelectedIndex(tabs.getTabCount() - 1);
      }
    });
    clickTray(pane.frontView, 7);
    assertEquals(tabs.getTabCount() - 1, tabs.getSelectedIndex());
    free.setFormat();
    assertEquals(0, disk(7).getIntValue("ReservedSpaceSize"));

    // E-9 identify
    device.getDrive(3).setScsiDeviceOperation(17, 1, -1);

    // E-11 a low-level format, as its tab starts it, runs as a format task and leaves its result until cleared; a member is refused
    DummyDrive fresh = device.getDrive(10);
    speed(5); // it still runs when asked
    waitForNotices();
    clickTray(pane.frontView, 10);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        tabs.setSelectedIndex(tabs.indexOfTab(f.getProperty("maintainPhyDrive_LowLevelFormatDevice")));
      }
    });
    clickTray(pane.frontView, 10);
    click(pane, "lowLevelFormatBut");
    assertEquals(25, disk(10).getIntValue("DriveStatus"));
    java.util.Iterator tasks = device.JobPool.getJobList().keySet().iterator();
    assertEquals(80, ((veltevan.job.JobKeyObject) tasks.next()).getActionType());
    assertFalse(tasks.hasNext());
    int[] progress = device.realDevice.getFormatReadWriteProgress(2, 9, 0, 9, 0);
    assertEquals(1, progress[0]);
    speed(20);
    waitForStatus(10, 0);
    assertArrayEquals(new int[] {0, 17}, device.realDevice.getFormatReadWriteStatus(2, 9, 0, 9, 0));
    fresh.setScsiDeviceOperation(9, 1, -1);
    assertArrayEquals(new int[] {0, 0}, device.realDevice.getFormatReadWriteStatus(2, 9, 0, 9, 0));
    try {
      device.getDrive(3).setScsiDeviceOperation(9, 17, -1);
      fail("a member was formatted");
    } catch (EIException expected) {
    }

    // E-12 a read/write test that aborts on hard errors and reassigns first, aborted
    DummyDrive tested = device.getDrive(11);
    speed(5);
    tested.setScsiDeviceOperation(9, 23, 2 | 5 << 4);
    assertArrayEquals(new int[] {1, 23}, device.realDevice.getFormatReadWriteStatus(2, 10, 0, 9, 0));
    tested.setScsiDeviceOperation(9, 16, -1);
    assertEquals(0, disk(11).getIntValue("DriveStatus"));
    assertArrayEquals(new int[] {0, 0}, device.realDevice.getFormatReadWriteStatus(2, 10, 0, 9, 0));

    // E-10 (its tab shows only for SCSI and fibre drive channels): an empty slot's scan finds nothing
    try {
      device.getDrive(13).setScsiDeviceOperation(0, 0, -1);
      fail("a drive was found in an empty slot");
    } catch (EIException expected) {
    }
  }
}
