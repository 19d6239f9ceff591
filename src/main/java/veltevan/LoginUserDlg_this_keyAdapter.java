package veltevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoginUserDlg_this_keyAdapter extends KeyAdapter {
  LoginDialog adaptee;

  LoginUserDlg_this_keyAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.this_keyPressed(e);
  }
}
