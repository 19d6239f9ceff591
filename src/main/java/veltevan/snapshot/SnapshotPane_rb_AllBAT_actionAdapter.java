package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapshotPane_rb_AllBAT_actionAdapter implements ActionListener {
  SnapshotPane adaptee;

  SnapshotPane_rb_AllBAT_actionAdapter(SnapshotPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.rb_AllBAT_actionPerformed(e);
  }
}
