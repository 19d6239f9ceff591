package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.ArrayList;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import org.junit.Test;
import veltevan.Installation.QuickInstallPane;

/** C-1: quick installation makes one logical drive of every free drive, mapped to the first host LUN. */
public class QuickInstallTest extends LogicalDriveTestBase {

  @Test
  public void oneDriveOfAllDisksIsMapped() throws Exception {
    login();
    selectNode(f.getProperty("configQuickInstallString"));
    QuickInstallPane pane = f.quickInstallPane;
    final JComboBox level = (JComboBox) field(pane, QuickInstallPane.class, "cbxLevel");
    final AbstractButton apply = (AbstractButton) field(pane, QuickInstallPane.class, "butApply");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        level.setSelectedItem(f.getProperty("configCreateLdPanel_RaidLevel_Raid5Spare"));
      }
    });
    GuiTestSupport.press(apply);
    answer("configQuickInstallMessage_createLD_confirm", JOptionPane.YES_OPTION);

    ArrayList lds = list("logicalDrives");
    waitForSize(lds, 1);
    EIObject ld = (EIObject) lds.get(0);
    assertEquals(6, ld.getIntValue("LogicalDriveRAIDLevelAfterMigration"));
    assertEquals(11, ld.getIntValue("On-LineSCSIDriveCount"));
    assertEquals(1, ld.getIntValue("SpareSCSIDriveCount"));
    waitForSize(list("lunMaps"), 1); // the map follows the drive
    EIObject map = (EIObject) list("lunMaps").get(0);
    assertEquals(ld.getIntValue("LogicalDriveID"), map.getIntValue("LogicalVolumeID"));
    assertEquals(112, map.getIntValue("SCSIID")); // the lowest ID of channel 0
    assertEquals(0, map.getIntValue("LUN"));
    for (int i = 0; i < 50 && f.hostlunpanel.HostLunTable.getRowCount() != 1; i++)
      Thread.sleep(100);
    assertEquals(1, f.hostlunpanel.HostLunTable.getRowCount());

    // once a logical drive exists the pane says so and offers nothing
    selectNode(f.getProperty("maintainLdString"));
    selectNode(f.getProperty("configQuickInstallString"));
    JLabel said = (JLabel) field(f.desk.m_dlgMsg, veltevan.dialog.DlgMessage.class, "labMessage");
    for (int i = 0; i < 50 && !f.getProperty("configQuickInstallMessage_LDalreadyExist").equals(said.getText()); i++)
      Thread.sleep(100);
    assertEquals(f.getProperty("configQuickInstallMessage_LDalreadyExist"), said.getText());
    assertFalse(apply.isEnabled());
  }
}
