package veltevan;

import static org.junit.Assert.*;

import java.util.Iterator;
import java.util.List;
import org.junit.Test;
import standin.Controller;

/** System > Refresh re-reads the controller. */
public class RefreshTest extends StandInTestBase {

  static int disks(MainFrame f) {
    int count = 0;
    for (Iterator i = f.getCurrentDevice().drives.values().iterator(); i.hasNext(); )
      if (((DummyDrive) i.next()).realDrive != null)
        count++;
    return count;
  }

  @Test
  public void refreshRereadsTheController() throws Exception {
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    final MainFrame f = skipLicence(dlg.frame);
    assertEquals(12, disks(f));
    ((List) field(standIn.controller, Controller.class, "disks")).remove(11);
    GuiTestSupport.press(f.mnuRefresh);
    for (int i = 0; i < 100 && disks(f) == 12; i++)
      Thread.sleep(100);
    assertEquals(11, disks(f));
  }
}
