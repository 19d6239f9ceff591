package veltevan.message;

import veltevan.DesktopFrame;
import veltevan.EonPathMainFrame;
import veltevan.InitScreenPanel;
import veltevan.Installation.AdvanceInstallWizardPane;
import veltevan.LoginDialog;
import veltevan.MainFrame;
import veltevan.VdsMainFrame;
import veltevan.hostlunmap.LunMapFrame;

public class JOptionPanel {
  public JOptionPanel(EonPathMainFrame eonPathMainFrame) {
    // GAP: not written yet
  }

  public JOptionPanel(MainFrame mainFrame) {
    // GAP: not written yet
  }

  public JOptionPanel(VdsMainFrame vdsMainFrame) {
    // GAP: not written yet
  }

  public int showConfirmDialog(String str, String str2, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int showConfirmDialog(String str, String str2, int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int showConfirmDialog(DesktopFrame desktopFrame, String str, String str2, int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int showConfirmDialog(InitScreenPanel initScreenPanel, String str, String str2, int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int showConfirmDialog(LunMapFrame lunMapFrame, String str, String str2, int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String showInputDialog(String str, Long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String showInputDialog(String str, String str2, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void showMessageDialog(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void showMessageDialog(String str, String str2, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void showMessageDialog(AdvanceInstallWizardPane advanceInstallWizardPane, String str, String str2, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void showMessageDialog(LoginDialog loginDialog, String str, String str2, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void showMessageDialog(LunMapFrame lunMapFrame, String str, String str2, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
