package veltevan;

import static org.junit.Assert.*;

import java.util.Iterator;
import java.util.List;
import org.junit.Test;
import standin.Controller;

/** System > Refresh re-reads the controller, time after time, without waiting out a timeout. */
public class RefreshTest extends StandInTestBase {

  static int disks(MainFrame f) {
    int count = 0;
    for (Iterator i = f.getCurrentDevice().drives.values().iterator(); i.hasNext(); )
      if (((DummyDrive) i.next()).realDrive != null)
        count++;
    return count;
  }

  /** Presses System > Refresh and waits until it can be pressed again: well within the 60 s I/O timeout. */
  static void refresh(MainFrame f) throws Exception {
    GuiTestSupport.press(f.mnuRefresh);
    Thread.sleep(200);
    long start = System.currentTimeMillis();
    while (!f.mnuRefresh.isEnabled() && System.currentTimeMillis() - start < 15000)
      Thread.sleep(50);
    assertTrue("refresh still running after 15 s", f.mnuRefresh.isEnabled());
  }

  @Test
  public void refreshRereadsTheController() throws Exception {
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    final MainFrame f = skipLicence(dlg.frame);
    for (int i = 0; i < 3; i++)
      refresh(f);
    assertEquals(12, disks(f));
    ((List) field(standIn.controller, Controller.class, "disks")).remove(11);
    refresh(f);
    assertEquals(11, disks(f));
  }
}
