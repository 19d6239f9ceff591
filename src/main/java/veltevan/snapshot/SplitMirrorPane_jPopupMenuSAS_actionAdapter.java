/*
 * Forwards every action event it receives, unchanged, to jPopupMenuSAS_actionPerformed on the
 * SplitMirrorPane given to its constructor.
 */
package veltevan.snapshot;

import java.awt.event.ActionEvent;

class SplitMirrorPane_jPopupMenuSAS_actionAdapter implements java.awt.event.ActionListener {
  SplitMirrorPane adaptee;

  SplitMirrorPane_jPopupMenuSAS_actionAdapter(SplitMirrorPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPopupMenuSAS_actionPerformed(e);
  }
}
