package veltevan;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JOptionPane;
import org.junit.Test;
import standin.Controller;

/** C-14 to C-17 and C-19: shut down, restart, delete and undelete a logical drive, and abort an initialisation. */
public class LogicalDriveLifecycleTest extends LogicalDriveTestBase {

  @Test
  public void logicalDriveGoesDownComesBackAndIsUndeleted() throws Exception {
    login();
    DummyLD ld = createRaid5(new int[] {1, 2, 3});
    int id = ld.getId();

    // C-16, C-17
    assertEquals(0, ld.setShutdown());
    assertEquals(0, ld.setShutdown()); // asked again while the pane waits: done
    waitForStatus(ld, f.getProperty("LogicalDriveStatus_Shutdown"));
    assertTrue(ld.realLD.canDoOp("restart"));
    assertEquals(0, ld.restartMe());
    waitForStatus(ld, "Good,");

    // C-14 refused: another client has made a volume of the drive, which this window has not heard of yet
    HashMap volumes = (HashMap) field(field(standIn.controller, Controller.class, "arrays"), Class.forName("standin.LogicalDrives"), "lvMembers");
    volumes.put(new Integer(0x7000), new ArrayList(java.util.Arrays.asList(new Integer[] {new Integer(id)})));
    selectNode(f.getProperty("configExistLdString"));
    command(f.ldCfgPane1.tabLdList, 0, "maintainLdPanel_LdMenu_DeleteLD");
    answer("maintainLdPanel_LdMsg_AskDeleteLD", JOptionPane.YES_OPTION);
    JOptionPane refused = GuiTestSupport.waitForOptionPane();
    assertEquals(JOptionPane.ERROR_MESSAGE, refused.getMessageType());
    GuiTestSupport.answer(refused, null, JOptionPane.OK_OPTION);
    assertNotNull(device.getLd(id));
    volumes.clear();

    // C-14: kept as a deleted logical drive, its drives freed
    assertEquals("", ld.delMe(false));
    ld.delMe(true);
    assertNull(record("logicalDrives", id));
    assertNotNull(record("deletedLogicalDrives", id));
    assertEquals(0, disk(1).getIntValue("LogicalDriveID"));
    assertEquals(2, disk(1).getIntValue("DriveStatus"));

    // C-19 from the deleted logical drives
    device.initDeletedLD();
    DummyLD deleted = device.getDeletedLd(id);
    assertTrue(deleted.isDeleted());
    deleted.undeleteMe(true);
    assertNotNull(record("logicalDrives", id));
    assertNull(record("deletedLogicalDrives", id));
    assertEquals(id, disk(1).getIntValue("LogicalDriveID"));
    assertEquals(1, disk(1).getIntValue("DriveStatus"));

    // C-15 an off-line initialisation aborted: nothing is kept
    speed(2);
    ArrayList known = ids();
    GuiTestSupport.answer(createLd(new int[] {5, 6, 7}, f.getProperty("configCreateLdPanel_RaidLevel_Raid5"), "100000", 0),
                          null, JOptionPane.OK_OPTION);
    DummyLD offline = newLd(known);
    assertTrue(offline.isInitOffline());
    offline.delMe(true);
    assertNull(record("logicalDrives", offline.getId()));
    assertNull(record("deletedLogicalDrives", offline.getId()));
    assertEquals(0, disk(5).getIntValue("LogicalDriveID"));
  }
}
