/*
 * Sends each mouse press to SplitMirrorPane.SMSTable_mouseClicked, and overrides mouse release
 * with an empty body that does nothing.
 */
package veltevan.snapshot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SplitMirrorPane_SMSTable_mouseAdapter extends MouseAdapter {
  SplitMirrorPane adaptee;

  SplitMirrorPane_SMSTable_mouseAdapter(SplitMirrorPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.SMSTable_mouseClicked(e);
  }
  public void mouseReleased(MouseEvent e) {
}
}
