package jalterix.vds;

import static org.junit.Assert.*;

import jalterix.data.VdsProvider;
import org.junit.Test;
import veltevan.StandInTestBase;

/**
 * The VDS session VdsMain opens for the VDS window: the host's hardware provider with its subsystem, its
 * software provider and the host; a subsystem asked of a provider that has none is refused by name.
 */
public class VdsMainTest extends StandInTestBase {

  @Test
  public void sessionFindsProvidersSubsystemAndHost() throws Exception {
    VdsMain vds = new VdsMain("127.0.0.1", 58632, false);
    try {
      assertEquals(2, vds.providers.size());
      assertEquals(1, vds.vdss.size());
      VdsSystem sys = (VdsSystem) vds.vdss.get(0);
      assertTrue(((VdsProvider) sys.hwProvider).isHardware());
      assertEquals("ES F16F-R2A2A", sys.subs.getName());
      sys.refreshProvider();
      sys.refresh();
      assertEquals("ES F16F-R2A2A", sys.subs.getName());
      assertEquals(1, vds.vdsHosts.size());
      assertEquals(java.net.InetAddress.getLocalHost().getHostName(), ((VdsHostMachine) vds.hosts.get(0)).getHostName());
      assertTrue(vds.initAllEvents().isEmpty());

      VdsProvider software = (VdsProvider) ((VdsHostSystem) vds.vdsHosts.get(0)).swProviders.get(0);
      assertFalse(software.isHardware());
      try {
        new VdsSystem(software, sys.subs, vds.agent, 0).refresh();
        fail("a software provider has a subsystem");
      } catch (VdsException e) {
        assertTrue(e.getMessage(), e.getMessage().indexOf("QUERY_SUB_SYSTEMS") >= 0);
        assertTrue(e.getMessage(), e.getMessage().indexOf("80042405") >= 0);
      }
    } finally {
      vds.close();
    }
  }
}
