package veltevan;

import static org.junit.Assert.*;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import org.junit.Test;
import standin.AgentStandIn;
import standin.Controller;
import veltevan.drive.DrivePane;

/** E-10: on Fibre drive channels an empty slot's drive is scanned in, and an absent drive's place added and cleared. */
public class ScanDriveTest extends LogicalDriveTestBase {

  void waitForDrive(int slot, int status) throws Exception {
    for (int i = 0; i < 100 && device.getDrive(slot).status != status; i++)
      Thread.sleep(100);
    assertEquals(status, device.getDrive(slot).status);
  }

  @Test
  public void emptySlotsAreScannedAddedAndCleared() throws Exception {
    standIn.stop();
    standIn = new AgentStandIn(AgentStandIn.DEFAULT_PORT, Controller.FIBRE_DRIVE_MODEL);
    standIn.start();
    login();
    selectNode(f.getProperty("maintainPhyDriveString"));
    DrivePane pane = f.drivePane;
    JTabbedPane tabs = (JTabbedPane) field(pane, DrivePane.class, "jTabbedPane1");
    AbstractButton apply = (AbstractButton) field(pane, DrivePane.class, "scanDeviceBut");

    // no drive sits in slot 13: its scan is refused
    clickTray(pane.frontView, 13);
    assertEquals(f.getProperty("maintainPhyDrive_ScanAddClearScsiDevice"), tabs.getTitleAt(tabs.getSelectedIndex()));
    GuiTestSupport.press(apply);
    JOptionPane error = GuiTestSupport.waitForOptionPane();
    assertEquals(f.getProperty("maintainPhyDrive_ScanScsiDevice_error_01"), error.getMessage());
    GuiTestSupport.answer(error, null, JOptionPane.OK_OPTION);

    // the drive in slot 16 is scanned in
    assertEquals(DummyDrive.STATUS_EMPTY, device.getDrive(16).status);
    clickTray(pane.frontView, 16);
    GuiTestSupport.press(apply);
    waitForDrive(16, DummyDrive.STATUS_GOOD);
    assertEquals("Fibre", device.getDrive(16).realDrive.getTypeString());

    // slot 14 keeps the place of an absent drive, which a clear drops (the pane greys Clear out on every slot)
    clickTray(pane.frontView, 14);
    GuiTestSupport.press((AbstractButton) field(pane, DrivePane.class, "rbAdd"));
    GuiTestSupport.press(apply);
    waitForDrive(14, DummyDrive.STATUS_BAD);
    assertEquals(f.getProperty("DriveStatus_DriveAbsent"), device.getDrive(14).getStatusString());
    device.getDrive(14).setScsiDeviceOperation(5, 2, -1);
    waitForDrive(14, DummyDrive.STATUS_EMPTY);
  }
}
