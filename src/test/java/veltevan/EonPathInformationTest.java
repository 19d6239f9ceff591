package veltevan;

import static org.junit.Assert.*;

import javax.swing.JTable;
import org.junit.Test;
import veltevan.eonpath.EonPathInfoPane;

/** N-1, N-2: System > EonPath connects to the host's EonPath service and shows its driver version and paths. */
public class EonPathInformationTest extends EonPathTestBase {

  @Test
  public void serviceConnectsAndShowsItsVersion() throws Exception {
    openEonPath();
    assertTrue(ep.isVisible());
    assertEquals("1.0", f.desk.verEonPath);
    assertEquals(2, ep.eonpath.luns.size()); // one LUN map, two paths
    assertEquals(1, ep.eonpath.AvailableLuns.size());
    task("MultiPathInformation");
    JTable info = (JTable) field(ep.eonPathInfoPane, EonPathInfoPane.class, "tabInfo");
    boolean shown = false;
    for (int r = 0; r < info.getRowCount(); r++)
      shown |= "Driver Version".equals(info.getValueAt(r, 0)) && "1.0".equals(info.getValueAt(r, 1));
    assertTrue(shown);
  }
}
