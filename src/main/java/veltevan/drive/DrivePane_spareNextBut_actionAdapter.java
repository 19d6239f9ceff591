package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_spareNextBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_spareNextBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.spareNextBut_actionPerformed(e);
  }
}
