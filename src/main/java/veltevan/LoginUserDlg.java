package veltevan;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class LoginUserDlg extends JPanel {
  public JButton btn_cancel;
  public JButton btn_ok;
  public JComboBox cbxUserName;
  public String password;
  public JPasswordField txt_password;
  public String username;

  public LoginUserDlg(DesktopFrame desktopFrame) {
    // GAP: not written yet
  }

  public LoginUserDlg(DesktopFrame desktopFrame, int i) {
    // GAP: not written yet
  }

  public String getPassword() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getUsername() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getUsetLevel() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPassword(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setUsetLevel(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
