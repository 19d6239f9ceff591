package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import org.junit.Test;

/** C-3 and B-5: a logical drive created from the drives picked in the front view initialises as a task in progress. */
public class LogicalDriveCreateTest extends LogicalDriveTestBase {

  @Test
  public void createdDriveInitialisesAsATask() throws Exception {
    login();
    // more than the drives hold
    JOptionPane tooLarge = createLd(new int[] {1, 2, 3}, f.getProperty("configCreateLdPanel_RaidLevel_Raid5"), "999999", 1);
    assertEquals(JOptionPane.WARNING_MESSAGE, tooLarge.getMessageType());
    GuiTestSupport.answer(tooLarge, null, JOptionPane.OK_OPTION);
    assertEquals(0, ((ArrayList) field(standIn.controller, standin.Controller.class, "logicalDrives")).size());

    speed(2); // the initialisation lasts 10 s, as the stand-in's own: it still runs when the test reads its task
    ArrayList known = ids();
    JOptionPane done = createLd(new int[] {}, f.getProperty("configCreateLdPanel_RaidLevel_Raid5"), "100000", 1);
    assertEquals(f.getProperty("configCreateLdPanel_Msg_InitComplete"), done.getMessage());
    GuiTestSupport.answer(done, null, JOptionPane.OK_OPTION);
    DummyLD ld = newLd(known);
    EIObject rec = record("logicalDrives", ld.getId());
    assertEquals(6, rec.getIntValue("LogicalDriveRAIDLevelAfterMigration"));
    assertEquals(3, rec.getIntValue("On-LineSCSIDriveCount"));
    assertEquals(200000, rec.getLongValue("Size-to-beofLogicalDrive") >> 11);
    for (int slot = 1; slot <= 3; slot++)
      assertEquals(ld.getId(), disk(slot).getIntValue("LogicalDriveID"));
    assertEquals(0, disk(4).getIntValue("LogicalDriveID"));

    // the task in progress: it goes when the initialisation completes
    assertEquals(1, device.JobPool.getJobCount());
    waitForStatus(ld, "Good,");
    for (int i = 0; i < 100 && device.JobPool.getJobCount() > 0; i++)
      Thread.sleep(100);
    assertEquals(0, device.JobPool.getJobCount());
    assertEquals(0, record("logicalDrives", ld.getId()).getIntValue("LogicalDriveStatus"));
  }
}
