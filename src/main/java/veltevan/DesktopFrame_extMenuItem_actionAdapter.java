package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesktopFrame_extMenuItem_actionAdapter implements ActionListener {
  DesktopFrame adaptee;

  DesktopFrame_extMenuItem_actionAdapter(DesktopFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.extMenuItem_actionPerformed(e);
  }
}
