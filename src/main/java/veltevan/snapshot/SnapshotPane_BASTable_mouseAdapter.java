package veltevan.snapshot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SnapshotPane_BASTable_mouseAdapter extends MouseAdapter {
  SnapshotPane adaptee;

  SnapshotPane_BASTable_mouseAdapter(SnapshotPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.BASTable_mouseClicked(e);
  }
  public void mousePressed(MouseEvent e) {
    adaptee.BASTable_mousePressed(e);
  }
  public void mouseReleased(MouseEvent e) {
    adaptee.BASTable_mouseReleased(e);
  }
}
