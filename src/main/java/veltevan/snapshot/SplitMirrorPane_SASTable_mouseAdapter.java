/*
 * Sends each mouse press on its table to SplitMirrorPane.SASTable_mouseClicked, and overrides
 * mouse release with an empty body.
 */
package veltevan.snapshot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SplitMirrorPane_SASTable_mouseAdapter extends MouseAdapter {
  SplitMirrorPane adaptee;

  SplitMirrorPane_SASTable_mouseAdapter(SplitMirrorPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.SASTable_mouseClicked(e);
  }
  public void mouseReleased(MouseEvent e) {
}
}
