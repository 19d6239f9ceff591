package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import org.junit.Test;
import standin.Controller;
import veltevan.parameter.CfgParameterPane;
import veltevan.parameter.DiskArrayParamPanel;
import veltevan.parameter.HostSideParamPanel;
import veltevan.parameter.ThresholdOptionDlg;
import veltevan.parameter.ThresholdPanel;

/** H-4 to H-9: disk-array and host-side parameters are set, thresholds and the other parameters shown. */
public class ParameterPanelTest extends LogicalDriveTestBase {

  void select(final Object owner, Class type, String name, final String item) throws Exception {
    final JComboBox box = (JComboBox) field(owner, type, name);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        for (int i = 0; i < box.getItemCount(); i++)
          if (String.valueOf(box.getItemAt(i)).equals(item))
            box.setSelectedIndex(i);
      }
    });
    assertEquals(item, String.valueOf(box.getSelectedItem()));
  }

  /** Presses Apply and confirms; @return the message that follows (null when none does) */
  JOptionPane apply(Object pane, Class type) throws Exception {
    GuiTestSupport.press((AbstractButton) field(pane, type, "butApply"));
    JOptionPane question = GuiTestSupport.waitForOptionPane();
    assertEquals(f.getProperty("MessageContentApply"), question.getMessage());
    GuiTestSupport.answer(question, null, JOptionPane.YES_OPTION);
    return GuiTestSupport.optionPaneWithin(20);
  }

  EIObject page(int page, int subpage) throws Exception {
    return (EIObject) ((HashMap) field(standIn.controller, Controller.class, "pages")).get(new Integer(page << 8 | subpage));
  }

  @Test
  public void parametersReachTheControllerAndShow() throws Exception {
    login();
    selectNode(f.getProperty("configParameterString"));
    CfgParameterPane params = f.paramNode;

    // H-4 high rebuild priority, verified normal writes
    DiskArrayParamPanel array = params.dskArrayPanel;
    select(array, DiskArrayParamPanel.class, "cb_rebuildPriority", f.getProperty("PriorityHigh"));
    select(array, DiskArrayParamPanel.class, "cb_verifyOnNormal", f.getProperty("Enabled"));
    assertNull(apply(array, DiskArrayParamPanel.class)); // the pane tells nothing
    EIObject p41 = page(4, 1);
    assertEquals(3, p41.getIntValue("RebuildPriorityIndex"));
    assertEquals(1, p41.getIntValue("WriteVerifyModeFlags"));

    // H-5 8 LUNs per ID, 16 concurrent host-LUN connections, jumbo frames
    HostSideParamPanel host = params.hostSidePanel;
    select(host, HostSideParamPanel.class, "cb_lunPerID", "8 " + f.getProperty("LUNs"));
    select(host, HostSideParamPanel.class, "cbMaxConcurrentHostLun", "16");
    select(host, HostSideParamPanel.class, "cbxJumboFrameEn", f.getProperty("Enabled"));
    JOptionPane applied = apply(host, HostSideParamPanel.class);
    assertEquals(f.getProperty("cfgParaPaneMsg_1"), applied.getMessage());
    GuiTestSupport.answer(applied, null, JOptionPane.OK_OPTION);
    EIObject p61 = page(6, 1);
    assertEquals(4, p61.getIntValue("LUNsperHostSCSIIDIndex"));
    assertEquals(4, p61.getIntValue("MaxConcurrentHostLUNConnectionsIndex"));
    assertEquals(5, p61.getIntValue("ReservedIOResourcesperHostLUNConnectionIndex")); // as it was
    assertEquals(2, page(6, 9).getIntValue("ModeFlags") & 2);
    Thread.sleep(1000); // the pane reads the controller's settings again
    assertEquals("16", ((JComboBox) field(host, HostSideParamPanel.class, "cbMaxConcurrentHostLun")).getSelectedItem());

    // H-6 the thresholds of the controller's own sensors
    ThresholdPanel thresholds = params.thresholdPanel;
    final JTable sensors = (JTable) field(thresholds, ThresholdPanel.class, "jTable1");
    for (int i = 0; i < 50 && sensors.getRowCount() < 5; i++)
      Thread.sleep(100);
    assertEquals(5, sensors.getRowCount());
    assertEquals("+3.3V", sensors.getValueAt(2, 1).toString());
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        Rectangle r = sensors.getCellRect(2, 1, true);
        MouseEvent e = new MouseEvent(sensors, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1);
        MouseListener[] ls = sensors.getMouseListeners();
        for (int i = 0; i < ls.length; i++)
          ls[i].mouseClicked(e);
      }
    });
    GuiTestSupport.press(GuiTestSupport.item(f.mnuCmd, f.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", "+3.3V")));
    ThresholdOptionDlg dialog = (ThresholdOptionDlg) field(thresholds, ThresholdPanel.class, "thresholdDlg");
    for (int i = 0; i < 50 && !dialog.isVisible(); i++)
      Thread.sleep(100);
    String shown = DeviceViewsTest.texts(dialog.getContentPane());
    assertTrue(shown, shown.indexOf("3.0 V\n3.6 V") >= 0); // current low and high
    assertTrue(shown, shown.indexOf("2.8 - 3.0 V") >= 0);
    GuiTestSupport.press((AbstractButton) field(dialog, ThresholdOptionDlg.class, "butClose"));

    // H-7 to H-9 the controller, drive-side and event-trigger parameters as the pages hold them
    String controller = DeviceViewsTest.texts(params.ctlrParamPanel);
    assertTrue(controller, controller.indexOf(f.getProperty("CtlrParaPaneCacheWb") + ":\n" + f.getProperty("Enabled")) >= 0);
    assertTrue(controller, controller.indexOf("RAID Subsystem") >= 0);
    String drives = DeviceViewsTest.texts(params.drvSidePanel);
    assertTrue(drives, drives.indexOf(f.getProperty("DriveSideDiskIoTimeout") + "(" + f.getProperty("Sec") + "):\n7.0") >= 0);
    String triggers = DeviceViewsTest.texts(params.triggerPanel);
    assertTrue(triggers, triggers.indexOf(f.getProperty("TriggerParaPane_FanFailure") + ":\n" + f.getProperty("Enabled")) >= 0);
    assertTrue(triggers, triggers.indexOf(f.getProperty("TriggerParaPane_TempExceedThreshold") + ":\n" + f.getProperty("Disabled")) >= 0);
  }
}
