package veltevan.job;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FreezedDialog_btn_reset_actionAdapter implements ActionListener {
  FreezedDialog adaptee;

  FreezedDialog_btn_reset_actionAdapter(FreezedDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btn_reset_actionPerformed(e);
  }
}
