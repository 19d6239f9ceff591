package veltevan.hostlunmap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LunMapFrame_jButtonAddIQN_actionAdapter implements ActionListener {
  LunMapFrame adaptee;

  LunMapFrame_jButtonAddIQN_actionAdapter(LunMapFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.addIQN_actionPerformed(e);
  }
}
