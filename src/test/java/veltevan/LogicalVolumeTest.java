package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.ArrayList;
import org.junit.Test;

/** D-1 to D-9: a logical volume of logical drives is created, viewed, changed, shut down and deleted. */
public class LogicalVolumeTest extends LogicalDriveTestBase {

  static ArrayList list(Object o) {
    ArrayList rc = new ArrayList();
    rc.add(o);
    return rc;
  }

  void waitForSize(DummyLV lv, long size) throws Exception {
    for (int i = 0; i < 100 && lv.getSize() != size; i++) {
      Thread.sleep(100);
      lv.update();
    }
    assertEquals(size, lv.getSize());
  }

  @Test
  public void logicalVolumeLivesThroughItsJobs() throws Exception {
    login();
    DummyLD ld1 = createRaid5(new int[] {1, 2, 3});
    DummyLD ld2 = createRaid5(new int[] {4, 5, 6});
    DummyLD ld3 = createRaid5(new int[] {7, 8, 9});

    // D-1 RAID 1 of two, as the create pane builds it; RAID 1 takes two or three
    ArrayList lds = new ArrayList();
    lds.add(ld1);
    lds.add(ld2);
    DummyLV lv = new DummyLV(0, 200000, lds, 0, 0, 3, device, 0);
    int id = lv.getId();
    assertEquals(0x80, record("logicalVolumes", id).getIntValue("IdentifierEntry"));
    assertTrue(device.realDevice.isLvMember(ld1.getId()));
    assertFalse(ld1.canDoOp("createLV"));
    for (int i = 0; i < 100 && record("logicalVolumes", id).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    waitForSize(lv, 200000);

    // D-2 the view of the existing volumes
    f.lvPane.panLvView.show(lv.getIdString());
    assertTrue(f.lvPane.panLvView.isVisible());
    for (int i = 0; i < 50 && lv.getLdListModel().size() != 2; i++) // the volume's members as the controller's update gives them
      Thread.sleep(100);
    assertEquals(2, lv.getLdListModel().size());

    // D-3 write-back
    lv.setPolicy(2);
    assertEquals(3, record("logicalVolumes", id).getIntValue("LogicalDriveOperatingModes") & 0x03);

    // D-6 parity of the mirror
    lv.setGenerateParityCheck(0, 0);
    assertEquals(1, record("logicalVolumes", id).getIntValue("LogicalDriveState") & 0x01);
    for (int i = 0; i < 100 && record("logicalVolumes", id).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);

    // D-5 a third logical drive joins, then leaves
    lv.addLD(0, 0, list(ld3));
    for (int i = 0; i < 100 && record("logicalVolumes", id).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    assertEquals(3, device.realDevice.getLogicalDriveList(id).length);
    lv.removeLD(0, 0, list(ld3));
    for (int i = 0; i < 100 && record("logicalVolumes", id).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    assertEquals(2, device.realDevice.getLogicalDriveList(id).length);
    assertFalse(device.realDevice.isLvMember(ld3.getId()));

    // D-4 the members grow first, then the volume by 100000 MB a member
    ld1.getRealLogicalDrive().setLogicalDriveExpand(100000, true);
    ld2.getRealLogicalDrive().setLogicalDriveExpand(100000, true);
    for (int i = 0; i < 100 && (ld1.getSize() != 400000 || ld2.getSize() != 400000); i++)
      Thread.sleep(100);
    lv.update();
    assertTrue(lv.getExpandableSize() >= 100000);
    lv.setExpand(100000);
    waitForSize(lv, 300000);

    // D-7, D-8
    assertEquals(0, lv.setShutdown());
    for (int i = 0; i < 100 && !lv.isShutdown(); i++) {
      Thread.sleep(100);
      lv.update();
    }
    assertTrue(ld1.realLD.isShutdown());
    assertEquals(0, lv.restartMe());
    assertEquals(0, record("logicalVolumes", id).getIntValue("LogicalDriveStateConditions"));

    // D-9 its drives are free for a new volume
    lv.delMe(true);
    assertNull(record("logicalVolumes", id));
    assertFalse(device.realDevice.isLvMember(ld1.getId()));
    EIObject rec = record("logicalDrives", ld1.getId());
    assertEquals(0, rec.getIntValue("LogicalDriveStatus"));
  }
}
