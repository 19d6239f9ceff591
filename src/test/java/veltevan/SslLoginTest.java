package veltevan;

import static org.junit.Assert.*;

import jalterix.Agent;
import jalterix.IOService;
import javax.net.ssl.SSLSocket;
import org.junit.Test;

/** A-1 with Enable SSL: the login goes to the agent's SSL port and the device window opens over it. */
public class SslLoginTest extends StandInTestBase {

  @Test
  public void sslLoginOpensTheDeviceWindow() throws Exception {
    final LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        dlg.SSLCheckBox.setSelected(true);
      }
    });
    GuiTestSupport.login(dlg, 0, "password");
    MainFrame f = skipLicence(dlg.frame);
    assertTrue(f.cfgNode.getChildCount() > 0);
    IOService io = (IOService) field(f.getCurrentDevice().realDevice.agent, Agent.class, "io");
    assertTrue(io.getSockInfo() instanceof SSLSocket);
    assertEquals(58630, io.getSockInfo().getPort());
  }
}
