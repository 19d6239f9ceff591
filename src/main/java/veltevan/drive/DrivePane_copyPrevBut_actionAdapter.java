package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_copyPrevBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_copyPrevBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.copyPrevBut_actionPerformed(e);
  }
}
