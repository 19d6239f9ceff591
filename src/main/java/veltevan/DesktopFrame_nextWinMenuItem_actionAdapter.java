package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesktopFrame_nextWinMenuItem_actionAdapter implements ActionListener {
  DesktopFrame adaptee;

  DesktopFrame_nextWinMenuItem_actionAdapter(DesktopFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.nextWinMenuItem_actionPerformed(e);
  }
}
