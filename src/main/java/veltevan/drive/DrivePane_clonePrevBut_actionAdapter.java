package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_clonePrevBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_clonePrevBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.clonePrevBut_actionPerformed(e);
  }
}
