package veltevan;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Map;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import standin.Controller;

/** Logs in with split mirrors and volume copies licensed (this test's own stand-in) and drives their panes' tables. */
public class MirrorTestBase extends DataServiceTestBase {
  Object mirrors; // the split-mirror or the volume-copy pane

  void loginMirrors() throws Exception {
    ((Map) field(standIn.controller, Controller.class, "dsAttributes")).put("VolumeCopySplitMirrorSupportLevel", new Integer(1));
    loginLicensed(1);
  }

  /** A right click on a row of a table of the split-mirror pane (-1: below its rows), then the item of its pop-up once it is enabled */
  void popup(String table, int row, String popup, String key) throws Exception {
    JMenuItem item = null;
    for (int i = 0; i < 20 && (item == null || !item.isEnabled() || !item.isVisible()); i++) {
      Thread.sleep(i == 0 ? 1500 : 500); // the pane follows the controller's last answer
      click(table, row, true);
      item = GuiTestSupport.item((JPopupMenu) field(mirrors, mirrors.getClass(), popup), f.getProperty(key));
    }
    GuiTestSupport.press(item);
  }

  /** Types the name and picks the priority's text in the naming dialog, then presses OK */
  void name(final String name, final String priority) throws Exception {
    final javax.swing.JDialog dialog = (javax.swing.JDialog) GuiTestSupport.waitForWindow(javax.swing.JDialog.class);
    assertEquals(f.getProperty("txtDialogInput_Title_InputNamePriority"), dialog.getTitle());
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        ((javax.swing.JTextField) GuiTestSupport.find(dialog.getContentPane(), javax.swing.JTextField.class, null)).setText(name);
        ((javax.swing.JComboBox) GuiTestSupport.find(dialog.getContentPane(), javax.swing.JComboBox.class, null)).setSelectedItem(priority);
      }
    });
    GuiTestSupport.press((javax.swing.AbstractButton) GuiTestSupport.find(dialog.getContentPane(), javax.swing.AbstractButton.class, f.getProperty("ButOk")));
  }


  /** Waits until the state bits of the stand-in's newest pair, and then of the GUI's, have the value */
  void waitForState(int bits, int value) throws Exception {
    settle();
    for (int i = 0; i < 100 && (state() & bits) != value; i++)
      Thread.sleep(100);
    assertEquals(value, state() & bits);
    long uid = newest().getLongValue("SMPUniqueID");
    for (int i = 0; i < 50; i++) {
      for (java.util.Iterator k = device.SMPs.values().iterator(); k.hasNext(); ) {
        DummySMP pair = (DummySMP) k.next();
        if (pair.realSMP.getSMPUid() == uid && (pair.realSMP.getIntValue("OperationalStateFlags") & bits) == value)
          return;
      }
      Thread.sleep(100);
    }
  }

  /** @return the stand-in's pair made last */
  jalterix.data.EIObject newest() throws Exception {
    return (jalterix.data.EIObject) model("smps").get(model("smps").size() - 1);
  }

  int state() throws Exception {
    return newest().getIntValue("OperationalStateFlags");
  }

  /** Presses, releases and clicks a mouse button on a row of a table of the split-mirror or volume-copy pane (-1: below its rows) */
  void click(String table, int row, boolean right) throws Exception {
    click((JTable) field(mirrors, mirrors.getClass(), table), row, right);
  }

  static void click(final JTable t, final int row, final boolean right) throws Exception {
    for (int i = 0; i < 50 && t.getRowCount() <= row; i++)
      Thread.sleep(100);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        if (row >= 0)
          t.changeSelection(row, 1, false, false);
        Rectangle r = row >= 0 ? t.getCellRect(row, 1, true) : new Rectangle(5, t.getRowCount() * t.getRowHeight() + 5, 1, 1);
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
        for (int i = 0; i < ids.length; i++)
          t.dispatchEvent(new MouseEvent(t, ids[i], System.currentTimeMillis(), 0, r.x + 3, r.y + 3, 1, right,
                                         right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
      }
    });
  }

  /** Steps through the wizard the pop-up opened: the source partition, the target partition of the same drive, the summary */
  void pair(int source, int target) throws Exception {
    Object wizard = field(mirrors, mirrors.getClass(), "createSMSFrame");
    waitVisible((java.awt.Window) wizard);
    pick(wizard, "SMSLDLVPane", "SMSPartitionPane", source);
    press(wizard, "jButtonOK");
    Thread.sleep(500);
    pick(wizard, "SMSLDLVPane", "SMSPartitionPane", target);
    press(wizard, "jButtonOK");
    answer("SplitMirror_Msg_SrcDestLdLvTheSame", javax.swing.JOptionPane.YES_OPTION);
    Thread.sleep(500);
    press(wizard, "jButtonOK");
    waitForModel("smps", 1);
    waitForWorker(wizard.getClass()); // its worker hides the loading dialog before it makes the pair and starts it
  }

  /** Waits until no thread runs code of the class's own inner classes, such as its workers */
  static void waitForWorker(Class type) throws Exception {
    for (int i = 0; i < 100 && running(type.getName() + "$"); i++)
      Thread.sleep(100);
  }

  static boolean running(String prefix) {
    java.util.Iterator threads = Thread.getAllStackTraces().values().iterator();
    while (threads.hasNext()) {
      StackTraceElement[] stack = (StackTraceElement[]) threads.next();
      for (int i = 0; i < stack.length; i++)
        if (stack[i].getClassName().startsWith(prefix))
          return true;
    }
    return false;
  }
}
