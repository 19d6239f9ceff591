package veltevan;

import static org.junit.Assert.*;

import javax.swing.JOptionPane;
import org.junit.Test;
import veltevan.eonpath.EonPathViewPane;
import veltevan.eonpath.MultiPathOpFrame;

/** N-6, N-7: a path of the device is removed, the last one is refused, and the path is added back. */
public class MultipathPathTest extends EonPathTestBase {

  @Test
  public void pathsAreRemovedAndAdded() throws Exception {
    openEonPath();
    createMd();

    pathOp(MultiPathOpFrame.TYPE_REMOVE_PATH, new int[] {0});
    said("MultiPathRemovePathSucc", JOptionPane.OK_OPTION);
    assertEquals(1, md().getDevDeviceCount());
    assertEquals(2, state(0)); // OK, not used

    pathOp(MultiPathOpFrame.TYPE_REMOVE_PATH, new int[] {0}); // the last path
    said("MultiPathRemoveFail", JOptionPane.OK_OPTION);
    assertEquals(1, md().getDevDeviceCount());

    pathOp(MultiPathOpFrame.TYPE_ADD_PATH, new int[] {0});
    said("MultiPathAddPathConfirm", JOptionPane.OK_OPTION);
    said("MultiPathAddPathSuccess", JOptionPane.OK_OPTION);
    assertEquals(2, md().getDevDeviceCount());
    assertEquals(3, state(0));
    // the refused removal left the view polling, so its graph follows the path added back
    assertEquals(Boolean.TRUE, field(ep.eonPathViewPane.polling, EonPathViewPane.pollThread.class, "keepPollng"));
  }
}
