/*
 * Forwards every action event it receives, unchanged, to jPopupMenuSMS_actionPerformed on the
 * SplitMirrorPane given to its constructor.
 */
package veltevan.snapshot;

import java.awt.event.ActionEvent;

class SplitMirrorPane_jPopupMenuSMS_actionAdapter implements java.awt.event.ActionListener {
  SplitMirrorPane adaptee;

  SplitMirrorPane_jPopupMenuSMS_actionAdapter(SplitMirrorPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPopupMenuSMS_actionPerformed(e);
  }
}
