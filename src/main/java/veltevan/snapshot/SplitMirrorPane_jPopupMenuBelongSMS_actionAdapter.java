/*
 * Routes every action event it receives to SplitMirrorPane.jPopupMenuBelongSMS_actionPerformed on
 * the pane that was given at construction.
 */
package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SplitMirrorPane_jPopupMenuBelongSMS_actionAdapter implements ActionListener{
  SplitMirrorPane adaptee;

  SplitMirrorPane_jPopupMenuBelongSMS_actionAdapter(SplitMirrorPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPopupMenuBelongSMS_actionPerformed(e);
  }

}
