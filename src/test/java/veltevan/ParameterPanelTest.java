package veltevan;

import static org.junit.Assert.*;

import jalterix.SAFTE.VoltageSensor;
import jalterix.data.EIObject;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;
import standin.Controller;
import veltevan.parameter.CfgParameterPane;
import veltevan.parameter.DiskArrayParamPanel;
import veltevan.parameter.HostSideParamPanel;
import veltevan.parameter.PageParamPanel;
import veltevan.parameter.ThresholdOptionDlg;
import veltevan.parameter.ThresholdPanel;

/** H-4 to H-9: disk-array, host-side, controller, drive-side and event-trigger parameters and sensor thresholds are set. */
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
  public void parametersReachTheController() throws Exception {
    login();
    selectNode(f.getProperty("configParameterString"));
    CfgParameterPane params = f.paramNode;

    // H-4 high rebuild priority, verified normal writes
    DiskArrayParamPanel array = params.dskArrayPanel;
    select(array, DiskArrayParamPanel.class, "cb_rebuildPriority", f.getProperty("PriorityHigh"));
    select(array, DiskArrayParamPanel.class, "cb_verifyOnNormal", f.getProperty("Enabled"));
    JOptionPane told = apply(array, DiskArrayParamPanel.class);
    assertEquals(f.getProperty("cfgParaPaneMsg_1"), told.getMessage());
    GuiTestSupport.answer(told, null, JOptionPane.OK_OPTION);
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

    // H-6 the thresholds of the +3.3V sensor: one below its range, then two within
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
    assertTrue(shown, shown.indexOf("3.0\n3.6") >= 0); // current low and high
    assertTrue(shown, shown.indexOf("2.8 - 3.0 V") >= 0);
    JTextField low = (JTextField) field(dialog, ThresholdOptionDlg.class, "tfLow");
    JTextField high = (JTextField) field(dialog, ThresholdOptionDlg.class, "tfHigh");
    low.setText("2.5"); // below 2.8
    GuiTestSupport.press((AbstractButton) field(dialog, ThresholdOptionDlg.class, "butApply"));
    answer("ThresholdOutOfRange", JOptionPane.OK_OPTION);
    low.setText("2.9");
    high.setText("3.7");
    GuiTestSupport.press((AbstractButton) field(dialog, ThresholdOptionDlg.class, "butApply"));
    for (int i = 0; i < 50 && dialog.isVisible(); i++)
      Thread.sleep(100);
    assertFalse(dialog.isVisible());

    // H-7 to H-9 write-back off, cache flush each 60 s; 10 s drive I/O timeout, SAF-TE/SES check period of the
    // controller's list; write-through when the temperature exceeds a threshold
    choose(params.ctlrParamPanel, f.getProperty("CtlrParaPaneCacheWb"), f.getProperty("Disabled"));
    choose(params.ctlrParamPanel, f.getProperty("CtlrParaPanePeriodCacheFlushTime"), "60");
    apply(params.ctlrParamPanel, PageParamPanel.class);
    answer("cfgParaPaneMsg_1", JOptionPane.OK_OPTION);
    assertEquals(0x30000, page(3, 1).getIntValue("ModeFlags"));
    String sec = "(" + f.getProperty("Sec") + ")";
    choose(params.drvSidePanel, f.getProperty("DriveSideDiskIoTimeout") + sec, "10.0");
    choose(params.drvSidePanel, f.getProperty("DriveSideSFDeviceCheckPeriod") + sec, "10.0"); // the controller's list
    apply(params.drvSidePanel, PageParamPanel.class);
    answer("cfgParaPaneMsg_1", JOptionPane.OK_OPTION);
    assertEquals(1000, page(6, 2).getIntValue("SCSIIOTimeout"));
    assertEquals(1000, page(6, 2).getIntValue("SAFTEPollingPeriod"));
    choose(params.triggerPanel, f.getProperty("TriggerParaPane_TempExceedThreshold"), f.getProperty("Enabled"));
    apply(params.triggerPanel, PageParamPanel.class);
    answer("cfgParaPaneMsg_1", JOptionPane.OK_OPTION);
    assertEquals(0x3F, page(5, 1).getIntValue("TriggerFlags"));

    // read back after System > Refresh
    Object read = sensors.getValueAt(2, 1);
    RefreshTest.refresh(f);
    for (int i = 0; i < 50 && (sensors.getRowCount() < 5 || sensors.getValueAt(2, 1) == read); i++)
      Thread.sleep(100);
    VoltageSensor sensor = (VoltageSensor) sensors.getValueAt(2, 1);
    assertEquals(2.9f, sensor.getCurLowVoltageThreshold(), 0.001f);
    assertEquals(3.7f, sensor.getCurHighVoltageThreshold(), 0.001f);
    assertEquals(f.getProperty("Disabled"), box(params.ctlrParamPanel, f.getProperty("CtlrParaPaneCacheWb") + ":").getSelectedItem());
    assertEquals("10.0", box(params.drvSidePanel, f.getProperty("DriveSideDiskIoTimeout") + sec + ":").getSelectedItem());
    assertEquals(f.getProperty("Enabled"), box(params.triggerPanel, f.getProperty("TriggerParaPane_TempExceedThreshold") + ":").getSelectedItem());
  }

  /** Selects the item of the combo box of a field as a user does */
  static void choose(Container pane, String label, final String item) throws Exception {
    final JComboBox box = box(pane, label + ":");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        box.setSelectedItem(item);
      }
    });
    assertEquals(item, box.getSelectedItem());
  }

  /** @return the combo box that follows the label */
  static JComboBox box(Container c, String label) {
    Component[] kids = c.getComponents();
    for (int i = 0; i < kids.length; i++) {
      if (kids[i] instanceof JLabel && label.equals(((JLabel) kids[i]).getText()))
        return (JComboBox) kids[i + 1];
      JComboBox found = kids[i] instanceof Container ? box((Container) kids[i], label) : null;
      if (found != null)
        return found;
    }
    return null;
  }
}
