package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_cloneAbortBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_cloneAbortBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cloneAbortBut_actionPerformed(e);
  }
}
