package veltevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DesktopFrame_topicMenuItem_actionAdapter implements ActionListener {
  DesktopFrame adaptee;

  DesktopFrame_topicMenuItem_actionAdapter(DesktopFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.topicMenuItem_actionPerformed(e);
  }
}
