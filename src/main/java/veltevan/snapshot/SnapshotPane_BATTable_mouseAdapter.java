package veltevan.snapshot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SnapshotPane_BATTable_mouseAdapter extends MouseAdapter {
  SnapshotPane adaptee;

  SnapshotPane_BATTable_mouseAdapter(SnapshotPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.BATTable_mouseClicked(e);
  }
}
