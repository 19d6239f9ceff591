package veltevan.hostlunmap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LunMapFrame_jButton3_actionAdapter implements ActionListener {
  LunMapFrame adaptee;

  LunMapFrame_jButton3_actionAdapter(LunMapFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.addFilter_actionPerformed(e);
  }
}
