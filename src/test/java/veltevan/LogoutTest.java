package veltevan;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;
import standin.AgentStandIn;

/** closing the device window logs out of the agent. */
public class LogoutTest extends StandInTestBase {

  @Test
  public void closingTheWindowLogsOut() throws Exception {
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    MainFrame f = skipLicence(dlg.frame);
    List connections = (List) field(standIn, AgentStandIn.class, "connections");
    assertFalse(connections.isEmpty());
    GuiTestSupport.press(dlg.frame.closeWinMenuItem);
    for (int i = 0; i < 100 && !connections.isEmpty(); i++)
      Thread.sleep(100);
    assertEquals(0, dlg.frame.deskPane.getAllFrames().length);
    assertTrue(connections.isEmpty());
  }
}
