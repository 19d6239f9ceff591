package veltevan;

import java.awt.Window;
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

  public static Window waitForWindow(Class type) throws Exception {
    for (int i = 0; i < 600; i++) {
      Window[] windows = Window.getWindows();
      for (int k = 0; k < windows.length; k++) {
        if (type.isInstance(windows[k]) && windows[k].isShowing())
          return windows[k];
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
    throw new AssertionError("no device window opened");
  }

  public static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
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
}
