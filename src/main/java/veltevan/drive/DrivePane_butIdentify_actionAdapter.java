package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_butIdentify_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_butIdentify_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butIdentify_actionPerformed(e);
  }
}
