package veltevan;

import static org.junit.Assert.*;

import org.junit.Test;

/** a wrong password is refused and asked again; the right one opens the device window. */
public class LoginTest extends StandInTestBase {

  @Test
  public void wrongPasswordIsAskedAgain() throws Exception {
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "wrong");
    final DummyDevice.JPasswordPanel again =
        (DummyDevice.JPasswordPanel) GuiTestSupport.waitForWindow(DummyDevice.JPasswordPanel.class);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        again.txtPassword.setText("password");
      }
    });
    GuiTestSupport.press(again.butOk);
    MainFrame f = skipLicence(dlg.frame);
    assertEquals(0, f.getUserLevel());
    assertTrue(f.cfgNode.getChildCount() > 0);
  }
}
