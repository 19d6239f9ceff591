package veltevan;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import jalterix.data.EIObject;
import org.junit.After;
import org.junit.Before;
import standin.Controller;
import veltevan.vds.CreateLunPane;

/**
 * Opens the VDS window as a user does: the desktop's first login is cancelled, System > VDS asks for the host,
 * 127.0.0.1 and OK connect to the stand-in's VDS service. The window's front view layout file (.vdslayout in the
 * working folder) is put aside before and given back after the test.
 */
public class VdsTestBase extends StandInTestBase {
  static final File LAYOUT = new File(VdsMainFrame.FRONT_DEFINE);
  VdsMainFrame frame;
  byte[] keptLayout;

  /** a condition the test waits for */
  abstract static class Until {
    abstract boolean holds() throws Exception;
  }

  @Before
  public void putLayoutAside() throws Exception {
    keptLayout = LAYOUT.exists() ? Files.readAllBytes(LAYOUT.toPath()) : null;
    LAYOUT.delete();
  }

  @After
  public void giveLayoutBack() throws Exception {
    LAYOUT.delete();
    if (keptLayout != null)
      Files.write(LAYOUT.toPath(), keptLayout);
  }

  VdsMainFrame openVds() throws Exception {
    LoginDialog first = GuiTestSupport.startDesktop();
    final DesktopFrame desk = first.frame;
    GuiTestSupport.press(first.cancelBut);
    for (int i = 0; i < 50 && first.isShowing(); i++)
      Thread.sleep(100);
    javax.swing.JMenuItem item = GuiTestSupport.item(desk.sysMenu, desk.getProperty("initVdsMenuItem"));
    assertNotNull("System > VDS", item);
    GuiTestSupport.press(item);
    final LoginDialog dlg = (LoginDialog) GuiTestSupport.waitForWindow(LoginDialog.class);
    assertEquals(desk.getProperty("VdsMainFrameUserLoginDialogTitle"), dlg.getTitle());
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        dlg.ipTxt.setIpStirng("127.0.0.1");
        dlg.okBut.doClick();
      }
    });
    for (int i = 0; i < 300 && frame == null; i++) {
      for (int k = 0; k < desk.allFrames.size(); k++)
        if (desk.allFrames.get(k) instanceof VdsMainFrame && ((VdsMainFrame) desk.allFrames.get(k)).isVisible())
          frame = (VdsMainFrame) desk.allFrames.get(k);
      Thread.sleep(100);
    }
    if (frame == null) {
      JOptionPane pane = GuiTestSupport.optionPaneWithin(1);
      fail("no VDS window opened" + (pane == null ? "" : ", a message shows: " + pane.getMessage()));
    }
    for (int i = 0; i < 100 && dlg.isShowing(); i++)
      Thread.sleep(100);
    return frame;
  }

  /** Selects the node of the navigation tree as a user clicks it (again, when it is selected already). */
  void select(final DefaultMutableTreeNode node) throws Exception {
    idle();
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        frame.naviTree.setSelectionPath(new TreePath(frame.rootNode));
        frame.naviTree.setSelectionPath(new TreePath(node.getPath()));
      }
    });
    assertSame(node, frame.naviTree.getSelectionPath().getLastPathComponent());
  }

  /** Waits until the busy clock of the window has gone and the event thread has run what was queued. */
  void idle() throws Exception {
    Runnable none = new Runnable() {
      public void run() {
      }
    };
    GuiTestSupport.onEdt(none); // a press queued before has shown the busy clock
    for (int i = 0; i < 150 && frame.initscreenpanel.isVisible(); i++)
      Thread.sleep(100);
    GuiTestSupport.onEdt(none);
    GuiTestSupport.onEdt(none);
  }

  void waitUntil(String what, Until until) throws Exception {
    for (int i = 0; i < 150; i++) {
      if (until.holds()) {
        idle();
        return;
      }
      Thread.sleep(100);
    }
    JOptionPane pane = GuiTestSupport.optionPaneWithin(1);
    fail(what + (pane == null ? "" : ", a message shows: " + pane.getMessage()));
  }

  /** Presses a button of a pane; its action runs later on the event thread. */
  void press(Object pane, Class type, String button) throws Exception {
    idle();
    GuiTestSupport.press((AbstractButton) field(pane, type, button));
  }

  /** Answers the message that shows, which must say the text (the ones with a title or key are looked up). */
  void said(String text, int option) throws Exception {
    JOptionPane pane = GuiTestSupport.waitForOptionPane();
    assertEquals(text, pane.getMessage());
    GuiTestSupport.answer(pane, null, option);
  }

  void warned(String key) throws Exception {
    said(frame.getProperty(key), JOptionPane.OK_OPTION);
  }

  static JTable table(Object pane, Class type, String name) throws Exception {
    return (JTable) field(pane, type, name);
  }

  /** @return the rows of the column, as text */
  static ArrayList column(JTable table, int col) {
    ArrayList rc = new ArrayList();
    for (int r = 0; r < table.getRowCount(); r++)
      rc.add(String.valueOf(table.getModel().getValueAt(r, col)));
    return rc;
  }

  /** Selects the rows first..last of a table as a user's click and shift click do. */
  static void rows(final JTable table, final int first, final int last) throws Exception {
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        table.setRowSelectionInterval(first, last);
      }
    });
  }

  ArrayList list(String name) throws Exception {
    return (ArrayList) field(standIn.controller, Controller.class, name);
  }

  /** @return the stand-in's record of the disk in the slot */
  EIObject disk(int slot) throws Exception {
    for (Iterator i = list("disks").iterator(); i.hasNext(); ) {
      EIObject r = (EIObject) i.next();
      if (r.getIntValue("SlotNumber") == slot)
        return r;
    }
    return null;
  }

  /** @return what the stand-in's VDS service (standin.Vds) keeps, by its field name */
  Object vds(String name) throws Exception {
    Object vds = field(standIn.controller, Controller.class, "vds");
    return field(vds, vds.getClass(), name);
  }

  /**
   * Fills Disk Array > Create LUN as a user does (type, size, the drive rows first..last, all ports ticked)
   * and presses Apply.
   */
  void createLun(final String type, final String mb, int first, int last) throws Exception {
    final CreateLunPane pane = frame.lunCreatePane;
    select(pane.getRootNode());
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((JComboBox) field(pane, CreateLunPane.class, "typeCombo")).setSelectedItem(type);
          ((JTextField) field(pane, CreateLunPane.class, "sizeField")).setText(mb);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    rows(table(pane, CreateLunPane.class, "driveTable"), first, last);
    press(pane, CreateLunPane.class, "applyButton");
  }

  /** Creates a LUN through the pane and waits until the host sees its disk. */
  void createLunWithDisk(String type, String mb, int first, int last) throws Exception {
    createLun(type, mb, first, last);
    waitUntil("the LUN and its host disk", new Until() {
      boolean holds() {
        jalterix.vds.VdsHostSystem host = (jalterix.vds.VdsHostSystem) frame.vds.vdsHosts.get(0);
        return host.disks.size() == 1 && ((jalterix.vds.VdsSystem) frame.vds.vdss.get(0)).luns.size() == 1;
      }
    });
  }
}
