package veltevan;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Map;
import org.junit.Test;
import standin.Controller;

/** P-4: Agent > Refresh asks the root agents again and shows what changed. */
public class RefreshRootAgentMapTest extends StandInTestBase {

  static String label(AgentListFrame map) throws Exception {
    AgentListFrame.MyAgent agent = GuiTestSupport.rootAgent(map, "127.0.0.1");
    return ((AgentListFrame.MyDevice) agent.devices.get(0)).myLabel.getText();
  }

  @Test
  public void refreshShowsTheNewControllerName() throws Exception {
    writeProxies("127.0.0.1\n");
    LoginDialog dlg = GuiTestSupport.startDesktop();
    AgentListFrame map = GuiTestSupport.openRootAgentMap(dlg);
    assertEquals("ID:2A6F1C, ES F16F-R2A2A, IP:127.0.0.1", label(map));

    Object identity = ((Map) field(standIn.controller, Controller.class, "pages")).get(new Integer(1 << 8 | 8));
    Method set = identity.getClass().getDeclaredMethod("set", String.class, String.class);
    set.setAccessible(true);
    set.invoke(identity, "ControllerName", "Array A");
    GuiTestSupport.press(GuiTestSupport.item(map.getJMenuBar(), dlg.frame.getProperty("AgentListFrame_Refresh")));
    for (int i = 0; i < 100 && label(map).indexOf("Array A") < 0; i++)
      Thread.sleep(100);
    assertEquals("Array A, ID:2A6F1C, ES F16F-R2A2A, IP:127.0.0.1", label(map));
  }
}
