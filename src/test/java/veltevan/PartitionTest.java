package veltevan;

import static org.junit.Assert.*;

import jalterix.EIException;
import java.util.ArrayList;
import java.util.Vector;
import org.junit.Test;

/** I-1 to I-3: a logical drive's partitions split, take a name and merge on the controller. */
public class PartitionTest extends LogicalDriveTestBase {

  @Test
  public void partitionsSplitNameAndMerge() throws Exception {
    login();
    DummyLD ld = createRaid5(new int[] {1, 2, 3});
    int id = ld.getId();

    // I-1
    ld.splitPartition(0, 50000);
    long[][] parts = ld.getRealLogicalDrive().partitionData;
    assertEquals(2, parts.length);
    assertEquals(50000, parts[0][1]);
    assertEquals(50000, parts[1][0]);
    assertEquals(150000, parts[1][1]);

    // I-3, and a name longer than 16 characters is refused
    device.realDevice.setPartition(id, 1, "backup-area");
    device.realDevice.updatePartitionData(ld.getRealLogicalDrive(), id);
    assertEquals("backup-area", ld.getRealLogicalDrive().partitionName[1]);
    try {
      device.realDevice.setPartition(id, 1, "a-name-of-twenty-chars");
      fail("a long name was taken");
    } catch (EIException expected) {
    }

    // a table that does not cover the logical drive is refused
    ArrayList table = new ArrayList();
    Vector p = new Vector();
    p.add(new Long(0));
    p.add(new Long(1000));
    table.add(p);
    try {
      device.realDevice.setPartition(id, table);
      fail("a partition table smaller than the drive was taken");
    } catch (EIException expected) {
    }

    // I-2 the partition merges with the one before it
    ld.mergePartition(1);
    for (int i = 0; i < 50 && ld.getRealLogicalDrive().partitionData.length != 1; i++) // the controller's partition update
      Thread.sleep(100);
    parts = ld.getRealLogicalDrive().partitionData;
    assertEquals(1, parts.length);
    assertEquals(200000, parts[0][1]);
  }
}
