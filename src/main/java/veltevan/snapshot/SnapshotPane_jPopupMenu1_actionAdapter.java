package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapshotPane_jPopupMenu1_actionAdapter implements ActionListener {
  SnapshotPane adaptee;

  SnapshotPane_jPopupMenu1_actionAdapter(SnapshotPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPopupMenu1_actionPerformed(e);
  }
}
