package veltevan;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AddHostDialog_ipTxt_keyAdapter extends KeyAdapter {
  LoginDialog adaptee;

  AddHostDialog_ipTxt_keyAdapter(LoginDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.ipTxt_keyPressed(e);
  }
}
