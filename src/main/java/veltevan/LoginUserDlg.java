package veltevan;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

import tool.Tool;

/**
 * User part of the login dialog: the user level to log in as and its password.
 * The levels are listed in user-level order: 0 Configuration, 1 Maintenance, 2 Information.
 */
public class LoginUserDlg extends JPanel {
  DesktopFrame desk;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JLabel labUserName = new JLabel();
  JLabel labPassword = new JLabel();
  public JComboBox cbxUserName = new JComboBox();
  public JPasswordField txt_password = new JPasswordField();
  public JButton btn_ok = new JButton();
  public JButton btn_cancel = new JButton();
  public String username;
  public String password;

  public LoginUserDlg(DesktopFrame desk) {
    this.desk = desk;
    try {
      jbInit();
    } catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  /**
   * @param type DesktopFrame.LOGIN_TYPE_VDS or LOGIN_TYPE_MPIO: such a host takes no user level nor password
   */
  public LoginUserDlg(DesktopFrame desk, int type) {
    this(desk);
    jPanel1.setVisible(type == 0);
    jPanel2.setVisible(type == 0);
  }

  private void jbInit() throws Exception {
    this.setLayout(verticalFlowLayout1);
    jPanel1.setLayout(new FlowLayout());
    jPanel2.setLayout(new FlowLayout());
    jPanel1.setOpaque(false);
    jPanel2.setOpaque(false);
    labUserName.setText(desk.getProperty("userLoginDialogUserLevel") + ":");
    labUserName.setVerticalAlignment(SwingConstants.CENTER);
    labPassword.setText(desk.getProperty("userLoginDialogPassword") + ":");
    labPassword.setVerticalAlignment(SwingConstants.CENTER);
    cbxUserName.addItem(desk.getProperty("LoginUserLevel_Configuration"));
    cbxUserName.addItem(desk.getProperty("LoginUserLevel_Maintenance"));
    cbxUserName.addItem(desk.getProperty("LoginUserLevel_Information"));
    txt_password.setPreferredSize(new Dimension(120, 26));
    jPanel1.add(labUserName, null);
    jPanel1.add(cbxUserName, null);
    jPanel2.add(labPassword, null);
    jPanel2.add(txt_password, null);
    this.add(jPanel1, null);
    this.add(jPanel2, null);
  }

  public String getUsername() {
    return username;
  }

  /**
   * @return the password as typed; the root-agent map connects without the OK button
   */
  public String getPassword() {
    return new String(txt_password.getPassword());
  }

  public void setPassword(String password) {
    this.password = password;
    txt_password.setText(password);
  }

  public int getUsetLevel() {
    return cbxUserName.getSelectedIndex();
  }

  public void setUsetLevel(int level) {
    cbxUserName.setSelectedIndex(level);
  }
}
