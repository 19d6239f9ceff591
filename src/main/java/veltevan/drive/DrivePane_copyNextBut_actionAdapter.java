package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_copyNextBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_copyNextBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.copyNextBut_actionPerformed(e);
  }
}
