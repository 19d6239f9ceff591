/*
 * Sends each mouse press to SplitMirrorPane.belongSMSTable_mouseClicked on the pane that was given
 * at construction.
 */
package veltevan.snapshot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SplitMirrorPane_belongSMSTable_mouseAdapter extends MouseAdapter {
  SplitMirrorPane adaptee;

  SplitMirrorPane_belongSMSTable_mouseAdapter(SplitMirrorPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.belongSMSTable_mouseClicked(e);
  }
}
