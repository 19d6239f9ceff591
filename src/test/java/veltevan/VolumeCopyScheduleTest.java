package veltevan;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import ndmp.data.Schedule;
import ndmp.data.nEvent;
import org.junit.Test;
import standin.Controller;
import veltevan.snapshot.RuleDialogVCSch;
import veltevan.snapshot.ScheduleAgentPane;

/** M-32: a volume copy is scheduled as it is made, moved in the scheduler to a few seconds on, and runs on the server. */
public class VolumeCopyScheduleTest extends ScheduleTestBase {

  @Test
  public void scheduledCopyRuns() throws Exception {
    ((Map) field(standIn.controller, Controller.class, "dsAttributes")).put("VolumeCopySplitMirrorSupportLevel", new Integer(1));
    loginLicensed(2);
    selectNode(f.getProperty("configVolumeCopyString"));
    mirrors = f.volumeCopyPane;

    // the copy wizard with "scheduled": partition 1 to partition 2, a minute on, as the schedule dialog offers
    popup("copySMSTable", -1, "jPopupMenuCopySMS", "SplitMirror_MenuItem_CreateVolCopy");
    Object wizard = field(mirrors, mirrors.getClass(), "createSMSFrame");
    waitVisible((java.awt.Window) wizard);
    pick(wizard, "SMSLDLVPane", "SMSPartitionPane", 1);
    press(wizard, "jButtonOK");
    Thread.sleep(500);
    pick(wizard, "SMSLDLVPane", "SMSPartitionPane", 2);
    GuiTestSupport.press(((JRadioButton[]) member(wizard, "rbutCopy"))[1]);
    press(wizard, "jButtonOK");
    answer("SplitMirror_Msg_SrcDestLdLvTheSame", JOptionPane.YES_OPTION);
    RuleDialogVCSch when = (RuleDialogVCSch) member(wizard, "ruleDialogVCSch");
    waitVisible(when);
    ((JTextField) member(when, "txt_name")).setText("nightly-copy");
    press(when, "but_create");
    Thread.sleep(500);
    press(wizard, "jButtonOK");
    waitForModel("smps", 1);
    waitForWorker(wizard.getClass()); // its worker hides the loading dialog before it adds the schedule
    for (int i = 0; i < 100 && device.schedules.size() != 1; i++)
      Thread.sleep(100);
    Schedule copy = (Schedule) device.schedules.get(0);
    assertEquals("VOLUMECOPY", copy.bu_type);
    assertEquals((state() & 1) == 0, true); // not copied yet

    // edited in the scheduler to run a few seconds on: the server copies the volume and logs it
    selectNode(f.getProperty("agentSnapshotSch"));
    ScheduleAgentPane sp = f.scheduleAgentPane;
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "rb_TableView"));
    JTable schedules = (JTable) field(sp, ScheduleAgentPane.class, "table_schedules");
    waitForRows(schedules, 1);
    MirrorTestBase.click(schedules, 0, true);
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "menuItem_sche1"));
    final RuleDialogVCSch edit = sp.ruleDialogVCSch;
    waitVisible(edit);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((JSpinner) member(edit, "spin_ontime")).setValue(new Date(System.currentTimeMillis() + 3000));
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    press(edit, "but_create");
    JTable log = (JTable) field(sp, ScheduleAgentPane.class, "table_event");
    for (int i = 0; i < 200 && log.getRowCount() == 0; i++)
      Thread.sleep(100);
    assertEquals(1, log.getRowCount());
    nEvent started = (nEvent) log.getValueAt(0, 0);
    assertEquals(8, started.type);
    assertTrue(started.msg, started.msg.startsWith("Schedule Name:nightly-copy") && started.msg.endsWith("Start Copy"));
    waitForState(11, 9); // split off, copied, no longer copying
  }
}
