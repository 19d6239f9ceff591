package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapshotPane_jPopupMenu2_actionAdapter implements ActionListener {
  SnapshotPane adaptee;

  SnapshotPane_jPopupMenu2_actionAdapter(SnapshotPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPopupMenu2_actionPerformed(e);
  }
}
