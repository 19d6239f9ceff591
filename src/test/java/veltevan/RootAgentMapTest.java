package veltevan;

import static org.junit.Assert.*;

import java.util.ArrayList;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import org.junit.Test;

/** P-1: the root-agent map shows each root agent of proxy.txt with the controllers it manages. */
public class RootAgentMapTest extends StandInTestBase {

  @Test
  public void mapShowsEachRootAgentWithItsControllers() throws Exception {
    writeProxies("127.0.0.1\n\n127.0.0.2\n127.0.0.1\n");
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.press(dlg.frame.autoDiscoveryMenuItem);
    ArrayList agents = GuiTestSupport.waitForRootAgents(GuiTestSupport.openRootAgentMap(dlg));
    assertEquals(3, agents.size()); // the blank and the repeated line are dropped; then the Auto Discovery node

    AgentListFrame.MyAgent live = (AgentListFrame.MyAgent) agents.get(0);
    assertEquals("127.0.0.1", live.proxy.ip);
    assertEquals(1, live.devices.size());
    AgentListFrame.MyDevice ctlr = (AgentListFrame.MyDevice) live.devices.get(0);
    assertEquals("ID:2A6F1C, ES F16F-R2A2A, IP:127.0.0.1", ctlr.myLabel.getText());
    assertEquals(standIn.controller.getDeviceID(), ctlr.device.deviceID);
    assertEquals(58632, ctlr.device.port);

    AgentListFrame.MyAgent down = (AgentListFrame.MyAgent) agents.get(1);
    assertEquals("127.0.0.2", down.proxy.ip);
    assertNull(down.devices);
    assertTrue(((ImageIcon) down.myIcon.getIcon()).getDescription().endsWith("agent48_invalid.png"));

    // the shipped settings send no auto-discovery: the node stays empty
    AgentListFrame.MyAgent auto = (AgentListFrame.MyAgent) agents.get(2);
    assertEquals(dlg.frame.getProperty("AgentListFrame_AutoDiscovery"), auto.myLabel.getText());
    assertTrue(auto.devices.isEmpty());
    assertNull(dlg.frame.threadAutoDiscovery);

    // P-5 on a root agent that has gone away since the map was drawn
    standIn.stop();
    GuiTestSupport.mouse(live.myLabel, true);
    GuiTestSupport.press(GuiTestSupport.item(live.pmnu, dlg.frame.getProperty("AgentListFrame_ShowAgentLog")));
    JOptionPane failed = GuiTestSupport.waitForOptionPane();
    assertEquals(dlg.frame.getProperty("SysConnectFail2") + " (127.0.0.1)", failed.getMessage());
  }
}
