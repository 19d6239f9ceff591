package veltevan;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import ndmp.data.nEvent;
import org.junit.Test;
import standin.Controller;
import veltevan.snapshot.RuleDialogVC;
import veltevan.snapshot.ScheduleAgentPane;

/** M-32: a split mirror is scheduled to synchronise and then split, runs on the server, and its schedule is deleted. */
public class MirrorScheduleTest extends ScheduleTestBase {

  @Test
  public void mirrorIsSyncedAndSplitOnSchedule() throws Exception {
    ((Map) field(standIn.controller, Controller.class, "dsAttributes")).put("VolumeCopySplitMirrorSupportLevel", new Integer(1));
    loginLicensed(2);
    selectNode(f.getProperty("configSplitMirrorString"));
    mirrors = f.splitMirrorPane;
    popup("SMSTable", -1, "jPopupMenuSMS", "SplitMirror_MenuItem_CreateMirror");
    pair(1, 2);
    waitForState(2, 0);
    click("SMSTable", 0, false);
    popup("belongSMSTable", 0, "jPopupMenuBelongSMS", "SplitMirror_MenuItem_SplitOff");
    waitForState(1, 1);

    // synchronise every hour from a few seconds on, split once synchronised
    selectNode(f.getProperty("agentSnapshotSch"));
    ScheduleAgentPane sp = f.scheduleAgentPane;
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "rb_TableView"));
    JTable schedules = (JTable) field(sp, ScheduleAgentPane.class, "table_schedules");
    MirrorTestBase.click(schedules, -1, true);
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "menuItem_sche3"));
    final RuleDialogVC rules = sp.ruleDialogVC;
    waitVisible(rules);
    final JTable pairs = (JTable) member(rules, "SMPTable");
    waitForRows(pairs, 1);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        pairs.setRowSelectionInterval(0, 0);
      }
    });
    press(rules, "butNext");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((JTextField) member(rules, "txt_name")).setText("sync-split");
          ((JComboBox) member(rules, "cbx_type")).setSelectedIndex(2);
          ((JComboBox) member(rules, "cbx_period")).setSelectedIndex(0);
          ((JTextField) member(rules, "txt_everytime")).setText("1");
          ((JSpinner) member(rules, "spin_ontime")).setValue(new Date(System.currentTimeMillis() + 3000));
          ((JComboBox) member(rules, "cbx_todoType")).setSelectedIndex(3);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    press(rules, "but_create");
    for (int i = 0; i < 100 && device.schedules.size() != 2; i++)
      Thread.sleep(100);
    assertEquals(2, device.schedules.size());
    JTable log = (JTable) field(sp, ScheduleAgentPane.class, "table_event");
    for (int i = 0; i < 400 && log.getRowCount() < 2; i++)
      Thread.sleep(100);
    assertEquals(2, log.getRowCount());
    assertEquals(4, ((nEvent) log.getValueAt(0, 0)).type); // synchronising
    assertEquals(5, ((nEvent) log.getValueAt(1, 0)).type); // split
    waitForState(1, 1);

    // deleted from the scheduler
    waitForRows(schedules, 1);
    MirrorTestBase.click(schedules, 0, true);
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "menuItem_sche2"));
    answer("configSnapshot_scheduleMsgDelConfirm", JOptionPane.YES_OPTION);
    for (int i = 0; i < 100 && device.schedules.size() != 0; i++)
      Thread.sleep(100);
    assertEquals(0, device.schedules.size());
  }
}
