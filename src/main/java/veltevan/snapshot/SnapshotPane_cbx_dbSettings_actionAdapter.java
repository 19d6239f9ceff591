package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapshotPane_cbx_dbSettings_actionAdapter implements ActionListener {
  SnapshotAgentPane adaptee;

  SnapshotPane_cbx_dbSettings_actionAdapter(SnapshotAgentPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cbx_dbSettings_actionPerformed(e);
  }
}
