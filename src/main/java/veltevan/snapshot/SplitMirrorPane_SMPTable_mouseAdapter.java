/*
 * Sends each mouse press to SplitMirrorPane.SMPTable_mouseClicked, so the pane reacts on press
 * rather than on a full click.
 */
package veltevan.snapshot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SplitMirrorPane_SMPTable_mouseAdapter extends MouseAdapter {
  SplitMirrorPane adaptee;

  SplitMirrorPane_SMPTable_mouseAdapter(SplitMirrorPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.SMPTable_mouseClicked(e);
  }
}
