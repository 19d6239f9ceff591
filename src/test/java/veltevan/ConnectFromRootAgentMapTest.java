package veltevan;

import static org.junit.Assert.*;

import org.junit.Test;

/** P-6: Connect on a controller of the map opens its device window at the chosen user level. */
public class ConnectFromRootAgentMapTest extends StandInTestBase {

  @Test
  public void connectOpensTheControllerAtTheChosenLevel() throws Exception {
    writeProxies("127.0.0.1\n");
    final LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        dlg.userLoginPanel.txt_password.setText("password");
      }
    });
    AgentListFrame map = GuiTestSupport.openRootAgentMap(dlg);
    AgentListFrame.MyDevice ctlr = (AgentListFrame.MyDevice) GuiTestSupport.rootAgent(map, "127.0.0.1").devices.get(0);
    GuiTestSupport.mouse(ctlr.myLabel, false);
    GuiTestSupport.press(GuiTestSupport.item(ctlr.pmnu, dlg.frame.getProperty("LoginUserLevel_Maintenance")));
    MainFrame f = skipLicence(dlg.frame);
    assertEquals(1, f.getUserLevel());
    assertEquals(standIn.controller.getUid(), f.getCurrentDevice().realDevice.uid);
    assertFalse(dlg.frame.allFrames.contains(map));
  }
}
