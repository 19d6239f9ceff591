package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_sparePrevBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_sparePrevBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.sparePrevBut_actionPerformed(e);
  }
}
