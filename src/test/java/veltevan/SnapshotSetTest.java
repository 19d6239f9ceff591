package veltevan;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import org.junit.Test;
import veltevan.snapshot.SASSpaceConfigFrame;

/** M-7 to M-9, M-14, M-18, M-5: a second snapshot set is created, named, given a threshold and deleted; the container is reset and deleted. */
public class SnapshotSetTest extends DataServiceTestBase {

  @Test
  public void setIsCreatedNamedAndDeleted() throws Exception {
    loginLicensed(1);
    snapshotPane("configSnapshotString");
    createContainer(0, 1);
    created();

    // M-7: partition 1 is the source of a set already; partition 3 takes the second
    command(table("SASTable"), 0, "configSnapshot_createBAS");
    waitVisible(pane.basFrame);
    pick(pane.basFrame, "sourceldlabelpanel", "sourcePartitionpanel", 1);
    press(pane.basFrame, "but_ok");
    answer("configSnapshot_createBAS_haveBeenUsed", JOptionPane.OK_OPTION);
    pick(pane.basFrame, "sourceldlabelpanel", "sourcePartitionpanel", 3);
    press(pane.basFrame, "but_ok");
    waitForModel("bass", 2);
    only(device.BASs, 2);
    JTable sets = table("BASTable");
    waitForRows(sets, 2);
    DummyBAS second = (DummyBAS) sets.getValueAt(1, 0);

    // M-14: a name of more than 32 characters is refused
    command(sets, 1, "configSnapshot_setName");
    input("a-name-of-more-than-thirty-two-characters", "");
    answer("configSnapshot_setNameExceed32", JOptionPane.OK_OPTION);
    command(sets, 1, "configSnapshot_setName");
    input("nightly", "database volume");
    settle();
    assertEquals("nightly", device.realDevice.getBASorBATLabel(second.realBAS, true));
    assertEquals("database volume", device.realDevice.getBASorBATLabel(second.realBAS, false));

    // M-9
    command(sets, 1, "configSnapshot_spaceBAS");
    SASSpaceConfigFrame space = pane.spaceFrame;
    waitVisible(space);
    press(space, "but_add");
    Thread.sleep(500);
    ((DefaultTableModel) member(space, "tableModel")).setValueAt("50", 0, 1);
    press(space, "but_ok");
    settle();
    assertEquals(50, device.realDevice.getSpaceThreadHold(second.realBAS).getPercent(0));

    // M-8
    command(sets, 1, "configSnapshot_deleteBAS");
    answer("configSnapshotPanel_askDelSS", JOptionPane.YES_OPTION);
    waitForModel("bass", 1);

    // M-18: the hidden reset, "resetbart" typed while the mouse button is held on the container
    final JTable containers = table("SASTable");
    command(containers, 0, null);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        containers.dispatchEvent(new MouseEvent(containers, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        String word = "resetbart";
        for (int i = 0; i < word.length(); i++)
          containers.dispatchEvent(new KeyEvent(containers, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, word.charAt(i)));
      }
    });
    javax.swing.SwingUtilities.invokeLater(new Runnable() { // the question it asks is modal
      public void run() {
        containers.dispatchEvent(new MouseEvent(containers, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      }
    });
    answer("configSnapshotPanel_askResetSC", JOptionPane.YES_OPTION);
    waitForModel("bass", 0);

    // M-5
    command(containers, 0, "configSnapshot_deleteSAS");
    answer("configSnapshotPanel_askDelSC", JOptionPane.YES_OPTION);
    waitForModel("sass", 0);
    waitForSize(model("mes"), 0);
  }
}
