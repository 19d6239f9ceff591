package veltevan;

import static org.junit.Assert.*;

import javax.swing.JOptionPane;
import org.junit.Test;
import veltevan.eonpath.MultiPathOpFrame;

/** N-8: a path is made passive and active again; OK with no path chosen asks for one. */
public class PathStateTest extends EonPathTestBase {

  @Test
  public void pathIsMadePassiveAndActive() throws Exception {
    openEonPath();
    createMd();

    pathOp(MultiPathOpFrame.TYPE_SET_PATH_PASSIVE, new int[0]);
    said("MultiPathSelFreeLUN", JOptionPane.OK_OPTION);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        ep.eonPathViewPane.eonpathMDOpFrame.setVisible(false);
      }
    });

    pathOp(MultiPathOpFrame.TYPE_SET_PATH_PASSIVE, new int[] {1});
    said("MultiPathSetPathConfirm", JOptionPane.OK_OPTION);
    said("MultiPathSetPathSuccess", JOptionPane.OK_OPTION);
    assertEquals(7, state(1)); // used, OK, passive
    assertEquals(3, state(0));

    pathOp(MultiPathOpFrame.TYPE_SET_PATH_ACTIVE, new int[] {0});
    said("MultiPathSetPathConfirm", JOptionPane.OK_OPTION);
    said("MultiPathSetPathSuccess", JOptionPane.OK_OPTION);
    assertEquals(3, state(1));
  }
}
