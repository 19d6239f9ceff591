package veltevan;

import static org.junit.Assert.*;

import org.junit.Test;

/** M-31: the window logs in to the scheduling server with the account its settings name. */
public class ScheduleServerAccountTest extends ScheduleTestBase {

  @Test
  public void anotherPasswordIsNotLetIn() throws Exception {
    grantDataService(2);
    LoginDialog dlg = GuiTestSupport.startDesktop();
    dlg.frame.sets.setProperty("ndmpPassword", "another");
    GuiTestSupport.login(dlg, 0, "password");
    f = GuiTestSupport.waitForDeviceWindow(dlg.frame);
    assertFalse(f.getCurrentDevice().connectedNdmpServer);
  }
}
