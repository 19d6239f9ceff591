package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import jalterix.data.VdsLun;
import jalterix.vds.VdsSystem;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import java.util.Vector;
import org.junit.Test;
import veltevan.vds.DriveConfigPane;
import veltevan.vds.LunConfigPane;
import veltevan.vds.VdsEvtPane;

/**
 * O-6, O-7: Create LUN refuses a wrong drive count itself and shows the service's refusal of a size the drives
 * can't hold, then makes a parity LUN of 3 drives (a logical drive of the controller, a "LUN created" event);
 * LUN configuration unmasks it from one port and deletes it; drive configuration refuses a hot spare of one of
 * its drives, and makes a free drive a hot spare and a free drive again.
 */
public class VdsLunTest extends VdsTestBase {

  @Test
  public void lunIsCreatedUnmaskedAndDeletedAndDriveBecomesSpare() throws Exception {
    openVds();
    final ArrayList lds = list("logicalDrives");

    // O-6 mistakes the pane finds; a size the drives can't hold, refused by the service
    createLun("Mirror", "1000", 0, 2);
    warned("CreateLunPane_Msg_DriveCount");
    createLun("Parity", "", 0, 2);
    warned("VdsConfigPane_Msg_SizeError");
    createLun("Parity", "10000000", 0, 2);
    JOptionPane refusal = GuiTestSupport.waitForOptionPane();
    assertEquals("There is not enough free space for the operation.", refusal.getMessage());
    assertEquals(frame.getVdsMessage("0x80042414"), refusal.getMessage());
    GuiTestSupport.answer(refusal, null, JOptionPane.OK_OPTION);
    assertEquals(0, lds.size());

    createLun("Parity", "1000", 0, 2);
    final LunConfigPane config = frame.lunConfigPane;
    final JTable luns = table(config, LunConfigPane.class, "lunTable");
    select(config.getRootNode());
    waitUntil("the new LUN", new Until() {
      boolean holds() throws Exception {
        if (luns.getRowCount() == 0)
          select(config.getRootNode());
        return luns.getRowCount() == 1;
      }
    });
    assertEquals(1, lds.size());
    EIObject ld = (EIObject) lds.get(0);
    assertEquals(1000, ld.getLongValue("Size-to-beofLogicalDrive") >> 11);
    for (int slot = 1; slot <= 3; slot++)
      assertEquals(ld.getIntValue("LogicalDriveID"), disk(slot).getIntValue("LogicalDriveID"));
    assertEquals(0, disk(4).getIntValue("LogicalDriveID"));
    assertEquals("1000", String.valueOf(luns.getValueAt(0, 2)));
    assertEquals("Parity", luns.getValueAt(0, 6));
    final JTable events = table(frame.evtPane, VdsEvtPane.class, "evtTable");
    waitUntil("the LUN created event", new Until() {
      boolean holds() {
        return event("VDS_NTT_LUN", "has been created.", events) >= 0;
      }
    });
    assertTrue(String.valueOf(events.getValueAt(event("VDS_NTT_LUN", "has been created.", events), 4)).startsWith("A new LUN"));

    // O-7 the LUN is seen by the first port only
    rows(luns, 0, 0);
    Vector boxes = (Vector) field(config, LunConfigPane.class, "portBoxes");
    assertEquals(2, boxes.size());
    final JCheckBox second = (JCheckBox) boxes.get(1);
    assertEquals("10000000C9A1B202", second.getText());
    assertTrue(second.isSelected());
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        second.doClick();
      }
    });
    press(config, LunConfigPane.class, "applyButton");
    said(frame.getProperty("MessageContentApply"), JOptionPane.YES_OPTION);
    final Integer id = new Integer(ld.getIntValue("LogicalDriveID"));
    waitUntil("the new unmasking list", new Until() {
      boolean holds() throws Exception {
        ArrayList shown = ((VdsSystem) frame.vds.vdss.get(0)).luns; // as the last refresh has read them
        return "10000000C9A1B201".equals(((java.util.HashMap) vds("masks")).get(id)) && shown.size() == 1
            && "10000000C9A1B201".equals(((VdsLun) shown.get(0)).getUnmaskingList());
      }
    });
    idle();
    assertEquals(0, luns.getSelectedRow());
    boxes = (Vector) field(config, LunConfigPane.class, "portBoxes");
    assertEquals(2, boxes.size());
    assertTrue(((JCheckBox) boxes.get(0)).isSelected());
    assertFalse(((JCheckBox) boxes.get(1)).isSelected());

    // a drive of the LUN can't be a hot spare; a free one can, and is free again after Clear
    final DriveConfigPane drives = frame.driveConfigPane;
    select(drives.getRootNode());
    final JTable driveTable = table(drives, DriveConfigPane.class, "driveTable");
    assertEquals(12, driveTable.getRowCount());
    assertEquals("ASSIGNED", driveTable.getValueAt(0, 6));
    rows(driveTable, 0, 0);
    press(drives, DriveConfigPane.class, "setSpareButton");
    warned("DriveConfigPane_Msg_Assigned");
    assertEquals(ld.getIntValue("LogicalDriveID"), disk(1).getIntValue("LogicalDriveID"));
    assertEquals("UNASSIGNED", driveTable.getValueAt(5, 6));
    rows(driveTable, 5, 5);
    press(drives, DriveConfigPane.class, "setSpareButton");
    waitUntil("the hot spare", new Until() {
      boolean holds() {
        return "HOTSPARE,UNASSIGNED".equals(driveTable.getValueAt(5, 6));
      }
    });
    assertEquals(9, disk(6).getIntValue("DriveStatus")); // a global spare
    assertEquals(5, driveTable.getSelectedRow());
    press(drives, DriveConfigPane.class, "clearSpareButton");
    waitUntil("the free drive", new Until() {
      boolean holds() {
        return "UNASSIGNED".equals(driveTable.getValueAt(5, 6));
      }
    });
    assertEquals(2, disk(6).getIntValue("DriveStatus"));

    // Delete LUN, confirmed
    select(config.getRootNode());
    rows(luns, 0, 0);
    press(config, LunConfigPane.class, "deleteButton");
    said(frame.getProperty("LunConfigPane_Msg_AskDelete"), JOptionPane.YES_OPTION);
    waitUntil("the LUN gone", new Until() {
      boolean holds() {
        return lds.isEmpty() && luns.getRowCount() == 0;
      }
    });
    assertEquals(0, disk(1).getIntValue("LogicalDriveID"));
    waitUntil("the LUN deleted event", new Until() {
      boolean holds() {
        return event("VDS_NTT_LUN", "has been deleted.", events) >= 0;
      }
    });
  }

  /** @return the row of the event tab of that type whose text ends so, -1 if none */
  static int event(String type, String end, JTable events) {
    for (int r = 0; r < events.getRowCount(); r++)
      if (type.equals(events.getValueAt(r, 1)) && String.valueOf(events.getValueAt(r, 4)).endsWith(end))
        return r;
    return -1;
  }
}
