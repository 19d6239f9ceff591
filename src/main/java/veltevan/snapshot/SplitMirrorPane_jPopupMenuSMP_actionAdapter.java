/*
 * Forwards every action event it receives, unchanged, to jPopupMenuSMP_actionPerformed on the
 * SplitMirrorPane given to its constructor.
 */
package veltevan.snapshot;

import java.awt.event.ActionEvent;

class SplitMirrorPane_jPopupMenuSMP_actionAdapter implements java.awt.event.ActionListener {
  SplitMirrorPane adaptee;

  SplitMirrorPane_jPopupMenuSMP_actionAdapter(SplitMirrorPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPopupMenuSMP_actionPerformed(e);
  }
}
