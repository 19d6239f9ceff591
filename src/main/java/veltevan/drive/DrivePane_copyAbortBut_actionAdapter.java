package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_copyAbortBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_copyAbortBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.copyAbortBut_actionPerformed(e);
  }
}
