package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.ArrayList;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.Test;
import veltevan.Installation.AdvanceInstallWizardPane;
import veltevan.Installation.InstallWizardPane;

/**
 * C-2 without a data-service licence: the wizard's spare and RAID steps make a logical drive with a
 * spare and map it; its snapshot step stays hidden.
 */
public class InstallWizardTest extends LogicalDriveTestBase {
  AdvanceInstallWizardPane wizard;

  Object control(String name) throws Exception {
    return field(wizard, AdvanceInstallWizardPane.class, name);
  }

  void pick(String name, final String item) throws Exception {
    final JComboBox box = (JComboBox) control(name);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        box.setSelectedItem(item);
      }
    });
    assertEquals(item, box.getSelectedItem());
  }

  void next() throws Exception {
    GuiTestSupport.press((AbstractButton) control("btnNext"));
  }

  /** Opens the wizard, ticks the box of its first step and makes a RAID 5 of three drives */
  void makeRaid5(InstallWizardPane start, final String box) throws Exception {
    GuiTestSupport.press((AbstractButton) field(start, InstallWizardPane.class, "btnAdvanceWizard"));
    wizard = (AdvanceInstallWizardPane) GuiTestSupport.waitForWindow(AdvanceInstallWizardPane.class);
    assertFalse(((java.awt.Component) control("spareSnapPane2")).isVisible()); // no licence, no snapshot
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((AbstractButton) control(box)).doClick();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    next();
    pick("raidLevelInput1", "3");
    pick("raidLevelInput2", f.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
    next(); // the summary
    next(); // the drives are made
  }

  @Test
  public void wizardMakesAMappedDriveWithASpare() throws Exception {
    login();
    selectNode(f.getProperty("configQuickInstallationWizardString"));
    InstallWizardPane start = (InstallWizardPane) field(f, MainFrame.class, "installWizardPane");
    makeRaid5(start, "spareSnapInput1");
    ArrayList lds = list("logicalDrives");
    waitForSize(lds, 1);
    EIObject ld = (EIObject) lds.get(0);
    assertEquals(6, ld.getIntValue("LogicalDriveRAIDLevelAfterMigration"));
    assertEquals(3, ld.getIntValue("On-LineSCSIDriveCount"));
    assertEquals(1, ld.getIntValue("SpareSCSIDriveCount"));
    ArrayList maps = list("lunMaps");
    waitForSize(maps, 1);
    assertEquals(ld.getIntValue("LogicalDriveID"), ((EIObject) maps.get(0)).getIntValue("LogicalVolumeID"));
    next(); // Finish
    for (int i = 0; i < 50 && wizard.isVisible(); i++)
      Thread.sleep(100);
    assertFalse(wizard.isVisible());

    // a mirror ticked without the licence: the two drives are made and the wizard shows its finish page
    makeRaid5(start, "spareSnapInput3");
    waitForSize(lds, 3);
    JTable finish = (JTable) control("finTable");
    for (int i = 0; i < 300 && finish.getRowCount() == 0; i++)
      Thread.sleep(100);
    assertTrue(finish.getRowCount() > 0);
  }
}
