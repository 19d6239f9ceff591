package veltevan;

import static org.junit.Assert.*;

import jalterix.EIException;
import jalterix.data.EIObject;
import java.util.ArrayList;
import org.junit.Test;

/** C-11, C-12, C-13 (and C-8, C-18): media scan, parity regeneration and rebuild run on the controller and end. */
public class LogicalDriveMaintenanceTest extends LogicalDriveTestBase {

  @Test
  public void maintenanceRunsAndEnds() throws Exception {
    login();
    DummyLD ld = createRaid5(new int[] {1, 2, 3});
    int id = ld.getId();

    // C-12 check parity only, with events
    ld.setGenerateParityCheck(1, 1);
    assertEquals(1, record("logicalDrives", id).getIntValue("LogicalDriveState") & 0x01);
    for (int i = 0; i < 100 && record("logicalDrives", id).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    assertEquals(0, record("logicalDrives", id).getIntValue("LogicalDriveState"));

    // C-11 one pass on a member, its progress as the task list reads it
    device.getDrive(1).setMediaScan(18, 6);
    assertEquals(1, disk(1).getIntValue("DriveState") & 0x01);
    int[] progress = device.realDevice.getLogicalMediaScanCompletedStatus(2, 0, 0);
    assertEquals(1, progress[0]);
    assertTrue(progress[1] < 100);
    for (int i = 0; i < 100 && (disk(1).getIntValue("DriveState") & 0x01) != 0; i++)
      Thread.sleep(100);
    assertEquals(100, device.realDevice.getLogicalMediaScanCompletedStatus(2, 0, 0)[1]);

    // C-13 a member fails (the stand-in's state, set here): no spare, no rebuild
    EIObject failed = disk(2);
    failed.setValueOnSource("DriveStatus", 0x20);
    EIObject rec = record("logicalDrives", id);
    rec.setValueOnSource("LogicalDriveStatus", 3);
    rec.setValueOnSource("FailedSCSIDriveCount", 1);
    ld.update();
    try {
      ld.setRebuild();
      fail("rebuilt without a spare");
    } catch (EIException expected) {
    }
    device.getDrive(4).realDrive.setGlobalSpare();
    ld.setRebuild();
    assertEquals(5, disk(4).getIntValue("DriveStatus"));
    for (int i = 0; i < 100 && record("logicalDrives", id).getIntValue("LogicalDriveStatus") != 0; i++)
      Thread.sleep(100);
    assertEquals(1, disk(4).getIntValue("DriveStatus"));
    assertEquals(id, disk(4).getIntValue("LogicalDriveID"));
    assertEquals(0, disk(2).getIntValue("LogicalDriveID"));
    waitForStatus(ld, "Good,");

    // C-8 and C-18 have no way in from the screens (the device's check refuses migration; clear state is
    // offered only where it is refused): their commands, as the logical drive sends them
    ArrayList drives = new ArrayList();
    int[] slots = {1, 3, 4, 5};
    for (int i = 0; i < slots.length; i++)
      drives.add(device.getDrive(slots[i]));
    ld.migrateLD(17, 7, 1, 2, 100000, drives);
    for (int i = 0; i < 100 && record("logicalDrives", id).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    rec = record("logicalDrives", id);
    assertEquals(0x97, rec.getIntValue("LogicalDriveRAIDLevelBeforeMigration"));
    assertEquals(4, rec.getIntValue("On-LineSCSIDriveCount"));
    assertEquals(200000, rec.getLongValue("CurrentUsableLogicalDriveSize") >> 11);
    rec.setValueOnSource("LogicalDriveStatus", 4);
    ld.clearState();
    assertEquals(0, record("logicalDrives", id).getIntValue("LogicalDriveStatus"));
  }
}
