package veltevan;

import static org.junit.Assert.*;

import jalterix.EIException;
import jalterix.data.EIObject;
import jalterix.dataService.SpaceThresholdDes;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import org.junit.Test;
import veltevan.snapshot.DataServicePane;
import veltevan.snapshot.SASSpaceConfigFrame;
import veltevan.snapshot.SnapshotTreePanel;

/** M-1 to M-6: a snapshot container is created with its first set, extended, given thresholds, repaired, viewed and kept while it holds a set. */
public class SnapshotContainerTest extends DataServiceTestBase {

  @Test
  public void containerIsCreatedExtendedAndKept() throws Exception {
    loginLicensed(1);
    snapshotPane("configSnapshotString");

    // M-2, once with the source on the container's own partition
    createContainer(0, 0);
    answer("configSnapshot_createSAS_samePartition", JOptionPane.OK_OPTION);
    pick(pane.sasFrame, "sourceldlabelpanel", "sourcePartitionpanel", 1);
    press(pane.sasFrame, "jButton5");
    DummySAS sas = created();
    assertEquals(1, model("bass").size());
    waitForRows(table("SASTable"), 1);
    only(device.BASs, 1);
    assertEquals(70, device.realDevice.getSpaceThreadHold(sas.realSAS).getPercent(0));
    // the container's partition cannot be split: the controller refuses and the refusal reaches the caller
    try {
      ld.splitPartition(0, 100);
      fail("the container's partition was split");
    } catch (EIException expected) {
    }

    // M-3 on partition 2
    command(table("SASTable"), 0, "configSnapshot_extendSAS");
    waitVisible(pane.sasFrame);
    pick(pane.sasFrame, "sasExtendTargetldlabelpanel", "sasExtendTargetPartitionpanel", 2);
    press(pane.sasFrame, "jButtonExtendSAS");
    settle();
    waitForSize(model("mes"), 2);
    only(device.SASMEs, 2);
    settle();

    // M-4: a threshold of 150 % is refused, then 80 % and 90 % with purge
    command(table("SASTable"), 0, "configSnapshot_spaceSAS");
    SASSpaceConfigFrame space = pane.sasspaceFrame;
    waitVisible(space);
    final DefaultTableModel rows = (DefaultTableModel) member(space, "tableModel");
    assertEquals("70", rows.getValueAt(0, 1));
    rows.setValueAt("150", 0, 1);
    press(space, "but_ok");
    answer("installationWizard_msg_percentage_1_99", JOptionPane.OK_OPTION);
    rows.setValueAt("80", 0, 1);
    press(space, "but_add");
    Thread.sleep(500);
    rows.setValueAt("90", 1, 1);
    rows.setValueAt(((javax.swing.JComboBox) member(space, "cbx_action")).getItemAt(1), 1, 2);
    press(space, "but_ok");
    for (int i = 0; i < 50 && space.isVisible(); i++)
      Thread.sleep(100);
    SpaceThresholdDes saved = device.realDevice.getSpaceThreadHold(sas.realSAS);
    assertEquals(2, saved.getThresholdCount());
    assertEquals(80, saved.getPercent(0));
    assertEquals(SpaceThresholdDes.ACTION_PURGE, saved.getAction(1));

    // M-6: shut down and restarted, the logical drive leaves the container off-line and inconsistent
    for (int i = 0; i < 50 && device.realDevice.setLogicalDriveOffline(ld.getId()) != 0; i++)
      Thread.sleep(200);
    for (int i = 0; i < 50 && device.realDevice.setLogicalDriveOnline(ld.getId()) != 0; i++)
      Thread.sleep(200);
    waitForStatus(0x101, 0x101);
    command(table("SASTable"), 0, "configSnapshot_bringOnlineSAS");
    waitForStatus(0x1, 0);
    command(table("SASTable"), 0, "configSnapshot_recoverSAS");
    waitForStatus(0x300, 0x200);
    command(table("SASTable"), 0, "configSnapshot_clearSuspectData");
    waitForStatus(0x301, 0);

    // M-5: the container holds a set, so it stays
    command(table("SASTable"), 0, "configSnapshot_deleteSAS");
    answer("configSnapshotPanel_askDelSC", JOptionPane.YES_OPTION);
    answer("configSnapshot_deleteSASFailed_withChild", JOptionPane.OK_OPTION);
    assertEquals(1, model("sass").size());

    // M-1: the container's information with its mount status
    selectNode(f.getProperty("arraySnapshotString"));
    final JTree tree = (JTree) field(f.dataServicePane.basTreePane, SnapshotTreePanel.class, "jTree1");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        tree.setSelectionRow(1);
      }
    });
    JTable summary = f.dataServicePane.tabSummary;
    boolean mounted = false;
    for (int i = 0; i < 50 && !mounted; i++) {
      Thread.sleep(100);
      for (int r = 0; r < summary.getRowCount(); r++)
        mounted |= f.getProperty("configDSSAS_MountExtra_MountCompletionStatus").equals(summary.getValueAt(r, 0));
    }
    assertTrue(mounted);

    // M-1 the usage chart of a container that its set fills: 100% (the chart's own updates wait meanwhile)
    sas = (DummySAS) only(device.SASs, 1);
    DummyBAS set = (DummyBAS) sas.getBelongBAS().get(0);
    Object chart = field(f.dataServicePane, DataServicePane.class, "pieCharThrd");
    java.lang.reflect.Method usage = chart.getClass().getDeclaredMethod("refresh", new Class[] {DummySAS.class, boolean.class});
    usage.setAccessible(true);
    Map parts;
    synchronized (sas) {
      set.realBAS.setValueOnSource("DataBlockSize", sas.realSAS.getDataAreaSectionSize());
      set.realBAS.setValueOnSource("TotalNumberOfDataBlocksAllocated", sas.realSAS.getDataAreaSectionsCountMECombined());
      parts = (Map) usage.invoke(chart, new Object[] {sas, Boolean.FALSE});
    }
    assertTrue(parts.toString(), parts.containsKey(set.realBAS.getBASIdString() + " 100.0%"));
  }

  /** Waits until the status bits of the stand-in's container, and then of the GUI's, have the value */
  void waitForStatus(int bits, int value) throws Exception {
    for (int i = 0; i < 50 && (status() & bits) != value; i++)
      Thread.sleep(100);
    assertEquals(value, status() & bits);
    DummySAS sas = (DummySAS) only(device.SASs, 1);
    for (int i = 0; i < 50 && (sas.realSAS.getStatus() & bits) != value; i++)
      Thread.sleep(100);
  }

  int status() throws Exception {
    return ((EIObject) model("sass").get(0)).getIntValue("SASStatusFlags");
  }
}
