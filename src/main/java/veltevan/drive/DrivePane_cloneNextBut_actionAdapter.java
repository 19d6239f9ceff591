package veltevan.drive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrivePane_cloneNextBut_actionAdapter implements ActionListener {
  DrivePane adaptee;

  DrivePane_cloneNextBut_actionAdapter(DrivePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cloneNextBut_actionPerformed(e);
  }
}
