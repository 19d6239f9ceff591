package veltevan;

import static org.junit.Assert.*;

import jalterix.DeviceEntry;
import java.io.File;
import java.io.FileWriter;
import org.junit.After;
import org.junit.Test;

/** auto-discovery finds the controllers that answer on the local subnet (here 127.0.0.x). */
public class AutoDiscoveryTest extends StandInTestBase {

  @After
  public void dropSettings() {
    new File("customize.sets").delete();
  }

  @Test
  public void discoveredControllerShowsInTheMap() throws Exception {
    FileWriter out = new FileWriter("customize.sets");
    out.write("supportInitAutoDiscovery=true\n");
    out.close();
    LoginDialog dlg = GuiTestSupport.startDesktop();
    DesktopFrame desk = dlg.frame;
    for (int i = 0; i < 100 && desk.autoDevices.isEmpty(); i++)
      Thread.sleep(100);
    assertEquals(1, desk.autoDevices.size());
    DeviceEntry found = (DeviceEntry) desk.autoDevices.get(0);
    assertEquals("127.0.0.1", found.ip);
    assertEquals(58632, found.port);
    assertEquals(standIn.controller.getUid(), found.uid);
    assertEquals("ES F16F-R2A2A", found.modelName);
    assertFalse(desk.autoDiscoveryMenuItem.isEnabled()); // listening

    AgentListFrame.MyAgent auto = (AgentListFrame.MyAgent) GuiTestSupport.waitForRootAgents(
        GuiTestSupport.openRootAgentMap(dlg)).get(0);
    assertEquals(1, auto.devices.size());
    assertEquals(found, ((AgentListFrame.MyDevice) auto.devices.get(0)).device);
  }
}
