package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import standin.Controller;
import veltevan.logicalDrive.LdCreatePane;
import veltevan.logicalDrive.LdPane;
import veltevan.logicalDrive.LdViewPane;
import veltevan.view.FrontViewPane;

/**
 * Logs in at the Configuration level and reaches the logical drives the stand-in's controller holds.
 * The stand-in runs its operations in about 1 s here (a test's own setting).
 */
public class LogicalDriveTestBase extends StandInTestBase {
  MainFrame f;
  DummyDevice device;
  boolean selects; // whether command() selects the row it clicks, for panes that act on the selected row only

  /** @param step percent an operation of the stand-in advances each 200 ms */
  void speed(int step) throws Exception {
    Object arrays = field(standIn.controller, Controller.class, "arrays");
    java.lang.reflect.Field f = arrays.getClass().getDeclaredField("step");
    f.setAccessible(true);
    f.setInt(arrays, step);
  }

  MainFrame login() throws Exception {
    speed(20);
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    f = skipLicence(dlg.frame);
    device = f.getCurrentDevice();
    return f;
  }

  /** Selects the node of the device window's tree as a user does. */
  void selectNode(String text) throws Exception {
    JTree navi = (JTree) field(f, MainFrame.class, "naviTree");
    final JTree tree = navi != null ? navi : (JTree) field(f, MainFrame.class, "rootTree");
    GuiTestSupport.select(tree, find(new TreePath(tree.getModel().getRoot()), text), f);
  }

  static TreePath find(TreePath path, String text) {
    TreeNode node = (TreeNode) path.getLastPathComponent();
    if (text.equals(node.toString().trim()))
      return path;
    for (int i = 0; i < node.getChildCount(); i++) {
      TreePath found = find(path.pathByAddingChild(node.getChildAt(i)), text);
      if (found != null)
        return found;
    }
    return null;
  }

  /** A left click on the drive tray of the slot in a front view */
  static void clickTray(FrontViewPane view, int slot) throws Exception {
    final JTable trays = ((JTable[]) field(view, FrontViewPane.class, "driveTables"))[0];
    final int row = (slot - 1) / 4, col = (slot - 1) % 4;
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        trays.setRowSelectionInterval(row, row);
        trays.setColumnSelectionInterval(col, col);
        Rectangle r = trays.getCellRect(row, col, true);
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
        MouseListener[] ls = trays.getMouseListeners();
        for (int i = 0; i < ids.length; i++) {
          MouseEvent e = new MouseEvent(trays, ids[i], System.currentTimeMillis(), 0, r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1);
          for (int k = 0; k < ls.length; k++) {
            if (i == 0) ls[k].mousePressed(e); else if (i == 1) ls[k].mouseReleased(e); else ls[k].mouseClicked(e);
          }
        }
      }
    });
  }

  /**
   * Fills Configuration > Create Logical Drive as a user does and presses OK
   * @return the pane's answer
   */
  JOptionPane createLd(int[] slots, final String level, final String size, final int init) throws Exception {
    waitForNotices(); // a notice of the last change refreshes the pane, which drops the drives clicked
    selectNode(f.getProperty("configCreateLdString"));
    final LdCreatePane pane = f.ldPane1;
    for (int i = 0; i < slots.length; i++)
      clickTray(pane.frontView, slots[i]);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((JComboBox) field(pane, LdCreatePane.class, "cboxLevel")).setSelectedItem(level);
          ((JTextField) field(pane, LdCreatePane.class, "txtSize")).setText(size);
          ((JComboBox) field(pane, LdCreatePane.class, "cboxInit")).setSelectedIndex(init);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    GuiTestSupport.press((javax.swing.AbstractButton) field(pane, LdCreatePane.class, "butOk"));
    return GuiTestSupport.waitForOptionPane();
  }

  /** Shows the logical drive in the view of the pane under the tree node, as a click on its row of the list does */
  LdViewPane showLd(String node, final LdPane pane, DummyLD ld) throws Exception {
    selectNode(f.getProperty(node));
    int row = -1;
    for (int i = 0; i < 50 && row < 0; i++, Thread.sleep(100))
      for (int k = 0; k < pane.tabLdList.getRowCount(); k++)
        if (ld.getIdString().equals(pane.tabLdList.getValueAt(k, 2)))
          row = k;
    final int at = row;
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        pane.tabLdList.clearSelection();
        pane.tabLdList.changeSelection(at, 1, false, false);
      }
    });
    return pane.ldView;
  }

  /** Waits until the window has handled the controller's notices (they come a while after its change) for half a second */
  void waitForNotices() throws Exception {
    for (int i = 0, quiet = 0; i < 300 && quiet < 5; i++, Thread.sleep(100)) {
      StackTraceElement[] st = f.queueThread.getStackTrace();
      int k = 0;
      while (k < st.length && st[k].getClassName().equals("java.lang.Object"))
        k++;
      boolean idle = f.queueThread.queue.getSize() == 0 && k < st.length && st[k].getMethodName().equals("run");
      quiet = idle ? quiet + 1 : 0;
    }
  }

  /** Selects the view's tab of the title as a user does; false when the view shows no such tab within 5 s */
  boolean tab(LdViewPane view, String key) throws Exception {
    final JTabbedPane tabs = (JTabbedPane) field(view, LdViewPane.class, "tpanViewLogicalDrive");
    final String title = f.getProperty(key);
    final boolean[] found = new boolean[1];
    for (int k = 0; k < 50 && !found[0]; k++, Thread.sleep(100)) // the view may be showing anew
      GuiTestSupport.onEdt(new Runnable() {
        public void run() {
          int i = tabs.indexOfTab(title);
          if (found[0] = i >= 0)
            tabs.setSelectedIndex(i);
        }
      });
    return found[0];
  }

  AbstractButton button(Object pane, Class type, String name) throws Exception {
    return (AbstractButton) field(pane, type, name);
  }

  /** Waits until the button reads the text, as the pane shows it without being selected again (the notices queue up) */
  void waitForText(AbstractButton button, String key) throws Exception {
    for (int i = 0; i < 300 && !f.getProperty(key).equals(button.getText()); i++)
      Thread.sleep(100);
    assertEquals(f.getProperty(key), button.getText());
  }

  /** @return the logical drive of the GUI that is not one of the ids known before */
  DummyLD newLd(ArrayList known) throws Exception {
    for (int i = 0; i < 100; i++) {
      for (Iterator it = device.LDs.values().iterator(); it.hasNext(); ) {
        DummyLD ld = (DummyLD) it.next();
        if (!known.contains(new Integer(ld.getId())) && !ld.isDeleted())
          return ld;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no new logical drive");
  }

  ArrayList ids() {
    ArrayList rc = new ArrayList();
    for (Iterator it = device.LDs.values().iterator(); it.hasNext(); )
      rc.add(new Integer(((DummyLD) it.next()).getId()));
    return rc;
  }

  /** Creates an on-line initialised RAID 5 of the slots, 100000 MB a drive, and waits until it is good */
  DummyLD createRaid5(int[] slots) throws Exception {
    ArrayList known = ids();
    GuiTestSupport.answer(createLd(slots, f.getProperty("configCreateLdPanel_RaidLevel_Raid5"), "100000", 1), null,
                          JOptionPane.OK_OPTION);
    DummyLD ld = newLd(known);
    waitForStatus(ld, "Good,");
    return ld;
  }

  /** Waits for the status the logical drive shows; re-reads it now and then, as a refresh does */
  void waitForStatus(DummyLD ld, String status) throws Exception {
    for (int i = 0; i < 200 && !status.equals(ld.getStatusString()); i++) {
      Thread.sleep(100);
      if (i % 20 == 19) {
        waitForNotices(); // the window updates the drive as it handles them
        ld.update();
      }
    }
    org.junit.Assert.assertEquals(status, ld.getStatusString());
  }

  /** @return the stand-in's record of a logical drive (or volume) */
  EIObject record(String list, int id) throws Exception {
    for (Iterator i = ((ArrayList) field(standIn.controller, Controller.class, list)).iterator(); i.hasNext(); ) {
      EIObject r = (EIObject) i.next();
      if (r.getIntValue("LogicalDriveID") == id)
        return r;
    }
    return null;
  }

  /** @return the stand-in's record of the disk in the slot */
  EIObject disk(int slot) throws Exception {
    for (Iterator i = ((ArrayList) field(standIn.controller, Controller.class, "disks")).iterator(); i.hasNext(); ) {
      EIObject r = (EIObject) i.next();
      if (r.getIntValue("SlotNumber") == slot)
        return r;
    }
    return null;
  }

  /** A left click on a row of a table of the pane (-1: below its rows), then the item of the Command menu (null: none) */
  void command(final JTable table, final int row, String key) throws Exception {
    Thread.sleep(1500); // the pane's refresh after the last change
    for (int i = 0; i < 50 && (table.getRowCount() <= row || !table.isShowing()); i++)
      Thread.sleep(100);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        if (row >= 0 && selects) // the click selects the row
          table.changeSelection(row, 1, false, false);
        Rectangle r = row >= 0 ? table.getCellRect(row, 1, true) : new Rectangle(5, table.getRowCount() * table.getRowHeight() + 5, 1, 1);
        MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1);
        MouseListener[] ls = table.getMouseListeners();
        for (int i = 0; i < ls.length; i++)
          ls[i].mouseClicked(e);
      }
    });
    if (key != null)
      GuiTestSupport.press(GuiTestSupport.item(f.mnuCmd, f.getProperty(key)));
  }

  void answer(String key, int option) throws Exception {
    JOptionPane pane = GuiTestSupport.waitForOptionPane();
    assertTrue(pane.getMessage().toString(), pane.getMessage().toString().startsWith(f.getProperty(key)));
    GuiTestSupport.answer(pane, null, option);
  }

  /** @return a map of the partition to channel 0, ID 112, LUN 9, made as the stand-in makes one, for its list only */
  Object lunMap(int ldLvId, int partIdx) throws Exception {
    Object hosts = field(standIn.controller, Controller.class, "hosts");
    java.lang.reflect.Method entry = hosts.getClass().getDeclaredMethod("newEntry", new Class[] {int.class, int.class, int.class, int.class, int.class, int.class});
    entry.setAccessible(true);
    return entry.invoke(hosts, new Object[] {new Integer(0), new Integer(112), new Integer(9), new Integer(ldLvId), new Integer(partIdx), new Integer(0)});
  }

  ArrayList list(String name) throws Exception {
    return (ArrayList) field(standIn.controller, Controller.class, name);
  }

  void waitForSize(ArrayList list, int size) throws Exception {
    for (int i = 0; i < 200 && list.size() != size; i++)
      Thread.sleep(100);
    JOptionPane pane = list.size() != size ? GuiTestSupport.optionPaneWithin(1) : null;
    assertEquals(pane == null ? "" : String.valueOf(pane.getMessage()), size, list.size());
  }
}
