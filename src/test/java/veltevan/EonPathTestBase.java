package veltevan;

import static org.junit.Assert.*;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.JOptionPane;
import jalterix.data.EonPathLun;
import jalterix.data.EonPathMultipathDev;
import veltevan.Installation.QuickInstallPane;
import veltevan.eonpath.EonPathViewPane;
import veltevan.eonpath.MultiPathOpFrame;

/**
 * The stand-in's host sees each LUN map over two paths: a logical drive is made and mapped by Quick Installation,
 * then System > EonPath connects to the EonPath service on 127.0.0.1 (port 58670) as a user does.
 */
public class EonPathTestBase extends LogicalDriveTestBase {
  EonPathMainFrame ep;

  EonPathMainFrame openEonPath() throws Exception {
    login();
    selectNode(f.getProperty("configQuickInstallString"));
    GuiTestSupport.press((AbstractButton) field(f.quickInstallPane, QuickInstallPane.class, "butApply"));
    answer("configQuickInstallMessage_createLD_confirm", JOptionPane.YES_OPTION);
    waitForSize(list("lunMaps"), 1);
    GuiTestSupport.press(f.desk.initMPIOMenuItem);
    final LoginDialog dlg = (LoginDialog) GuiTestSupport.waitForWindow(LoginDialog.class);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        dlg.ipTxt.setIpStirng("127.0.0.1");
        dlg.okBut.doClick();
      }
    });
    for (int i = 0; i < 300 && ep == null; i++) {
      for (int k = 0; k < f.desk.allFrames.size(); k++)
        if (f.desk.allFrames.get(k) instanceof EonPathMainFrame)
          ep = (EonPathMainFrame) f.desk.allFrames.get(k);
      Thread.sleep(100);
    }
    return ep;
  }

  /** presses a link of the task pane (Information, Create, List, Statistics) */
  void task(String key) throws Exception {
    GuiTestSupport.press((AbstractButton) GuiTestSupport.find(ep, AbstractButton.class, f.getProperty(key)));
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
      }
    });
  }

  EonPathMultipathDev md() throws Exception {
    ep.eonpath.initMDs();
    return ep.eonpath.MDs.isEmpty() ? null : (EonPathMultipathDev) ep.eonpath.MDs.get(0);
  }

  /** the multipath device of the LUN, made through the wizard */
  void createMd() throws Exception {
    task("MultiPathCreateMD");
    GuiTestSupport.press((AbstractButton) field(ep.createEonPathPane, veltevan.eonpath.EonPathCreatePane.class, "btnCreate"));
    final veltevan.eonpath.MPIOCreateWizard wz =
        (veltevan.eonpath.MPIOCreateWizard) GuiTestSupport.waitForWindow(veltevan.eonpath.MPIOCreateWizard.class);
    final javax.swing.JList luns = (javax.swing.JList) GuiTestSupport.find(wz.getContentPane(), javax.swing.JList.class, null);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        luns.setSelectedIndex(0);
      }
    });
    GuiTestSupport.press((AbstractButton) GuiTestSupport.find(wz.getContentPane(), AbstractButton.class, f.getProperty("ButOk")));
    for (int i = 0; i < 100 && wz.isShowing(); i++)
      Thread.sleep(100);
  }

  /** the graph's pop-up item for the device's paths: the dialog of that kind, the paths at picks moved over (if any), OK */
  void pathOp(final int type, final int[] picks) throws Exception {
    final EonPathMultipathDev md = md();
    final MultiPathOpFrame op = ep.eonPathViewPane.eonpathMDOpFrame;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        op.show(type, md.index);
      }
    });
    for (int i = 0; i < 100 && !op.isShowing(); i++)
      Thread.sleep(100);
    final JList paths = (JList) field(op, MultiPathOpFrame.class, "availLunList");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        paths.setSelectedIndices(picks);
      }
    });
    if (picks.length > 0)
      GuiTestSupport.press((AbstractButton) field(op, MultiPathOpFrame.class, "butSelected"));
    GuiTestSupport.press((AbstractButton) field(op, MultiPathOpFrame.class, "butOk"));
  }

  /** the device list with the device's row selected as a click selects it */
  EonPathViewPane selectMd() throws Exception {
    task("MultiPathListMD");
    final EonPathViewPane view = ep.eonPathViewPane;
    final JTable table = (JTable) field(view, EonPathViewPane.class, "tabMD");
    for (int i = 0; i < 50 && table.getRowCount() != 1; i++) {
      GuiTestSupport.onEdt(new Runnable() {
        public void run() {
          view.initMDTable();
        }
      });
      Thread.sleep(100);
    }
    assertEquals(1, table.getRowCount());
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        table.setRowSelectionInterval(0, 0);
        try {
          java.lang.reflect.Method m = EonPathViewPane.class.getDeclaredMethod("MDTable_mouseClicked", java.awt.event.MouseEvent.class);
          m.setAccessible(true);
          m.invoke(view, new Object[] {null});
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    return view;
  }

  /** answers the next message, which must say the text of key */
  void said(String key, int option) throws Exception {
    JOptionPane pane = GuiTestSupport.waitForOptionPane();
    assertEquals(f.getProperty(key), pane.getMessage());
    GuiTestSupport.answer(pane, null, option);
  }

  int state(int path) throws Exception {
    ep.eonpath.initLuns();
    return ((EonPathLun) ep.eonpath.luns.get(path)).getState();
  }
}
