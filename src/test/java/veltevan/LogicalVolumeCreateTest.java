package veltevan;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import org.junit.Test;
import veltevan.logicalVolume.LvCreatePane;
import veltevan.view.LdListViewPane;

/** D-1 in the create pane, of a drive picked that then starts adding a drive: the pane warns and makes no volume. */
public class LogicalVolumeCreateTest extends LogicalDriveTestBase {

  @Test
  public void volumeOfADriveAddingADriveIsNotMade() throws Exception {
    login();
    createRaid5(new int[] {1, 2, 3});
    final DummyLD ld = createRaid5(new int[] {4, 5, 6});
    waitForNotices();
    selectNode(f.getProperty("configCreateLvString"));
    final JList drives = (JList) field(field(f.lvPane1, LvCreatePane.class, "ldView"), LdListViewPane.class, "listLd");
    for (int i = 0; i < 50 && ((DefaultListModel) drives.getModel()).indexOf(ld) < 0; i++)
      Thread.sleep(100);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        int at = ((DefaultListModel) drives.getModel()).indexOf(ld);
        Rectangle r = drives.getCellBounds(at, at);
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
        for (int i = 0; i < ids.length; i++)
          drives.dispatchEvent(new MouseEvent(drives, ids[i], System.currentTimeMillis(), 0, r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1));
      }
    });
    speed(1);
    ld.addDisk(LogicalVolumeTest.list(device.getDrive(7)));
    for (int i = 0; i < 50 && !ld.isAddDrive(); i++)
      Thread.sleep(100); // the window hears of it
    GuiTestSupport.press(button(f.lvPane1, LvCreatePane.class, "butOk"));
    answer("configExistLvPanel_Msg_AddDrvNow", JOptionPane.OK_OPTION);
    assertNull(GuiTestSupport.optionPaneWithin(30)); // nothing is tried after the warning
    assertTrue(list("logicalVolumes").isEmpty());
  }
}
