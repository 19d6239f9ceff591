package veltevan;

import static org.junit.Assert.*;

import org.junit.Test;

/** the portal command line logs in without the login dialog. */
public class PortalLoginTest extends StandInTestBase {

  @Test
  public void portalArgumentsLogInWithoutTheDialog() throws Exception {
    new Thread(new Runnable() {
      public void run() {
        MainApp.main(new String[] {"" + standIn.controller.getUid(), "127.0.0.1", "" + standIn.controller.getDeviceID(), "58632",
            "false", "0", "true", "password"});
      }
    }).start();
    AboutFrame licence = (AboutFrame) GuiTestSupport.waitForWindow(AboutFrame.class);
    GuiTestSupport.press(licence.butSkip);
    for (int i = 0; i < 300 && MainApp.initscreenpanel == null; i++)
      Thread.sleep(100);
    DesktopFrame desk = (DesktopFrame) GuiTestSupport.waitForWindow(DesktopFrame.class);
    MainFrame f = GuiTestSupport.waitForDeviceWindow(desk);
    assertFalse(f.dummyMode);
    assertFalse(desk.winMenu.isVisible());
  }
}
