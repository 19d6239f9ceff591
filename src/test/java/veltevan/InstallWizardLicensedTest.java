package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.junit.Test;
import standin.Controller;
import veltevan.Installation.AdvanceInstallWizardPane;
import veltevan.Installation.InstallWizardPane;

/**
 * C-2 behind the licence (this test's own stand-in): the wizard makes a RAID 5 of three drives with a spare,
 * a snapshot container with its set on it, a mirror of it on three more drives, and maps it.
 */
public class InstallWizardLicensedTest extends MirrorTestBase {
  AdvanceInstallWizardPane wizard;

  Object control(String name) throws Exception {
    return field(wizard, AdvanceInstallWizardPane.class, name);
  }

  /** Ticks a check box, picks an item of a combo box or types into a text field of the wizard */
  void set(String name, final String value) throws Exception {
    final Object c = control(name);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        if (c instanceof AbstractButton)
          ((AbstractButton) c).doClick();
        else if (c instanceof JComboBox)
          ((JComboBox) c).setSelectedItem(value);
        else
          ((JTextComponent) c).setText(value);
      }
    });
    if (c instanceof JComboBox)
      assertEquals(value, ((JComboBox) c).getSelectedItem());
  }

  /** @return LD id and partition tag of the stand-in's ME, BAS or SMS record */
  static int[] media(Object record, String key) {
    byte[] b = ((EIObject) record).getByteValue(key);
    return new int[] {tool.Tool.getInt(b, 0, 4), tool.Tool.getInt(b, 4, 4)};
  }

  void next() throws Exception {
    GuiTestSupport.press((AbstractButton) control("btnNext"));
  }

  /** @return the row of the finish table: its name=value, as the user reads it */
  static String row(String name, Object uid) {
    return name + "=" + String.format("%016X", uid) + ";";
  }

  @Test
  public void wizardMakesASnapshotAndAMirror() throws Exception {
    ((Map) field(standIn.controller, Controller.class, "dsAttributes")).put("VolumeCopySplitMirrorSupportLevel", new Integer(1));
    grantDataService(1);
    speed(20);
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    f = GuiTestSupport.waitForDeviceWindow(dlg.frame); // licensed: no licence dialog
    device = f.getCurrentDevice();
    selectNode(f.getProperty("configQuickInstallationWizardString"));
    InstallWizardPane start = (InstallWizardPane) field(f, MainFrame.class, "installWizardPane");
    GuiTestSupport.press((AbstractButton) field(start, InstallWizardPane.class, "btnAdvanceWizard"));
    wizard = (AdvanceInstallWizardPane) GuiTestSupport.waitForWindow(AdvanceInstallWizardPane.class);

    // 1. advanced features: a spare, a snapshot and a mirror
    assertTrue(((Component) control("spareSnapPane2")).isVisible());
    assertTrue(((Component) control("spareSnapPane3")).isVisible());
    JTextComponent steps = (JTextComponent) control("leftPane"); // the first step covers more than the spare
    assertTrue(steps.getText(), steps.getText().contains(f.getProperty("installationWizard_step_advFeature")));
    set("spareSnapInput1", null);
    set("spareSnapInput2", null);
    set("spareSnapInput3", null);
    next();

    // 2. RAID level: three drives of RAID 5 (and a spare; three more for the mirror); too large a drive size is refused
    set("raidLevelInput1", "3");
    set("raidLevelInput2", f.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
    set("raidLevelInput3", "10000000");
    next();
    answer("Dialog_tooLarge", JOptionPane.OK_OPTION);
    String largest = String.valueOf(field(wizard, AdvanceInstallWizardPane.class, "MaxAvailibleDriveSize"));
    JTextComponent size = (JTextComponent) control("raidLevelInput3");
    for (int i = 0; i < 50 && !largest.equals(size.getText()); i++) // set back to the largest size once the message has gone
      Thread.sleep(100);
    assertEquals(largest, size.getText());
    set("raidLevelInput3", "20000");
    next();

    // 3. snapshot allocation: 30 % for the container, 70 % for the volume
    final JSpinner sas = (JSpinner) control("snapshotAllocPaneInput1");
    for (int i = 0; i < 50 && !sas.isShowing(); i++)
      Thread.sleep(100);
    assertTrue(sas.isEnabled());
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        sas.setValue(new Integer(30));
      }
    });
    assertEquals(new Integer(70), ((JSpinner) control("snapshotAllocPaneInput2")).getValue());
    next();

    // 4. summary
    JTable summary = (JTable) control("summaryTable");
    for (int i = 0; i < 50 && summary.getRowCount() == 0; i++)
      Thread.sleep(100);
    assertEquals("Yes", summary.getValueAt(0, 1));
    assertEquals("Yes", summary.getValueAt(1, 1));
    assertEquals("Yes", summary.getValueAt(2, 1));
    next(); // the work is done

    ArrayList lds = list("logicalDrives");
    waitForSize(lds, 2);
    EIObject ld1 = (EIObject) lds.get(0), ld2 = (EIObject) lds.get(1);
    assertEquals(6, ld1.getIntValue("LogicalDriveRAIDLevelAfterMigration"));
    assertEquals(3, ld1.getIntValue("On-LineSCSIDriveCount"));
    assertEquals(1, ld1.getIntValue("SpareSCSIDriveCount"));
    assertEquals(3, ld2.getIntValue("On-LineSCSIDriveCount"));
    int id1 = ld1.getIntValue("LogicalDriveID"), id2 = ld2.getIntValue("LogicalDriveID");
    waitForModel("smps", 1);
    assertEquals(2, model("sass").size()); // the snapshot's container on drive 1, the mirror target's on drive 2
    assertEquals(id1, media(model("mes").get(0), "LogicalMediaID")[0]);
    assertEquals(id2, media(model("mes").get(1), "LogicalMediaID")[0]);
    int[] container = media(model("mes").get(0), "LogicalMediaID"), set = media(model("bass").get(0), "AffiliatedLogicalMediaID");
    assertEquals(1, model("bass").size());
    assertEquals(id1, set[0]); // the set takes snapshots of the volume, the other partition of drive 1
    assertTrue(set[1] != container[1]);
    assertEquals(2, model("smss").size());
    assertArrayEquals(set, media(model("smss").get(0), "AffiliatedLogicalMediaID")); // the volume is mirrored
    assertEquals(id2, media(model("smss").get(1), "AffiliatedLogicalMediaID")[0]); // to drive 2
    assertEquals(((EIObject) model("smss").get(0)).getLongValue("SMSUniqueID"), newest().getLongValue("SourceSMSUniqueID")); // the pair
    assertEquals(((EIObject) model("smss").get(1)).getLongValue("SMSUniqueID"), newest().getLongValue("DestinationSMSUniqueID"));
    ArrayList maps = list("lunMaps");
    waitForSize(maps, 1);
    assertEquals(id1, ((EIObject) maps.get(0)).getIntValue("LogicalVolumeID"));
    assertEquals(1, ((EIObject) maps.get(0)).getIntValue("PartitionNumber")); // the volume after the container

    // 5. finish: the new drives with their container, set and mirror volumes
    JTable fin = (JTable) control("finTable");
    for (int i = 0; i < 100 && !wizard.isVisible(); i++)
      Thread.sleep(100);
    String shown = "";
    for (int r = 0; r < fin.getRowCount(); r++)
      shown += fin.getValueAt(r, 0) + "=" + fin.getValueAt(r, 1) + "; ";
    EIObject sas1 = (EIObject) model("sass").get(0), sas2 = (EIObject) model("sass").get(1);
    EIObject bas = (EIObject) model("bass").get(0), sms1 = (EIObject) model("smss").get(0), sms2 = (EIObject) model("smss").get(1);
    assertTrue(shown, shown.contains(row(f.getProperty("installationWizard_newLdSASID"), sas1.getLongValue("SectionAllocationSystemUniqueID"))));
    assertTrue(shown, shown.contains(row(f.getProperty("installationWizard_newLdSASID"), sas2.getLongValue("SectionAllocationSystemUniqueID"))));
    assertTrue(shown, shown.contains(row(f.getProperty("installationWizard_newLdBASID"), bas.getLongValue("BlockAssociationSystemUniqueID"))));
    assertTrue(shown, shown.contains(row(f.getProperty("installationWizard_newLdSrcSMSID"), sms1.getLongValue("SMSUniqueID"))));
    assertTrue(shown, shown.contains(row(f.getProperty("installationWizard_newLdDstSMSID"), sms2.getLongValue("SMSUniqueID"))));
    only(device.SASs, 2); // and the device's lists
    only(device.BASs, 1);
    only(device.SMPs, 1);
    next(); // Finish
    for (int i = 0; i < 50 && wizard.isVisible(); i++)
      Thread.sleep(100);
    assertFalse(wizard.isVisible());
  }
}
