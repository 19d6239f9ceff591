package veltevan;

import static org.junit.Assert.*;

import java.util.ArrayList;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;
import veltevan.vds.DiskConfigPane;
import veltevan.vds.VolumeConfigPane;

/**
 * O-9: the host's disk of a LUN gets the hot spare flag and loses it again; volume configuration refuses a stripe
 * of one disk and a size beyond the disk's free space, makes a simple volume of 400 MB (drive E:) out of the
 * disk's free space and deletes it.
 */
public class VdsHostConfigTest extends VdsTestBase {

  @Test
  public void diskFlagIsSetAndVolumeIsMadeAndDeleted() throws Exception {
    openVds();
    createLunWithDisk("Simple", "2000", 0, 0);
    final Integer ldId = new Integer(((jalterix.data.EIObject) list("logicalDrives").get(0)).getIntValue("LogicalDriveID"));

    // the disk's flag
    final DiskConfigPane disks = frame.diskConfigPane;
    select(disks.getRootNode());
    assertSame(disks, frame.contentViewSP.getViewport().getView());
    final JTable diskTable = table(disks, DiskConfigPane.class, "diskTable");
    assertEquals(1, diskTable.getRowCount());
    assertEquals("", String.valueOf(diskTable.getValueAt(0, 3)).trim());
    rows(diskTable, 0, 0);
    final JList flags = (JList) field(disks, DiskConfigPane.class, "flagList");
    assertEquals("VDS_DF_HOTSPARE", flags.getModel().getElementAt(0));
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        flags.setSelectedIndex(0);
      }
    });
    press(disks, DiskConfigPane.class, "setButton");
    waitUntil("the hot spare flag", new Until() {
      boolean holds() {
        return diskTable.getRowCount() == 1 && "HOTSPARE".equals(String.valueOf(diskTable.getValueAt(0, 3)).trim());
      }
    });
    assertEquals(new Integer(jalterix.data.VdsDisk.VDS_DF_HOTSPARE), ((java.util.HashMap) vds("diskFlags")).get(ldId));
    assertEquals(0, diskTable.getSelectedRow());
    press(disks, DiskConfigPane.class, "clearButton");
    waitUntil("no flag", new Until() {
      boolean holds() {
        return diskTable.getRowCount() == 1 && "".equals(String.valueOf(diskTable.getValueAt(0, 3)).trim());
      }
    });
    assertEquals(new Integer(0), ((java.util.HashMap) vds("diskFlags")).get(ldId));

    // volumes: mistakes the pane finds, then a simple volume
    final VolumeConfigPane volumes = frame.volConfigPane;
    select(volumes.getRootNode());
    final JTable volumeTable = table(volumes, VolumeConfigPane.class, "volumeTable");
    final JTable free = table(volumes, VolumeConfigPane.class, "diskTable");
    assertEquals(0, volumeTable.getRowCount());
    assertEquals(1, free.getRowCount());
    assertEquals("2000", String.valueOf(free.getValueAt(0, 1)));
    final ArrayList made = (ArrayList) vds("volumes");
    newVolume("Stripe", "400");
    warned("VolumeConfigPane_Msg_DiskCount");
    newVolume("Simple", "2001");
    warned("VolumeConfigPane_Msg_NoSpace");
    assertTrue(made.isEmpty());

    newVolume("Simple", "400");
    waitUntil("the new volume", new Until() {
      boolean holds() {
        return volumeTable.getRowCount() == 1 && "1600".equals(String.valueOf(free.getValueAt(0, 1)));
      }
    });
    assertEquals("E:\\", volumeTable.getValueAt(0, 1));
    assertEquals("400", String.valueOf(volumeTable.getValueAt(0, 2)));
    assertEquals("Simple", volumeTable.getValueAt(0, 3));
    assertEquals("400", String.valueOf(free.getValueAt(0, 2))); // used
    assertEquals(1, made.size());

    rows(volumeTable, 0, 0);
    press(volumes, VolumeConfigPane.class, "deleteButton");
    said(frame.getProperty("VolumeConfigPane_Msg_AskDelete"), JOptionPane.YES_OPTION);
    waitUntil("the volume gone", new Until() {
      boolean holds() {
        return volumeTable.getRowCount() == 0 && "2000".equals(String.valueOf(free.getValueAt(0, 1)));
      }
    });
    assertTrue(made.isEmpty());
  }

  /** Fills the volume's type and size, picks the host's disk and presses Create. */
  void newVolume(final String type, final String mb) throws Exception {
    final VolumeConfigPane pane = frame.volConfigPane;
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((JComboBox) field(pane, VolumeConfigPane.class, "typeCombo")).setSelectedItem(type);
          ((JTextField) field(pane, VolumeConfigPane.class, "sizeField")).setText(mb);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    rows(table(pane, VolumeConfigPane.class, "diskTable"), 0, 0);
    press(pane, VolumeConfigPane.class, "createButton");
  }
}
