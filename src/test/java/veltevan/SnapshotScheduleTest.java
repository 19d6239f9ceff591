package veltevan;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import jalterix.data.EIObject;
import org.junit.Test;
import veltevan.snapshot.CalendarPane;
import veltevan.snapshot.RuleDialog2;
import veltevan.snapshot.ScheduleAgentPane;

/**
 * M-31 to M-33: a snapshot schedule of two sets with a prune rule is made in the scheduler, runs on the server
 * against the controller, is moved to run again and prunes, is deleted; its event log is saved and cleared; the
 * calendar shows the month picked.
 */
public class SnapshotScheduleTest extends ScheduleTestBase {
  ScheduleAgentPane sp;
  RuleDialog2 rules;

  @Test
  public void scheduleRunsPrunesAndIsLogged() throws Exception {
    loginLicensed(2);
    snapshotPane("configSnapshotString");
    createContainer(0, 1);
    created();
    command(table("SASTable"), 0, "configSnapshot_createBAS");
    waitVisible(pane.basFrame);
    pick(pane.basFrame, "sourceldlabelpanel", "sourcePartitionpanel", 2);
    press(pane.basFrame, "but_ok");
    waitForModel("bass", 2);
    only(device.BASs, 2);
    waitForNotices(); // a notice of the sets refills their table, which would drop the sets selected below

    // M-31: the scheduler, reached through the tree, in its table view
    assertTrue(device.connectedNdmpServer);
    selectNode(f.getProperty("agentSnapshotSch"));
    sp = f.scheduleAgentPane;
    rules = sp.ruleDialog;
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "rb_TableView"));
    JTable schedules = (JTable) field(sp, ScheduleAgentPane.class, "table_schedules");

    // M-32 create: both sets, every hour from a few seconds on, keeping one image; a name of 17 characters is refused
    MirrorTestBase.click(schedules, -1, true);
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "menuItem_sche0"));
    waitVisible(rules);
    final JTable sets = (JTable) member(rules, "BASTable");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        sets.setRowSelectionInterval(0, 1);
      }
    });
    press(rules, "butNext");
    fill("a-too-long-name-1", 2, 0, "1");
    press(rules, "but_create");
    answer("snapshotSchedule_setNameExceed16", JOptionPane.OK_OPTION);
    fill("db-hourly", 2, 0, "1");
    press(rules, "but_create");
    waitForSchedules(4);
    waitForRows(schedules, 1);

    // the run on the server: an image of each set, named after the group, and their events
    waitForEvents(2);
    assertEquals(2, activated());

    // M-32 edit: moved to a few seconds from now, it runs again and prunes the older image of each set
    waitForScheduleNotices();
    MirrorTestBase.click(schedules, 0, true);
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "menuItem_sche1"));
    waitVisible(rules);
    fill("db-hourly", 2, 0, "1");
    press(rules, "but_create");
    waitForEvents(6);
    assertEquals(2, activated());

    // M-33: the log, saved to a text file and cleared
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "rb_Event"));
    JTable log = (JTable) field(sp, ScheduleAgentPane.class, "table_event");
    waitForRows(log, 6);
    MirrorTestBase.click(log, 0, true);
    GuiTestSupport.press(GuiTestSupport.item(popup(), f.getProperty("EvtPaneMnuEvtToFile")));
    File saved = new File("schedule-log.txt");
    saved.delete();
    choose(saved);
    for (int i = 0; i < 50 && saved.length() == 0; i++) // the file is there before the log is written and closed
      Thread.sleep(100);
    String text = new String(Files.readAllBytes(saved.toPath()));
    assertTrue(text, text.contains("Take Snapshot") && text.contains("Prune Snapshot"));
    MirrorTestBase.click(log, 0, true);
    GuiTestSupport.press(GuiTestSupport.item(popup(), f.getProperty("EvtPaneMnuClearAllLogOpt")));
    waitForRows(log, 0);
    ArrayList left = new ArrayList();
    device.dataServer.IFT_GET_EVENT(0, 10, left);
    assertEquals(0, left.size());

    // M-32 delete
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "rb_TableView"));
    waitForScheduleNotices();
    MirrorTestBase.click(schedules, 0, true);
    GuiTestSupport.press((AbstractButton) field(sp, ScheduleAgentPane.class, "menuItem_sche2"));
    answer("configSnapshot_scheduleMsgDelHappen", JOptionPane.YES_OPTION);
    waitForSchedules(0);
    ArrayList all = new ArrayList();
    device.dataServer.IFT_SCHEDULE_GETALL(0, all);
    assertEquals(0, all.size());

    // M-31 the calendar view on the 31st of a month: February picked shows February
    Object calendarPane = field(sp, ScheduleAgentPane.class, "calendarPane");
    final Calendar shown = (Calendar) field(calendarPane, CalendarPane.class, "calendar");
    final JComboBox month = (JComboBox) field(calendarPane, CalendarPane.class, "cbx_month");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        shown.set(2027, Calendar.JANUARY, 31);
        month.setSelectedIndex(Calendar.FEBRUARY);
      }
    });
    assertEquals(Calendar.FEBRUARY, shown.get(Calendar.MONTH));
    assertEquals(2027, shown.get(Calendar.YEAR));
  }

  /** Fills the rule page: the name, the type and period picked, every so many hours, from 3 s on, keeping one image */
  void fill(final String name, final int type, final int period, final String every) throws Exception {
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((JTextField) member(rules, "txt_name")).setText(name);
          ((JComboBox) member(rules, "cbx_type")).setSelectedIndex(type);
          ((JComboBox) member(rules, "cbx_period")).setSelectedIndex(period);
          ((JTextField) member(rules, "txt_everytime")).setText(every);
          ((JSpinner) member(rules, "spin_ontime")).setValue(new Date(System.currentTimeMillis() + 3000));
          ((JComboBox) member(rules, "cbx_prune")).setSelectedIndex(1);
          ((JTextField) member(rules, "txt_prune")).setText("1");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
  }

  void waitForSchedules(int count) throws Exception {
    for (int i = 0; i < 100 && device.schedules.size() != count; i++)
      Thread.sleep(100);
    JOptionPane pane = device.schedules.size() != count ? GuiTestSupport.optionPaneWithin(1) : null;
    assertEquals(pane == null ? "" : String.valueOf(pane.getMessage()), count, device.schedules.size());
  }

  /** Waits until the pane has handled the server's notices for half a second: each one fills its tables anew */
  void waitForScheduleNotices() throws Exception {
    for (int i = 0, quiet = 0; i < 300 && quiet < 5; i++, Thread.sleep(100)) {
      StackTraceElement[] st = ((Thread) sp.notifyThread).getStackTrace();
      boolean idle = sp.notifys.isEmpty() && st.length > 0 && st[0].getClassName().equals("java.lang.Object");
      quiet = idle ? quiet + 1 : 0;
    }
  }

  /** Waits for the take (and prune) events the server logged, as the pane's log holds them */
  void waitForEvents(int count) throws Exception {
    JTable log = (JTable) field(sp, ScheduleAgentPane.class, "table_event");
    for (int i = 0; i < 300 && log.getRowCount() < count; i++)
      Thread.sleep(100);
    assertEquals(count, log.getRowCount());
  }

  /** @return the stand-in's images that were taken */
  int activated() throws Exception {
    int n = 0;
    for (Iterator i = model("bats").iterator(); i.hasNext(); )
      if (((EIObject) i.next()).getIntValue("BATActivationActualTime") != 0)
        n++;
    return n;
  }

  /** @return the pop-up menu the last click showed */
  static JPopupMenu popup() throws Exception {
    for (int k = 0; k < 50; k++) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        JPopupMenu menu = (JPopupMenu) GuiTestSupport.find(windows[i], JPopupMenu.class, null);
        if (menu != null && menu.isShowing())
          return menu;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no pop-up menu showed");
  }

  /** Picks the file in the save dialog that shows */
  static void choose(final File file) throws Exception {
    for (int k = 0; k < 50; k++) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        final JFileChooser fc = windows[i].isShowing() ? (JFileChooser) GuiTestSupport.find(windows[i], JFileChooser.class, null) : null;
        if (fc != null) {
          GuiTestSupport.onEdt(new Runnable() {
            public void run() {
              fc.setSelectedFile(file.getAbsoluteFile());
              fc.approveSelection();
            }
          });
          return;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no file dialog showed");
  }
}
