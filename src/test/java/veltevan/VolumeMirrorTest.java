package veltevan;

import static org.junit.Assert.*;

import java.util.ArrayList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import org.junit.Test;

/** M-19 to M-29: a volume mirror is created, synchronised, paused, split, re-mirrored, named, mapped and deleted. */
public class VolumeMirrorTest extends MirrorTestBase {

  @Test
  public void mirrorIsCreatedSplitAndDeleted() throws Exception {
    loginMirrors();
    selectNode(f.getProperty("configSplitMirrorString"));
    mirrors = f.splitMirrorPane;

    // M-19: partition 1 mirrored to partition 2 of the same drive, the container on partition 0
    popup("SMSTable", -1, "jPopupMenuSMS", "SplitMirror_MenuItem_CreateMirror");
    pair(1, 2);
    assertEquals(2, model("smss").size());
    waitForState(2, 0);

    // M-25 refused by the controller, which no longer has the pair synchronised: the host's source volume is unlocked again
    click("SMSTable", 0, false);
    jalterix.data.EIObject smp = newest();
    int synced = smp.getIntValue("SMPSyncCompletionTime");
    JMenuItem split = null;
    for (int i = 0; i < 20 && (split == null || !split.isEnabled()); i++) {
      Thread.sleep(1000);
      click("belongSMSTable", 0, true);
      split = GuiTestSupport.item((JPopupMenu) field(mirrors, mirrors.getClass(), "jPopupMenuBelongSMS"), f.getProperty("SplitMirror_MenuItem_SplitOff"));
    }
    Object map = lunMap(ld.getId(), 1); // the host sees the source, so it locks it
    list("lunMaps").add(map);
    smp.setValueOnSource("SMPSyncCompletionTime", 0); // after the window has read the pair
    GuiTestSupport.press(split);
    answer("SplitMirror_SplitOffFailed", JOptionPane.OK_OPTION);
    Object host = field(standIn.controller, standin.Controller.class, "snapshotHost");
    assertEquals(0, ((java.util.Map) field(host, host.getClass(), "handles")).size());
    assertTrue(((Integer) field(host, host.getClass(), "nextHandle")).intValue() > 1); // it was locked
    list("lunMaps").remove(map);
    smp.setValueOnSource("SMPSyncCompletionTime", synced);

    // M-25
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_SplitOff");
    waitForState(1, 1);

    // M-23 slowly, then M-26 pauses and continues it
    speed(1);
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_StartReMirroring");
    waitForState(3, 2);
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_PauseSync");
    waitForState(4, 4);
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_ContiSync");
    waitForState(4, 0);
    speed(20);
    waitForState(2, 0);

    // M-27: a name of more than 16 characters is refused, then a name and the priority High, which the dialog shows again
    String high = f.getProperty("SplitMirror_CboxHigh");
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_NamingSMP");
    name("a-name-of-twenty-chars", high);
    answer("SplitMirror_Msg_VMNaming2Long", JOptionPane.OK_OPTION);
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_NamingSMP");
    name("nightly", high);
    DummySMP pair = (DummySMP) only(device.SMPs, 1);
    for (int i = 0; i < 50 && !"High".equals(device.realDevice.getLabel(pair.realSMP, "SplitMirrorPairVolumeSyncPriority")); i++)
      Thread.sleep(100);
    assertEquals("nightly", device.realDevice.getLabel(pair.realSMP, "ExtAplSpc"));
    assertEquals("High", device.realDevice.getLabel(pair.realSMP, "SplitMirrorPairVolumeSyncPriority"));
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_NamingSMP");
    javax.swing.JDialog dialog = (javax.swing.JDialog) GuiTestSupport.waitForWindow(javax.swing.JDialog.class);
    assertEquals(high, ((javax.swing.JComboBox) GuiTestSupport.find(dialog.getContentPane(), javax.swing.JComboBox.class, null)).getSelectedItem());
    GuiTestSupport.press((javax.swing.AbstractButton) GuiTestSupport.find(dialog.getContentPane(), javax.swing.AbstractButton.class, f.getProperty("ButCancel")));

    // M-29: split off again, the target to channel 1, LUN 4, and unmapped
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_SplitOff");
    waitForState(1, 1);
    ArrayList maps = list("lunMaps");
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "configSnapshot_MapLun");
    panel = f.hostlunpanel;
    frame();
    set("jComboBox8", "1");
    set("jComboBox11", "4");
    press("jButton5");
    waitForSize(maps, 1);
    assertEquals(4, ((jalterix.data.EIObject) maps.get(0)).getIntValue("LUN"));
    click("belongSMSTable", 0, true);
    JMenuItem unmap = GuiTestSupport.item((javax.swing.JPopupMenu) field(mirrors, mirrors.getClass(), "jPopupMenuBelongSMS"), "CHL 1 / ID 112 / LUN 4");
    GuiTestSupport.press(unmap);
    answer("hostLunMapFrameTitle_UnmapLun", JOptionPane.YES_OPTION);
    waitForSize(maps, 0);

    // M-28: the target's drive shut down
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_ShutdownDest");
    answer("maintainLdPanel_LdMsg_AskShutdownLD", JOptionPane.YES_OPTION);
    answer("maintainLdPanel_LdMsg_ShutdownCmdOk", JOptionPane.OK_OPTION);
    for (int i = 0; i < 50 && (record("logicalDrives", ld.getId()).getIntValue("LogicalDriveStateConditions") & 0x02) == 0; i++)
      Thread.sleep(200);
    assertTrue((record("logicalDrives", ld.getId()).getIntValue("LogicalDriveStateConditions") & 0x02) != 0);
    for (int i = 0; i < 50 && device.realDevice.setLogicalDriveOnline(ld.getId()) != 0; i++)
      Thread.sleep(200);

    // M-22, then M-21 of each volume
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_DeleteMirror");
    answer("SplitMirror_Msg_askDelVM", JOptionPane.YES_OPTION);
    waitForModel("smps", 0);
    popup("SMSTable", 0, "jPopupMenuSMS", "SplitMirror_MenuItem_DeleteSMS");
    answer("SplitMirror_Msg_askDelVS", JOptionPane.YES_OPTION);
    waitForModel("smss", 1);
  }
}
