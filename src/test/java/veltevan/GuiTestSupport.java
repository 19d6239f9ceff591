package veltevan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Starts the GUI as a user does (MainApp with no arguments) in the test's working
 * folder (target/run, which holds lang/, help/ and config.ini) and waits for its windows.
 */
public class GuiTestSupport {

  public static LoginDialog startDesktop() throws Exception {
    new Thread(new Runnable() {
      public void run() {
        MainApp.main(new String[0]);
      }
    }).start();
    return (LoginDialog) waitForWindow(LoginDialog.class);
  }

  /**
   * A modal dialog shown off the event thread is showing before its show enters the modal loop;
   * hidden in between, its show never returns. A user's press comes later: so does a test's.
   */
  static void settle() throws Exception {
    Thread.sleep(300);
  }

  public static Window waitForWindow(Class type) throws Exception {
    for (int i = 0; i < 600; i++) {
      Window[] windows = Window.getWindows();
      for (int k = 0; k < windows.length; k++) {
        if (type.isInstance(windows[k]) && windows[k].isShowing()) {
          settle();
          return windows[k];
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError(type.getName() + " did not show");
  }

  public static MainFrame waitForDeviceWindow(DesktopFrame desk) throws Exception {
    for (int i = 0; i < 600; i++) {
      for (int k = 0; k < desk.allFrames.size(); k++) {
        if (desk.allFrames.get(k) instanceof MainFrame &&
            ((MainFrame) desk.allFrames.get(k)).isVisible())
          return (MainFrame) desk.allFrames.get(k);
      }
      Thread.sleep(100);
    }
    JOptionPane pane = optionPaneWithin(1);
    throw new AssertionError("no device window opened" + (pane == null ? "" : ", a message shows: " + pane.getMessage()));
  }

  public static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Selects a tree node as a user clicks it and waits until the pane's loading dialog has closed. */
  public static void select(final javax.swing.JTree tree, final javax.swing.tree.TreePath path, MainFrame f) throws Exception {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        tree.setSelectionPath(path);
      }
    });
    onEdt(new Runnable() {
      public void run() {
        // runs once the selection has run, or within the modal loading dialog it opened
      }
    });
    for (int i = 0; i < 100 && f.m_freezeDlg.isVisible(); i++)
      Thread.sleep(100);
    if (f.m_freezeDlg.isVisible())
      throw new AssertionError("the loading dialog stays open");
  }

  /** Fills the login dialog as a user does and presses OK. */
  public static void login(final LoginDialog dlg, final int level, final String password) throws Exception {
    onEdt(new Runnable() {
      public void run() {
        dlg.ipTxt.setIpStirng("127.0.0.1");
        dlg.userLoginPanel.cbxUserName.setSelectedIndex(level);
        dlg.userLoginPanel.txt_password.setText(password);
        dlg.okBut.doClick();
      }
    });
  }

  /** Presses a button of a modal window once it shows (the press runs later on the EDT). */
  public static void press(final javax.swing.AbstractButton button) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        button.doClick();
      }
    });
  }

  public static MainFrame openDemo(final LoginDialog dlg) throws Exception {
    onEdt(new Runnable() {
      public void run() {
        dlg.demoBut.doClick();
      }
    });
    return waitForDeviceWindow(dlg.frame);
  }

  /** Presses Show Root Agents and waits until the map has asked every root agent in proxy.txt. */
  public static AgentListFrame openRootAgentMap(LoginDialog dlg) throws Exception {
    press(dlg.seeProxyBut);
    for (int i = 0; i < 300; i++) {
      for (int k = 0; k < dlg.frame.allFrames.size(); k++)
        if (dlg.frame.allFrames.get(k) instanceof AgentListFrame) {
          waitForRootAgents((AgentListFrame) dlg.frame.allFrames.get(k));
          return (AgentListFrame) dlg.frame.allFrames.get(k);
        }
      Thread.sleep(100);
    }
    throw new AssertionError("the root-agent map did not open");
  }

  /** @return the agents of the map once each root agent has answered or failed */
  public static ArrayList waitForRootAgents(AgentListFrame map) throws Exception {
    for (int i = 0; i < 300; i++) {
      boolean done = map.panThis != null;
      ArrayList agents = done ? map.panThis.getAgents() : null;
      for (int k = 0; done && k < agents.size(); k++) {
        AgentListFrame.MyAgent a = (AgentListFrame.MyAgent) agents.get(k);
        done = a.proxy == null || // the connecting icon is replaced once the controller list is complete
            ((ImageIcon) a.myIcon.getIcon()).getDescription().indexOf("device48") < 0;
      }
      if (done)
        return agents;
      Thread.sleep(100);
    }
    throw new AssertionError("the root agents did not answer");
  }

  public static AgentListFrame.MyAgent rootAgent(AgentListFrame map, String ip) throws Exception {
    ArrayList agents = waitForRootAgents(map);
    for (int k = 0; k < agents.size(); k++) {
      AgentListFrame.MyAgent a = (AgentListFrame.MyAgent) agents.get(k);
      if (a.proxy != null && a.proxy.ip.equals(ip))
        return a;
    }
    return null;
  }

  /** A right (button 3 press) or left (click) mouse button on a label, as a user does. */
  public static void mouse(final Component c, final boolean right) throws Exception {
    onEdt(new Runnable() {
      public void run() {
        c.dispatchEvent(new MouseEvent(c, right ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), right ? InputEvent.META_MASK : 0, 5, 5, 1, right,
            right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
      }
    });
  }

  /** @return the item with that text in a menu or its submenus, null if none */
  public static JMenuItem item(MenuElement menu, String text) {
    MenuElement[] items = menu.getSubElements();
    for (int i = 0; i < items.length; i++) {
      if (items[i] instanceof JMenuItem && text.equals(((JMenuItem) items[i]).getText()))
        return (JMenuItem) items[i];
      JMenuItem found = item(items[i], text);
      if (found != null)
        return found;
    }
    return null;
  }

  /** Waits for a question or message of the program, in a dialog or an internal frame. */
  public static JOptionPane waitForOptionPane() throws Exception {
    JOptionPane pane = optionPaneWithin(600);
    if (pane == null)
      throw new AssertionError("no question or message showed");
    return pane;
  }

  /** @return a question or message of the program that shows within the tenths of a second, null if none does */
  public static JOptionPane optionPaneWithin(int tenths) throws Exception {
    for (int i = 0; i < tenths; i++) {
      Window[] windows = Window.getWindows();
      for (int k = 0; k < windows.length; k++) {
        JOptionPane pane = findOptionPane(windows[k]);
        if (pane != null)
          return pane;
      }
      Thread.sleep(100);
    }
    return null;
  }

  static JOptionPane findOptionPane(Component c) {
    if (c instanceof JOptionPane && c.isShowing())
      return (JOptionPane) c;
    Component[] kids = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (int i = 0; i < kids.length; i++) {
      JOptionPane pane = findOptionPane(kids[i]);
      if (pane != null)
        return pane;
    }
    return null;
  }

  /** Types input (null: none) and presses the option, then waits until the pane has gone. */
  public static void answer(final JOptionPane pane, final Object input, final int option) throws Exception {
    // the show posts its "shown" event, which resets the pane's value, under the tree lock: the answer goes after it
    synchronized (pane.getTreeLock()) {
    }
    onEdt(new Runnable() {
      public void run() {
        if (input != null)
          pane.setInputValue(input);
        pane.setValue(new Integer(option));
      }
    });
    for (int i = 0; i < 100 && pane.isShowing(); i++)
      Thread.sleep(100);
  }

  /** @return the first component of the type (and text, unless null) within c */
  public static Component find(Component c, Class type, String text) {
    if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
      return c;
    Component[] kids = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (int i = 0; i < kids.length; i++) {
      Component found = find(kids[i], type, text);
      if (found != null)
        return found;
    }
    return null;
  }
}
