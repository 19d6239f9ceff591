package veltevan;

import static org.junit.Assert.*;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import org.junit.Test;
import veltevan.snapshot.SnapshotPane;

/** M-17: a snapshot image is copied to a volume of its own. */
public class ImageCopyTest extends MirrorTestBase {

  @Test
  public void imageIsCopied() throws Exception {
    loginMirrors();
    DummySAS sas = (DummySAS) only(device.SASs, 1); // the container a drive gets when split mirrors are supported
    sas.createBAS(ld.getId(), 3, 9, 16, false); // a set, as Create BAS makes it
    waitForModel("bass", 1);
    snapshotPane("maintainSnapshotString");
    JTable sets = table("BASTable");
    waitForRows(sets, 1);
    command(sets, 0, "configSnapshot_takeSnapshot");
    settle();
    command(sets, 0, null);
    JTable images = table("BATTable");
    waitForRows(images, 1);

    // the image to partition 4; the dialog's Apply shows its summary, a second Apply copies
    mirrors = f.splitMirrorPane;
    Thread.sleep(1500);
    click(images, 0, true);
    GuiTestSupport.press(GuiTestSupport.item((JPopupMenu) field(pane, SnapshotPane.class, "jPopupMenu1"), f.getProperty("configSnapshot_volcpy")));
    Object wizard = field(mirrors, mirrors.getClass(), "createSMSFrame");
    Thread.sleep(1000);
    waitVisible((java.awt.Window) wizard);
    pick(wizard, "SMSLDLVPane", "SMSPartitionPane", 4);
    press(wizard, "jButtonOK");
    Thread.sleep(1000);
    press(wizard, "jButtonOK");
    waitForModel("smps", 1);
    waitForState(11, 9); // split off, copied, no longer copying
    assertEquals(2, model("smss").size()); // the image read as a volume, and the copy
  }
}
