package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.ArrayList;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import org.junit.Test;
import veltevan.hostlunmap.LunMapFrame;

/** G-1 to G-4 and G-6: LUNs are mapped and unmapped, filtered, and iSCSI initiators named on the controller. */
public class HostLunMapTest extends HostLunMapTestBase {

  @Test
  public void lunsFiltersAndInitiatorsReachTheController() throws Exception {
    login();
    DummyLD ld = createRaid5(new int[] {1, 2, 3});
    selectNode(f.getProperty("configHostLunMapString"));
    panel = f.hostlunpanel;
    ArrayList maps = list("lunMaps"), initiators = list("iscsiInitiators");

    // G-6 add, then a second initiator of the same name is refused
    command(panel.WWNTable, -1, "hostLunMapMenu_AddIQN");
    frame();
    set("cboxHostIQN", "iqn.1991-05.com.example:host1");
    set("txtAliasName", "host1");
    set("texIPAddr", "127.0.0.21");
    press("butIQNApply");
    answer("hostLunMapCreateIQN_MessageOk", JOptionPane.OK_OPTION);
    assertEquals(1, initiators.size());
    EIObject host = (EIObject) initiators.get(0);
    assertEquals("127.0.0.21", tool.Tool.getIPString(host.getByteValue("IPAddress"), 0));
    command(panel.WWNTable, -1, "hostLunMapMenu_AddIQN");
    frame();
    set("cboxHostIQN", "iqn.1991-05.com.example:host1");
    set("txtAliasName", "host2");
    press("butIQNApply");
    answer("hostLunMap_Message_IntiatorNameDuplicated", JOptionPane.OK_OPTION);
    assertEquals(1, initiators.size());

    // G-6 edit
    command(panel.WWNTable, 0, "hostLunMapMenu_EditIQN");
    frame();
    set("txtAliasName", "host1b");
    press("butIQNApply");
    answer("hostLunMapEditIQN_MessageOk", JOptionPane.OK_OPTION);
    assertEquals("host1b", host.getStringValue("AliasName").trim());

    // G-1 partition 0 to channel 1, ID 112, LUN 3
    command(panel.HostLunTable, -1, "hostLunMapMenu_MapLun");
    frame();
    set("jComboBox8", "1");
    set("jComboBox11", "3");
    press("jButton5");
    waitForSize(maps, 1);
    EIObject map = (EIObject) maps.get(0);
    assertEquals(1, map.getIntValue("LogicalHostChannelNumber"));
    assertEquals(112, map.getIntValue("SCSIID"));
    assertEquals(3, map.getIntValue("LUN"));
    assertEquals(ld.getId(), map.getIntValue("LogicalVolumeID"));
    assertEquals(0, map.getIntValue("modes"));
    for (int i = 0; i < 50 && panel.HostLunTable.getRowCount() != 1; i++)
      Thread.sleep(100);
    assertEquals("3", panel.HostLunTable.getValueAt(0, 3));

    // G-2
    command(panel.HostLunTable, 0, "hostLunMapMenu_UnmapLun");
    answer("hostLunMapFrameTitle_UnmapLun", JOptionPane.YES_OPTION);
    waitForSize(maps, 0);
    for (int i = 0; i < 50 && panel.HostLunTable.getRowCount() != 0; i++) // the pane follows the controller's answer
      Thread.sleep(100);

    // G-3 partition 0 to channel 4, ID 0, LUN 2 for the initiator only, read/write
    command(panel.HostLunTable, -1, "hostLunMapMenu_MapLun");
    frame();
    set("jComboBox8", "4");
    set("jComboBox11", "2");
    press("jButton6");
    waitFor("jButton3");
    set("jTextField1", "web-servers");
    set("jComboBox6", f.getProperty("hostLunMapFrameAccessMode_ReadWrite"));
    press("jButton3");
    waitForSize(maps, 1);
    EIObject filter = (EIObject) maps.get(0);
    assertEquals(1, filter.getIntValue("modes")); // include, read/write
    assertEquals("0000000000000001", tool.Tool.getHexBytesString(filter.getByteValue("HostID")));
    assertEquals("web-servers", filter.getStringValue("NameLabel").trim());
    for (int i = 0; i < 50 && panel.HostLunFilterTable.getRowCount() != 1; i++)
      Thread.sleep(100);
    assertEquals(1, panel.HostLunFilterTable.getRowCount());

    // G-4: the filter clicked is the one removed; the click offers its host, not its name, to the map dialog
    selects = true;
    Thread.sleep(2000); // the pane's refresh after the filter
    command(panel.HostLunFilterTable, 0, "hostLunMapMenu_UnmapFilter");
    JComboBox hosts = (JComboBox) field(panel.lunframe, LunMapFrame.class, "jComboBox10");
    for (int i = 0; i < hosts.getItemCount(); i++)
      assertFalse(hosts.getItemAt(i).toString().equals("web-servers"));
    answer("hostLunMapFrameTitle_UnmapFilter", JOptionPane.YES_OPTION);
    waitForSize(maps, 0);

    // G-6 delete
    command(panel.WWNTable, 0, "hostLunMapMenu_DeleteIQN");
    answer("hostLunMapFrameTitle_RemoveIQN", JOptionPane.YES_OPTION);
    answer("hostLunMapDeleteIQN_MessageOk", JOptionPane.OK_OPTION);
    assertEquals(0, initiators.size());
  }
}
