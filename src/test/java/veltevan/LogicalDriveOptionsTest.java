package veltevan;

import static org.junit.Assert.*;

import jalterix.EIException;
import jalterix.data.EIObject;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import org.junit.Test;
import veltevan.logicalDrive.LdViewPane;

/** C-4 to C-7, C-9, C-10 (and C-3 of an NRAID): the options of an existing logical drive reach the controller and come back. */
public class LogicalDriveOptionsTest extends LogicalDriveTestBase {

  static ArrayList drives(DummyDevice device, int slot) {
    ArrayList rc = new ArrayList();
    rc.add(device.getDrive(slot));
    return rc;
  }

  @Test
  public void optionsChangeTheLogicalDrive() throws Exception {
    login();
    DummyLD ld = createRaid5(new int[] {1, 2, 3});
    int id = ld.getId();

    // C-4 name and write policy (write-back)
    ld.setName("Data-A");
    ld.setPolicy(2);
    EIObject rec = record("logicalDrives", id);
    assertEquals("Data-A", rec.getStringValue("LogicalDriveName").trim());
    assertEquals(3, rec.getIntValue("LogicalDriveOperatingModes") & 0x03);

    // C-6 a local spare
    ld.addSpareDisk(drives(device, 4));
    assertEquals(3, disk(4).getIntValue("DriveStatus"));
    assertEquals(id, disk(4).getIntValue("LogicalDriveID"));
    assertEquals(1, record("logicalDrives", id).getIntValue("SpareSCSIDriveCount"));

    // C-5 a drive in use is refused; a free one joins
    try {
      ld.addDisk(drives(device, 4));
      fail("the spare was added as a member");
    } catch (EIException expected) {
    }
    ld.addDisk(drives(device, 5));
    for (int i = 0; i < 100 && ld.getSize() != 300000; i++)
      Thread.sleep(100);
    assertEquals(300000, ld.getSize());
    assertEquals(1, disk(5).getIntValue("DriveStatus"));

    // C-7 on-line expansion by 50000 MB a drive
    ld.setExpand(50000, true);
    for (int i = 0; i < 100 && ld.getSize() != 450000; i++)
      Thread.sleep(100);
    assertEquals(450000, ld.getSize());
    for (int i = 0; i < 50 && ld.getRealLogicalDrive().partitionData.length != 3; i++) // the controller's partition update
      Thread.sleep(100);
    assertEquals(3, ld.getRealLogicalDrive().partitionData.length); // the added drive and the expansion each gave one

    // C-10 idle after the second time of the list
    device.setPowerSaving(f, 0, 3, 2, 17, new int[] {id});
    device.initPowerSavingTaskParameter();
    assertEquals(2, device.realDevice.getLogicalDriveObject(id).getPowerSavingIdleTimeIndex());

    // C-3, C-9 a single-drive NRAID made in the create pane, whose drive failed (the stand-in's state, set here),
    // takes another drive from the Associate tab
    ArrayList known = ids();
    GuiTestSupport.answer(createLd(new int[] {6}, f.getProperty("configCreateLdPanel_RaidLevel_NonRaid"), "0", 0), null,
                          JOptionPane.OK_OPTION);
    DummyLD single = newLd(known);
    int singleId = single.getId();
    disk(6).setValueOnSource("DriveStatus", 0x20);
    record("logicalDrives", singleId).setValueOnSource("LogicalDriveStatus", 4);
    waitForNotices(); // the window updates the drive as it handles the creation's notices
    single.update();
    try {
      device.realDevice.setAssociateSingleDrive(singleId, 2, 0, device.getDrive(1).realDrive);
      fail("a member of another logical drive was taken");
    } catch (EIException expected) {
    }
    waitForNotices(); // the creation's notices show the view anew, which would drop the drive clicked
    LdViewPane view = showLd("configExistLdString", f.ldCfgPane1, single);
    assertTrue(tab(view, "maintainLdPanel_LdViewPanel_LdOption_Associate"));
    clickTray(view.frontView, 7);
    GuiTestSupport.press(button(view, LdViewPane.class, "butAssOk"));
    answer("maintainLdPanel_LdMsg_AssociateLDSuccess", JOptionPane.OK_OPTION);
    assertEquals(singleId, disk(7).getIntValue("LogicalDriveID"));
    assertEquals(0, disk(6).getIntValue("LogicalDriveID"));
    assertEquals(0, record("logicalDrives", singleId).getIntValue("LogicalDriveStatus"));
  }
}
