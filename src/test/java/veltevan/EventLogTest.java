package veltevan;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import org.junit.Test;
import standin.AgentStandIn;
import veltevan.message.EventOption;

/** J-2 to J-5: the event list is filtered, saved, exported with the configuration and cleared on the controller. */
public class EventLogTest extends LogicalDriveTestBase {
  JTable table;
  LinkedList log;

  /** A press on a row of the event list: button 1 fills the Command menu, button 3 also shows the pop-up menu */
  void pressRow(final int row, final boolean right) throws Exception {
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        Rectangle r = table.getCellRect(row, 0, true);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            right ? InputEvent.META_MASK : 0, r.x + 3, r.y + 3, 1, right, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
      }
    });
  }

  /** Waits until the program has loaded the controller's log and shows each event of it once (trap T2) */
  void settle() throws Exception {
    for (int i = 0, quiet = 0; i < 300 && quiet < 10; i++) {
      Thread.sleep(100);
      quiet = "".equals(f.labEventFresh.getText()) && table.getRowCount() == log.size() ? quiet + 1 : 0;
    }
    assertEquals(log.size(), table.getRowCount());
  }

  /** Names the file in the program's save dialog and saves */
  static void saveAs(final String name) throws Exception {
    for (int i = 0; i < 100; i++) {
      Window[] windows = Window.getWindows();
      for (int k = 0; k < windows.length; k++) {
        final JFileChooser fc = (JFileChooser) GuiTestSupport.find(windows[k], JFileChooser.class, null);
        if (fc != null && fc.isShowing()) {
          GuiTestSupport.onEdt(new Runnable() {
            public void run() {
              fc.setSelectedFile(new File(name).getAbsoluteFile());
              fc.approveSelection();
            }
          });
          return;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no save dialog showed");
  }

  static int severity(JTable t, int row) {
    return Math.abs(((Integer) t.getValueAt(row, 1)).intValue());
  }

  @Test
  public void eventsAreFilteredSavedExportedAndCleared() throws Exception {
    login();
    table = DeviceViewsTest.table(f.evtPane);
    log = (LinkedList) field(standIn, AgentStandIn.class, "eventLog");
    settle();
    standIn.addEvent(2, 0x01, new byte[104]);
    standIn.addEvent(3, 0x01, new byte[104]);
    pressRow(0, false); // the first press acknowledges the attention LED, which the controller logs
    settle();

    // J-2 the notifications are hidden
    int warnings = 0;
    for (int r = 0; r < table.getRowCount(); r++)
      warnings += severity(table, r) > 1 ? 1 : 0;
    assertTrue(warnings == 2 && table.getRowCount() > 2);
    pressRow(0, false);
    GuiTestSupport.press(GuiTestSupport.item(f.mnuCmd, f.getProperty("EvtPaneMnuFilterOpt")));
    final Window filter = GuiTestSupport.waitForWindow(EventOption.class);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        ((AbstractButton) GuiTestSupport.find(filter, AbstractButton.class, f.getProperty("EvtOptSeverityNotification"))).setSelected(false);
        ((AbstractButton) GuiTestSupport.find(filter, AbstractButton.class, f.getProperty("ButtonOk"))).doClick();
      }
    });
    assertEquals(warnings, table.getRowCount());
    assertTrue(severity(table, 0) > 1 && severity(table, 1) > 1);

    // J-3 the shown events to a text file; the name lacks ".txt", which the program adds
    File txt = new File("events.txt");
    txt.delete();
    pressRow(0, false);
    GuiTestSupport.press(GuiTestSupport.item(f.mnuCmd, f.getProperty("EvtPaneMnuEvtToFile")));
    saveAs("events");
    for (int i = 0; i < 50 && txt.length() == 0; i++)
      Thread.sleep(100);
    String saved = new String(Files.readAllBytes(txt.toPath()));
    assertTrue(saved, saved.indexOf(f.getProperty("EvtPaneLogFileModelName") + ":" + device.getModelName()) >= 0);
    assertTrue(saved, saved.indexOf(String.format("%-10s %-15s", table.getValueAt(0, 0), f.getProperty("EvtOptSeverityCritical"))) >= 0);
    assertTrue(saved, saved.indexOf(String.format("%-10s %-15s", table.getValueAt(1, 0), f.getProperty("EvtOptSeverityWarning"))) >= 0);
    assertEquals(saved, -1, saved.indexOf(f.getProperty("EvtOptSeverityNotification")));

    // J-4 events and configuration to a zip, from the pop-up menu
    String[] names = {"support_Log.txt", "support_Conf.txt", "support_Conf.xml", "support_HostLun.xml"};
    File zip = new File("support.zip");
    zip.delete();
    pressRow(0, true);
    JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    GuiTestSupport.press(GuiTestSupport.item(popup, f.getProperty("EvtPaneMnuEvtConfDataToFile")));
    saveAs("support");
    for (int i = 0; i < 50 && (!zip.exists() || new File(names[3]).exists()); i++)
      Thread.sleep(100);
    Thread.sleep(300); // the archive is closed after its last file is deleted
    ZipFile entries = new ZipFile(zip);
    assertEquals(4, entries.size());
    for (int i = 0; i < names.length; i++) {
      ZipEntry entry = entries.getEntry(names[i]);
      assertTrue(names[i], entry != null && entry.getSize() > 0);
      assertFalse(names[i], new File(names[i]).exists());
    }
    entries.close();

    // J-5 the controller's log up to the second event shown, then all of it
    pressRow(1, false);
    long n = Long.parseLong(table.getValueAt(1, 0).toString());
    GuiTestSupport.press(GuiTestSupport.item(f.mnuCmd, f.getProperty("EvtPaneMnuClearIndexLogOpt") + n));
    for (int i = 0; i < 50 && ((Long) field(standIn, AgentStandIn.class, "earliestIndex")).longValue() != n; i++)
      Thread.sleep(100);
    assertEquals(n, ((Long) field(standIn, AgentStandIn.class, "earliestIndex")).longValue());
    assertEquals((Long) field(standIn, AgentStandIn.class, "nextIndex") - n, log.size());
    Thread.sleep(1000); // the controller's notice of the clearing
    assertEquals(n, Long.parseLong(table.getValueAt(table.getRowCount() - 1, 0).toString()));
    for (int r = 0; r < table.getRowCount(); r++)
      assertTrue(Long.parseLong(table.getValueAt(r, 0).toString()) >= n);
    pressRow(0, false);
    GuiTestSupport.press(GuiTestSupport.item(f.mnuCmd, f.getProperty("EvtPaneMnuClearAllLogOpt")));
    for (int i = 0; i < 50 && (log.size() > 0 || table.getRowCount() > 0); i++)
      Thread.sleep(100);
    assertEquals(0, log.size());
    assertEquals(0, table.getRowCount());
  }
}
