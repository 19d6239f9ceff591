package veltevan;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.FileReader;
import org.junit.Test;

/** P-3: Remove Agent on a root agent drops it from proxy.txt and the map. */
public class RemoveRootAgentTest extends StandInTestBase {

  @Test
  public void removedRootAgentLeavesFileAndMap() throws Exception {
    writeProxies("127.0.0.1\n127.0.0.2\n");
    LoginDialog dlg = GuiTestSupport.startDesktop();
    AgentListFrame map = GuiTestSupport.openRootAgentMap(dlg);
    AgentListFrame.MyAgent down = GuiTestSupport.rootAgent(map, "127.0.0.2");
    GuiTestSupport.mouse(down.myLabel, true);
    assertNull(GuiTestSupport.item(down.pmnu, dlg.frame.getProperty("AgentListFrame_ShowAgentLog"))); // no log without an answer
    GuiTestSupport.press(GuiTestSupport.item(down.pmnu, dlg.frame.getProperty("AgentListFrame_RemoveAgent")));
    for (int i = 0; i < 100 && GuiTestSupport.rootAgent(map, "127.0.0.2") != null; i++)
      Thread.sleep(100);
    assertNull(GuiTestSupport.rootAgent(map, "127.0.0.2"));
    assertNotNull(GuiTestSupport.rootAgent(map, "127.0.0.1"));
    BufferedReader in = new BufferedReader(new FileReader("proxy.txt"));
    assertEquals("127.0.0.1", in.readLine());
    assertNull(in.readLine());
    in.close();
  }
}
