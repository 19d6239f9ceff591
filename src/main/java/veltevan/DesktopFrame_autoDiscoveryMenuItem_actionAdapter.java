package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesktopFrame_autoDiscoveryMenuItem_actionAdapter implements ActionListener {
  DesktopFrame adaptee;

  DesktopFrame_autoDiscoveryMenuItem_actionAdapter(DesktopFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.autoDiscoveryMenuItem_actionPerformed(e);
  }
}
