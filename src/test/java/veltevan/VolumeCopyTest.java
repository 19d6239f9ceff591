package veltevan;

import static org.junit.Assert.*;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import org.junit.Test;
import veltevan.snapshot.SnapshotPane;

/** M-30 and M-24: a volume is copied to another as the copy starts; M-22: the copy is deleted; M-16: a volume is rolled back to an image. */
public class VolumeCopyTest extends MirrorTestBase {

  @Test
  public void volumeIsCopied() throws Exception {
    loginMirrors();
    selectNode(f.getProperty("configVolumeCopyString"));
    mirrors = f.volumeCopyPane;

    // M-30 with M-24: partition 1 copied to partition 2
    popup("copySMSTable", -1, "jPopupMenuCopySMS", "SplitMirror_MenuItem_CreateVolCopy");
    pair(1, 2);
    waitForState(11, 9); // split off, copied, no longer copying

    // M-22
    popup("copySMSTable", 0, "jPopupMenuCopySMS", "SplitMirror_MenuItem_DeleteVolCopy");
    answer("SplitMirror_Msg_askDelVC", JOptionPane.YES_OPTION);
    waitForModel("smps", 0);

    // M-16: two images of partition 3; rolled back to the older, the newer goes and the image is copied back
    DummySAS sas = (DummySAS) only(device.SASs, 1);
    sas.createBAS(ld.getId(), 3, 9, 16, false); // a set, as Create BAS makes it
    waitForModel("bass", 1);
    snapshotPane("maintainSnapshotString");
    JTable sets = table("BASTable");
    waitForRows(sets, 1);
    command(sets, 0, "configSnapshot_takeSnapshot");
    settle();
    command(sets, 0, "configSnapshot_takeSnapshot");
    settle();
    command(sets, 0, null);
    JTable images = table("BATTable");
    waitForRows(images, 2);
    DummyBAT first = (DummyBAT) images.getValueAt(0, 0), second = (DummyBAT) images.getValueAt(1, 0);
    int older = first.realBAT.getIntValue("ActivationSequenceNumber") < second.realBAT.getIntValue("ActivationSequenceNumber") ? 0 : 1;
    Thread.sleep(1500);
    click(images, older, true);
    GuiTestSupport.press(GuiTestSupport.item((JPopupMenu) field(pane, SnapshotPane.class, "jPopupMenu1"), f.getProperty("configSnapshot_rollback")));
    waitForModel("smps", 1);
    waitForState(11, 9); // split off, copied, no longer copying
    int taken = 0;
    for (int i = 0; i < model("bats").size(); i++)
      if (((jalterix.data.EIObject) model("bats").get(i)).getIntValue("BATActivationActualTime") != 0)
        taken++;
    assertEquals(1, taken);
  }
}
