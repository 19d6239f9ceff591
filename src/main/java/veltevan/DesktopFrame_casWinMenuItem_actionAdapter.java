package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesktopFrame_casWinMenuItem_actionAdapter implements ActionListener {
  DesktopFrame adaptee;

  DesktopFrame_casWinMenuItem_actionAdapter(DesktopFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.casWinMenuItem_actionPerformed(e);
  }
}
