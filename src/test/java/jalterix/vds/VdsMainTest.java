package jalterix.vds;

import static org.junit.Assert.*;

import jalterix.data.VdsProvider;
import java.net.Socket;
import org.junit.Test;
import tool.Tool;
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

      // another host's HBA report comes in pieces, cut in its first packet and in its port's
      byte[] name = "SPLITHOST".getBytes(), report = new byte[13 + name.length + 16 + 33];
      int at = packet(report, 0, 0);
      Tool.setValue(report, name.length, 9, 2);
      System.arraycopy(name, 0, report, 11, name.length);
      report[11 + name.length] = 1; // one HBA of one port
      report[12 + name.length] = 1;
      at = packet(report, 13 + name.length, 1); // its model, 4 bytes
      Tool.setValue(report, 4, at + 10, 2);
      at = packet(report, at + 16, 2);
      report[at + 19] = 0x21; // WWPN 21000000...
      Socket so = new Socket("127.0.0.1", 58629);
      int[] cuts = {0, 8, report.length - 10, report.length};
      for (int i = 1; i < cuts.length; i++) {
        so.getOutputStream().write(report, cuts[i - 1], cuts[i] - cuts[i - 1]);
        so.getOutputStream().flush();
        Thread.sleep(300);
      }
      VdsHostMachine split = null;
      for (int i = 0; i < 50 && split == null; i++, Thread.sleep(100))
        for (int k = 0; k < vds.hosts.size(); k++)
          if (((VdsHostMachine) vds.hosts.get(k)).getHostName().equals("SPLITHOST"))
            split = (VdsHostMachine) vds.hosts.get(k);
      so.close();
      assertNotNull(split);
      assertEquals(1, split.getPortNumber());
      assertEquals(0x21, ((VdsHostFibrePort) split.ports.get(0)).wwpn[0]);
    } finally {
      vds.close();
    }
  }

  /** @return where a packet of the HBA report of that kind starts, its mark written there */
  static int packet(byte[] report, int at, int kind) {
    report[at] = (byte) 0xFA;
    report[at + 1] = (byte) 0xAE;
    report[at + 8] = (byte) kind;
    return at;
  }
}
