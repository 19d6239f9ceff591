package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.ArrayList;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import org.junit.Test;
import standin.Controller;
import veltevan.Installation.QuickInstallPane;

/** C-1 on drives of two types that the controller does not mix: the levels and the logical drive follow the type picked. */
public class QuickInstallDriveTypeTest extends LogicalDriveTestBase {

  @Test
  public void driveIsMadeOfTheTypePicked() throws Exception {
    EIObject page0 = (EIObject) ((Map) field(standIn.controller, Controller.class, "pages")).get(new Integer(0));
    page0.setValueOnSource("EISpecCompSpecMajorVersion", 2); // EI 02.30: before controllers mixed drive types
    page0.setValueOnSource("EISpecCompSpecMinorVersion", 30);
    disk(12).setValueOnSource("DriveType", 4); // one SATA drive beside eleven SAS ones
    speed(20);
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    f = GuiTestSupport.waitForDeviceWindow(dlg.frame); // no snapshots on EI 02.30, so no licence window
    selectNode(f.getProperty("configQuickInstallString"));
    QuickInstallPane pane = f.quickInstallPane;
    final JComboBox type = (JComboBox) field(pane, QuickInstallPane.class, "cbxDriveType");
    final JComboBox level = (JComboBox) field(pane, QuickInstallPane.class, "cbxLevel");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        type.setSelectedItem("SATA");
      }
    });
    assertEquals(1, level.getItemCount()); // one SATA drive: no RAID level of several drives is offered
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        type.setSelectedItem("SAS");
        level.setSelectedItem(f.getProperty("configCreateLdPanel_RaidLevel_Raid5Spare"));
      }
    });
    GuiTestSupport.press((AbstractButton) field(pane, QuickInstallPane.class, "butApply"));
    answer("configQuickInstallMessage_createLD_confirm", JOptionPane.YES_OPTION);

    ArrayList lds = list("logicalDrives");
    waitForSize(lds, 1);
    EIObject ld = (EIObject) lds.get(0);
    assertEquals(10, ld.getIntValue("On-LineSCSIDriveCount"));
    assertEquals(1, ld.getIntValue("SpareSCSIDriveCount"));
  }
}
