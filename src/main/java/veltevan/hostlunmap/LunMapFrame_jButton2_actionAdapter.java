package veltevan.hostlunmap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LunMapFrame_jButton2_actionAdapter implements ActionListener {
  LunMapFrame adaptee;

  LunMapFrame_jButton2_actionAdapter(LunMapFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.addWwn_actionPerformed(e);
  }
}
