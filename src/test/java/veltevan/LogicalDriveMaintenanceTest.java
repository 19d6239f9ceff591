package veltevan;

import static org.junit.Assert.*;

import jalterix.EIException;
import jalterix.data.EIObject;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import org.junit.Test;
import veltevan.logicalDrive.LdViewPane;

/** C-11, C-12, C-13, C-8 (and C-18): media scan, parity regeneration, rebuild and migration run on the controller and end. */
public class LogicalDriveMaintenanceTest extends LogicalDriveTestBase {

  @Test
  public void maintenanceRunsAndEnds() throws Exception {
    login();
    DummyLD ld = createRaid5(new int[] {1, 2, 3});
    int id = ld.getId();

    // C-12 from the Regenerate Parity tab; once the check ended the tab offers it again
    LdViewPane view = showLd("maintainLdString", f.ldPane, ld);
    assertTrue(tab(view, "maintainLdPanel_LdViewPanel_LdOption_RegenParity"));
    AbstractButton parity = button(view, LdViewPane.class, "butParOk");
    GuiTestSupport.press(parity);
    waitForText(parity, "maintainLdPanel_LdViewPanel_AbortButton");
    waitForText(parity, "maintainLdPanel_LdViewPanel_ParityButton");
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

    // C-13 a member fails (the stand-in's state, set here): no spare, no rebuild; with a global spare the
    // Rebuild tab rebuilds it
    EIObject failed = disk(2);
    failed.setValueOnSource("DriveStatus", 0x20);
    EIObject rec = record("logicalDrives", id);
    rec.setValueOnSource("LogicalDriveStatus", 3);
    rec.setValueOnSource("FailedSCSIDriveCount", 1);
    waitForNotices(); // the window updates the drive as it handles them
    ld.update();
    try {
      ld.setRebuild();
      fail("rebuilt without a spare");
    } catch (EIException expected) {
    }
    device.getDrive(4).realDrive.setGlobalSpare();
    view = showLd("maintainLdString", f.ldPane, ld);
    assertTrue(tab(view, "maintainLdPanel_LdViewPanel_LdOption_Rebuild"));
    GuiTestSupport.press(button(view, LdViewPane.class, "butRebuild"));
    for (int i = 0; i < 100 && record("logicalDrives", id).getIntValue("LogicalDriveStatus") != 0; i++)
      Thread.sleep(100);
    assertEquals(1, disk(4).getIntValue("DriveStatus"));
    assertEquals(id, disk(4).getIntValue("LogicalDriveID"));
    assertEquals(0, disk(2).getIntValue("LogicalDriveID"));
    waitForStatus(ld, "Good,");

    // C-8 the Migrate tab of the good RAID 5 takes it to RAID 6 with a drive more
    waitForNotices(); // the rebuild's end shows the view anew, which would drop the drive clicked
    view = showLd("configExistLdString", f.ldCfgPane1, ld);
    assertTrue(tab(view, "maintainLdPanel_LdViewPanel_LdOption_MigrateLD"));
    final JComboBox level = (JComboBox) field(view, LdViewPane.class, "cboxMigrateRaidLev");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        level.setSelectedItem(f.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
      }
    });
    // without a drive more, the message says one is missing
    GuiTestSupport.press(button(view, LdViewPane.class, "butMigrateOk"));
    JOptionPane missing = GuiTestSupport.waitForOptionPane();
    assertTrue(missing.getMessage().toString(), missing.getMessage().toString().contains("one more drive"));
    GuiTestSupport.answer(missing, null, JOptionPane.OK_OPTION);
    clickTray(view.frontView, 5);
    GuiTestSupport.press(button(view, LdViewPane.class, "butMigrateOk"));
    answer("maintainLdPanel_LdViewPanel_Msg_MigrateLDSuccess", JOptionPane.OK_OPTION);
    for (int i = 0; i < 100 && record("logicalDrives", id).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    rec = record("logicalDrives", id);
    assertEquals(7, rec.getIntValue("LogicalDriveRAIDLevelBeforeMigration") & 0x0F);
    assertEquals(4, rec.getIntValue("On-LineSCSIDriveCount"));
    waitForStatus(ld, "Good,");
    assertEquals("RAID 6", ld.getRaidLvString());

    // C-18 on a fatally failed drive: its command, as the logical drive sends it
    rec.setValueOnSource("LogicalDriveStatus", 4);
    ld.clearState();
    assertEquals(0, record("logicalDrives", id).getIntValue("LogicalDriveStatus"));
  }
}
