package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_copyFinBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_copyFinBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.copyFinBut_actionPerformed(e);
  }
}
