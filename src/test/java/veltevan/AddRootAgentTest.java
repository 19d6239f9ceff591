package veltevan;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.FileReader;
import javax.swing.JOptionPane;
import org.junit.Test;

/** P-2: Agent > Add Agent asks for the address until it is valid, keeps it in proxy.txt and shows it. */
public class AddRootAgentTest extends StandInTestBase {

  @Test
  public void addedRootAgentIsKeptAndShown() throws Exception {
    writeProxies("127.0.0.1\n");
    LoginDialog dlg = GuiTestSupport.startDesktop();
    AgentListFrame map = GuiTestSupport.openRootAgentMap(dlg);
    GuiTestSupport.press(GuiTestSupport.item(map.getJMenuBar(), dlg.frame.getProperty("AgentListFrame_AddAgent")));
    GuiTestSupport.answer(GuiTestSupport.waitForOptionPane(), "300.1.2.3", JOptionPane.OK_OPTION);
    JOptionPane error = GuiTestSupport.waitForOptionPane();
    assertEquals(dlg.frame.getProperty("AgentListFrame_errIp_1"), error.getMessage());
    GuiTestSupport.answer(error, null, JOptionPane.OK_OPTION);
    GuiTestSupport.answer(GuiTestSupport.waitForOptionPane(), "localhost", JOptionPane.OK_OPTION);

    AgentListFrame.MyAgent added = null;
    for (int i = 0; i < 100 && added == null; i++) {
      Thread.sleep(100);
      added = GuiTestSupport.rootAgent(map, "localhost");
    }
    assertEquals(1, added.devices.size());
    BufferedReader in = new BufferedReader(new FileReader("proxy.txt"));
    assertEquals("127.0.0.1", in.readLine());
    assertEquals("localhost", in.readLine());
    assertNull(in.readLine());
    in.close();
  }
}
