package veltevan;

import static org.junit.Assert.*;

import jalterix.vds.VdsSystem;
import java.io.FileInputStream;
import java.util.Properties;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import org.junit.Test;
import veltevan.vds.SubSystemInforPane;
import veltevan.vds.ViewConfigPane;

/**
 * O-8: the front view layout of the subsystem: a manual map with too few slot numbers is refused and nothing is
 * saved; 3 rows of 4 columns are saved in .vdslayout under the subsystem's name, and the subsystem's front view
 * takes them; so does a manual map of the 12 slots.
 */
public class VdsLayoutTest extends VdsTestBase {

  @Test
  public void layoutIsCheckedAndSaved() throws Exception {
    openVds();
    assertTrue(LAYOUT.exists()); // the window writes the default layout
    final ViewConfigPane view = frame.viewConfigPane;
    select(view.getRootNode());
    assertSame(view, frame.contentViewSP.getViewport().getView());
    final JComboBox rule1 = (JComboBox) field(view, ViewConfigPane.class, "rule1Combo");
    final JTextField map = (JTextField) field(view, ViewConfigPane.class, "mapField");
    final JSpinner rows = (JSpinner) field(view, ViewConfigPane.class, "rowSpinner");
    final JSpinner cols = (JSpinner) field(view, ViewConfigPane.class, "colSpinner");
    assertEquals(new Integer(4), rows.getValue());
    assertEquals(new Integer(4), cols.getValue());

    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        rule1.setSelectedIndex(4); // manual
        map.setText("0,1,2");
      }
    });
    assertTrue(map.isEnabled());
    press(view, ViewConfigPane.class, "saveButton");
    said(frame.getProperty("ViewConfigPane_Msg_MapError").replaceAll("#COUNT#", "16"), JOptionPane.OK_OPTION);
    assertNull(layout().getProperty("ES_F16F-R2A2A.NumOfRow_0"));

    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        rule1.setSelectedIndex(0);
        rows.setValue(new Integer(3));
        cols.setValue(new Integer(4));
      }
    });
    press(view, ViewConfigPane.class, "saveButton");
    said(frame.getProperty("ViewConfigPane_Msg_Saved"), JOptionPane.OK_OPTION);
    Properties saved = layout();
    assertEquals("3", saved.getProperty("ES_F16F-R2A2A.NumOfRow_0"));
    assertEquals("4", saved.getProperty("ES_F16F-R2A2A.NumOfCol_0"));
    assertEquals("1", saved.getProperty("ES_F16F-R2A2A.Enclosure_Count"));
    assertEquals("0", saved.getProperty("ES_F16F-R2A2A.Rule1"));
    assertNull(saved.getProperty("ES_F16F-R2A2A.Manual_Map"));
    VdsSystem sys = (VdsSystem) frame.vds.vdss.get(0);
    assertEquals(3, sys.numOfRow[0]);
    assertEquals(4, sys.numOfCol[0]);

    select(frame.sysInfor.getRootNode()); // the front view: 3 rows of 4 slots
    JPanel front = (JPanel) field(frame.sysInfor, SubSystemInforPane.class, "frontPane");
    assertEquals(12, front.getComponentCount());
    assertEquals("0", ((JLabel) front.getComponent(0)).getText());

    // a manual map of the 12 slots, last slot first
    select(view.getRootNode());
    assertEquals(new Integer(3), rows.getValue());
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        rule1.setSelectedIndex(4);
        map.setText("11,10,9,8,7,6,5,4,3,2,1,0");
      }
    });
    press(view, ViewConfigPane.class, "saveButton");
    said(frame.getProperty("ViewConfigPane_Msg_Saved"), JOptionPane.OK_OPTION);
    assertEquals("11,10,9,8,7,6,5,4,3,2,1,0", layout().getProperty("ES_F16F-R2A2A.Manual_Map"));
    assertEquals(11, sys.indexMap[0][0][0]);
    select(frame.sysInfor.getRootNode());
    assertEquals(12, front.getComponentCount());
    assertEquals("11", ((JLabel) front.getComponent(0)).getText());
    assertEquals("0", ((JLabel) front.getComponent(11)).getText());
  }

  static Properties layout() throws Exception {
    Properties rc = new Properties();
    FileInputStream in = new FileInputStream(LAYOUT);
    try {
      rc.load(in);
    } finally {
      in.close();
    }
    return rc;
  }
}
