package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapshotPane_but_removeSetting_actionAdapter implements ActionListener {
  SnapshotAgentPane adaptee;

  SnapshotPane_but_removeSetting_actionAdapter(SnapshotAgentPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.but_removeSetting_actionPerformed(e);
  }
}
