package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_butRWTestDevice_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_butRWTestDevice_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butRWTestDevice_actionPerformed(e);
  }
}
