package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_spareFinBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_spareFinBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.spareFinBut_actionPerformed(e);
  }
}
