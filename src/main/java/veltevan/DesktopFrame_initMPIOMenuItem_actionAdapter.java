package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesktopFrame_initMPIOMenuItem_actionAdapter implements ActionListener {
  DesktopFrame adaptee;

  DesktopFrame_initMPIOMenuItem_actionAdapter(DesktopFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.initMPIOMenuItem_actionPerformed(e);
  }
}
