package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EonPathLun;
import jalterix.data.EonPathMultipathDev;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import org.junit.Test;
import veltevan.eonpath.EonPathViewPane;
import veltevan.eonpath.MPIOCreateWizard;

/**
 * N-3, N-4, N-5: the wizard asks for a LUN, then makes a multipath device of both paths of the LUN; the list
 * shows it with the size of the mapped partition; its pop-up deletes it and frees the paths.
 */
public class MultipathDeviceTest extends EonPathTestBase {

  @Test
  public void deviceIsCreatedListedAndDeleted() throws Exception {
    openEonPath();
    task("MultiPathCreateMD");
    GuiTestSupport.press((AbstractButton) field(ep.createEonPathPane, veltevan.eonpath.EonPathCreatePane.class, "btnCreate"));
    MPIOCreateWizard wz = (MPIOCreateWizard) GuiTestSupport.waitForWindow(MPIOCreateWizard.class);
    GuiTestSupport.press((AbstractButton) field(wz, MPIOCreateWizard.class, "butOk")); // nothing chosen
    said("MultiPathCreateSelectLun", JOptionPane.OK_OPTION);
    assertNull(md());
    GuiTestSupport.press((AbstractButton) field(wz, MPIOCreateWizard.class, "butCancel"));
    createMd();

    EonPathMultipathDev md = md();
    assertEquals(2, md.getDevDeviceCount());
    assertEquals(((EonPathLun) ep.eonpath.luns.get(0)).getLunSN(), md.getLunSN());
    long mb = ((Long) newLd(new java.util.ArrayList()).getPartition().get(0)).longValue();
    assertEquals(mb, md.getDevSize());
    assertEquals(mb, ((EonPathLun) ep.eonpath.luns.get(0)).getDevSize());
    for (int i = 0; i < 2; i++)
      assertEquals(3, state(i)); // used, OK

    EonPathViewPane view = selectMd();
    GuiTestSupport.press((AbstractButton) field(view, EonPathViewPane.class, "jMenuItem11"));
    said("MultiPathDeleteMDMsg6", JOptionPane.YES_OPTION);
    said("MultiPathDeleteMDMsg5", JOptionPane.OK_OPTION);
    assertNull(md());
    assertEquals(2, state(0)); // OK, no longer used
  }
}
