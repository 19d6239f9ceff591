package veltevan.snapshot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SnapshotPane_SASMeTable_mouseAdapter extends MouseAdapter {
  SnapshotPane adaptee;

  SnapshotPane_SASMeTable_mouseAdapter(SnapshotPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.SASMeTable_mouseClicked(e);
  }
}
