package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import org.junit.Test;
import veltevan.snapshot.SnapshotPane;

/** M-10 to M-16: images are taken of one set and of two at once, named, mapped, unmapped, deleted and rolled back to. */
public class SnapshotImageTest extends DataServiceTestBase {

  /** @return the stand-in's images that were taken */
  ArrayList taken() throws Exception {
    ArrayList rc = new ArrayList();
    ArrayList images = model("bats");
    for (int i = 0; i < images.size(); i++)
      if (((EIObject) images.get(i)).getIntValue("BATActivationActualTime") != 0)
        rc.add(images.get(i));
    return rc;
  }

  void waitForTaken(int count) throws Exception {
    settle();
    for (int i = 0; i < 50 && taken().size() != count; i++)
      Thread.sleep(100);
    assertEquals(count, taken().size());
  }

  @Test
  public void imagesAreTakenMappedAndDeleted() throws Exception {
    loginLicensed(1);
    snapshotPane("configSnapshotString");
    createContainer(0, 1);
    DummySAS sas = created();
    sas.createBAS(ld.getId(), 3, 9, 16, false); // the second set, as Create BAS makes it
    waitForSize(model("bass"), 2);
    snapshotPane("maintainSnapshotString");
    JTable sets = table("BASTable");
    waitForRows(sets, 2);

    // M-10 twice on the first set
    command(sets, 0, "configSnapshot_takeSnapshot");
    waitForTaken(1);
    command(sets, 0, "configSnapshot_takeSnapshot");
    waitForTaken(2);

    // M-11: both sets at once, once the takes' notices have refilled their table (which drops a selection)
    waitForNotices();
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          table("BASTable").setRowSelectionInterval(0, 1);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    command(sets, -2, "configSnapshot_setGroupLun");
    waitForTaken(4);

    // M-14 on the newest image of the first set
    command(sets, 0, null);
    JTable images = table("BATTable");
    waitForRows(images, 3);
    command(images, 0, "configSnapshot_setName");
    input("a-name-of-more-than-thirty-two-characters", "");
    answer("configSnapshot_setSINameExceed32", JOptionPane.OK_OPTION);
    command(images, 0, "configSnapshot_setName");
    input("before-upgrade", "kept a week");
    settle();
    DummyBAT image = (DummyBAT) images.getValueAt(0, 0);
    assertEquals("before-upgrade", device.realDevice.getBASorBATLabel(image.realBAT, true));

    // M-12: the image to channel 1, LUN 3, for an iSCSI initiator named first
    selectNode(f.getProperty("configHostLunMapString"));
    panel = f.hostlunpanel;
    command(panel.WWNTable, -1, "hostLunMapMenu_AddIQN");
    frame();
    set("cboxHostIQN", "iqn.1991-05.com.example:backup");
    set("txtAliasName", "backup");
    press("butIQNApply");
    answer("hostLunMapCreateIQN_MessageOk", JOptionPane.OK_OPTION);
    snapshotPane("maintainSnapshotString");
    command(sets, 0, null);
    ArrayList maps = list("lunMaps");
    command(images, 0, "configSnapshot_hostLunMap");
    frame();
    set("jComboBox8", "1");
    set("jComboBox11", "3");
    press("jButton6"); // an image is presented through a filter
    waitFor("jButton3");
    press("jButton3");
    waitForSize(maps, 1);
    assertEquals(image.realBAT.getBATUid(), ((EIObject) maps.get(0)).getLongValue("SnapshotLogicalVolumeID"));

    // M-15 refused while mapped
    command(images, 0, "configSnapshot_deleteBAT");
    answer("configSnapshotPanel_askDelSI", JOptionPane.YES_OPTION);
    answer("hostLunMapFrameMsg_HasMapped", JOptionPane.OK_OPTION);
    assertEquals(4, taken().size());

    // M-13
    command(images, 0, null);
    GuiTestSupport.press(GuiTestSupport.item(f.mnuCmd, "CHL 1 / ID 112 / LUN 3"));
    answer("hostLunMapFrameTitle_UnmapLun", JOptionPane.YES_OPTION);
    waitForSize(maps, 0);

    // M-15
    command(images, 0, "configSnapshot_deleteBAT");
    answer("configSnapshotPanel_askDelSI", JOptionPane.YES_OPTION);
    waitForTaken(3);

    // M-16: the Roll Back item of the first set's oldest image deletes the images taken after it; the copy back
    // that follows needs the volume-copy feature, which this controller lacks (VolumeCopyTest has it)
    command(sets, 0, null);
    waitForRows(images, 2);
    int oldest = 0;
    for (int i = 1; i < images.getRowCount(); i++)
      if (((DummyBAT) images.getValueAt(i, 0)).realBAT.getIntValue("ActivationSequenceNumber") <
          ((DummyBAT) images.getValueAt(oldest, 0)).realBAT.getIntValue("ActivationSequenceNumber"))
        oldest = i;
    command(images, oldest, null);
    GuiTestSupport.press(GuiTestSupport.item((JPopupMenu) field(pane, SnapshotPane.class, "jPopupMenu1"), f.getProperty("configSnapshot_rollback")));
    answer("SplitMirror_RollbackFailed", JOptionPane.OK_OPTION);
    waitForTaken(2);
  }
}
