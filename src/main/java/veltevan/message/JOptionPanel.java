package veltevan.message;

import java.awt.Component;

import javax.swing.JOptionPane;

import veltevan.DesktopFrame;
import veltevan.EonPathMainFrame;
import veltevan.InitScreenPanel;
import veltevan.Installation.AdvanceInstallWizardPane;
import veltevan.LoginDialog;
import veltevan.MainFrame;
import veltevan.VdsMainFrame;
import veltevan.hostlunmap.LunMapFrame;

/**
 * The message, confirm and input dialogs of one device window; a dialog is shown over
 * the device window unless another parent is given
 */
public class JOptionPanel {
  Component parent;

  public JOptionPanel(EonPathMainFrame parent) {
    this.parent = parent;
  }

  public JOptionPanel(MainFrame parent) {
    this.parent = parent;
  }

  public JOptionPanel(VdsMainFrame parent) {
    this.parent = parent;
  }

  public int showConfirmDialog(String message, String title, int optionType) {
    return JOptionPane.showConfirmDialog(parent, message, title, optionType);
  }

  public int showConfirmDialog(String message, String title, int optionType, int messageType) {
    return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
  }

  public int showConfirmDialog(DesktopFrame desk, String message, String title, int optionType, int messageType) {
    return JOptionPane.showConfirmDialog(desk, message, title, optionType, messageType);
  }

  public int showConfirmDialog(InitScreenPanel initScreenPanel, String message, String title, int optionType, int messageType) {
    return JOptionPane.showConfirmDialog(initScreenPanel, message, title, optionType, messageType);
  }

  public int showConfirmDialog(LunMapFrame lunMapFrame, String message, String title, int optionType, int messageType) {
    return JOptionPane.showConfirmDialog(lunMapFrame, message, title, optionType, messageType);
  }

  public String showInputDialog(String message, Long initialValue) {
    return JOptionPane.showInputDialog(parent, message, initialValue);
  }

  public String showInputDialog(String message, String title, int messageType) {
    return JOptionPane.showInputDialog(parent, message, title, messageType);
  }

  public void showMessageDialog(String message) {
    JOptionPane.showMessageDialog(parent, message);
  }

  public void showMessageDialog(String message, String title, int messageType) {
    JOptionPane.showMessageDialog(parent, message, title, messageType);
  }

  public void showMessageDialog(AdvanceInstallWizardPane wizard, String message, String title, int messageType) {
    JOptionPane.showMessageDialog(wizard, message, title, messageType);
  }

  public void showMessageDialog(LoginDialog loginDialog, String message, String title, int messageType) {
    JOptionPane.showMessageDialog(loginDialog, message, title, messageType);
  }

  public void showMessageDialog(LunMapFrame lunMapFrame, String message, String title, int messageType) {
    JOptionPane.showMessageDialog(lunMapFrame, message, title, messageType);
  }
}
