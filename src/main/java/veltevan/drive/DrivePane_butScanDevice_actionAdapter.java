package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_butScanDevice_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_butScanDevice_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butScanDevice_actionPerformed(e);
  }
}
