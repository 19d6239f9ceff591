package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_butScanNew_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_butScanNew_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butScanNew_actionPerformed(e);
  }
}
