package veltevan;

import static org.junit.Assert.*;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import org.junit.Test;
import veltevan.vds.HostDeviceInfoPane;
import veltevan.vds.HostSystemInforPane;
import veltevan.vds.ProviderInforPanel;
import veltevan.vds.SubSystemInforPane;

/**
 * O-1..O-5: System > VDS connects to the host's VDS service and shows its providers, the subsystem with its
 * controller and drives, the host's HBA ports and the hosts that reported theirs, and the host's disk of a LUN
 * with its links to the LUN and to the port.
 */
public class VdsInformationTest extends VdsTestBase {

  @Test
  public void windowShowsProvidersSubsystemHostAndDevices() throws Exception {
    openVds();
    assertEquals("VDS System(127.0.0.1)", frame.getTitle());
    assertEquals(4, frame.inforNode.getChildCount());
    assertSame(frame.providerInfor.getRootNode(), frame.inforNode.getChildAt(0));
    assertSame(frame.sysInfor.getRootNode(), frame.inforNode.getChildAt(1));
    assertSame(frame.hostInforPane.getRootNode(), frame.inforNode.getChildAt(2));
    assertSame(frame.hostDeviceInfoPane.getRootNode(), frame.inforNode.getChildAt(3));
    assertEquals(4, frame.configDiskarrayNode.getChildCount());
    assertSame(frame.viewConfigPane.getRootNode(), frame.configDiskarrayNode.getChildAt(3));
    assertEquals(2, frame.configHostNode.getChildCount());
    assertSame(frame.volConfigPane.getRootNode(), frame.configHostNode.getChildAt(1));

    // O-2 the window opens on the providers
    idle();
    assertSame(frame.providerInfor, frame.contentViewSP.getViewport().getView());
    JTable providers = table(frame.providerInfor, ProviderInforPanel.class, "providerTable");
    assertEquals(2, providers.getRowCount());
    assertEquals("RAID Hardware Provider", providers.getValueAt(0, 0));
    assertEquals(frame.getProperty("ProviderInforPanel_Hardware"), providers.getValueAt(0, 3));
    assertEquals("Host Software Provider", providers.getValueAt(1, 0));
    assertEquals(frame.getProperty("ProviderInforPanel_Software"), providers.getValueAt(1, 3));

    // O-3
    select(frame.sysInfor.getRootNode());
    assertSame(frame.sysInfor, frame.contentViewSP.getViewport().getView());
    JTabbedPane tabs = (JTabbedPane) field(frame.sysInfor, SubSystemInforPane.class, "sysTabs");
    assertEquals(1, tabs.getTabCount());
    assertEquals("ES F16F-R2A2A", tabs.getTitleAt(0));
    JTable sys = table(frame.sysInfor, SubSystemInforPane.class, "sysTable");
    assertEquals(1, sys.getRowCount());
    assertEquals("ES F16F-R2A2A", sys.getValueAt(0, 0));
    assertEquals(1, table(frame.sysInfor, SubSystemInforPane.class, "controllerTable").getRowCount());
    assertEquals(12, table(frame.sysInfor, SubSystemInforPane.class, "driveTable").getRowCount());
    assertEquals(0, frame.sysInfor.lunTable.getRowCount());

    // O-4 the ports of the host; the host of the HBA report shows once it has come
    select(frame.hostInforPane.getRootNode());
    assertSame(frame.hostInforPane, frame.contentViewSP.getViewport().getView());
    JTable ports = frame.hostInforPane.portTable;
    assertEquals(2, ports.getRowCount());
    assertEquals("10000000C9A1B201", ports.getValueAt(0, 1));
    assertEquals("10000000C9A1B202", ports.getValueAt(1, 1));
    final JTable hosts = table(frame.hostInforPane, HostSystemInforPane.class, "hostTable");
    waitUntil("the reported host", new Until() {
      boolean holds() throws Exception {
        select(frame.hostInforPane.getRootNode()); // a user looks again
        return column(hosts, 0).contains("STANDIN-HOST");
      }
    });
    int row = column(hosts, 0).indexOf("STANDIN-HOST");
    assertEquals("10000000C9A1B201, 10000000C9A1B202", hosts.getValueAt(row, 2));

    // O-5 a LUN gives the host a disk
    select(frame.hostDeviceInfoPane.getRootNode());
    final JTable disks = table(frame.hostDeviceInfoPane, HostDeviceInfoPane.class, "diskTable");
    assertEquals(0, disks.getRowCount());
    createLunWithDisk("Parity", "1000", 0, 2);
    select(frame.hostDeviceInfoPane.getRootNode());
    assertEquals(1, disks.getRowCount());
    assertEquals("1000", String.valueOf(disks.getValueAt(0, 1)));
    rows(disks, 0, 0);
    assertEquals("Fibre", ((javax.swing.JLabel) field(frame.hostDeviceInfoPane, HostDeviceInfoPane.class, "busValue")).getText());
    javax.swing.JButton showLun = (javax.swing.JButton) field(frame.hostDeviceInfoPane, HostDeviceInfoPane.class, "showLunButton");
    javax.swing.JButton showPort = (javax.swing.JButton) field(frame.hostDeviceInfoPane, HostDeviceInfoPane.class, "showPortButton");
    assertTrue(showLun.isEnabled());
    assertTrue(showPort.isEnabled());
    GuiTestSupport.press(showLun);
    idle();
    assertSame(frame.sysInfor.getRootNode(), frame.naviTree.getSelectionPath().getLastPathComponent());
    assertSame(frame.sysInfor, frame.contentViewSP.getViewport().getView());
    assertEquals(1, frame.sysInfor.lunTable.getRowCount());
    assertEquals(0, frame.sysInfor.lunTable.getSelectedRow());
    assertEquals("Parity", frame.sysInfor.lunTable.getValueAt(0, 6));
    assertEquals(1, table(frame.sysInfor, SubSystemInforPane.class, "plexTable").getRowCount());

    select(frame.hostDeviceInfoPane.getRootNode());
    rows(disks, 0, 0);
    GuiTestSupport.press(showPort);
    idle();
    assertSame(frame.hostInforPane.getRootNode(), frame.naviTree.getSelectionPath().getLastPathComponent());
    assertSame(frame.hostInforPane, frame.contentViewSP.getViewport().getView());
    assertEquals(0, ports.getSelectedRow()); // the first port of the LUN's unmasking list
  }
}
