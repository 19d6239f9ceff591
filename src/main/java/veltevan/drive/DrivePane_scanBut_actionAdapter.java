package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_scanBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_scanBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.scanBut_actionPerformed(e);
  }
}
