/*
 * Forwards every action event, unchanged, to jPopupMenuSMS_actionPerformed on the VolumeCopyPane
 * given to its constructor.
 */
package veltevan.snapshot;

import java.awt.event.ActionEvent;

class VolumeCopyPane_jPopupMenuSMS_actionAdapter implements java.awt.event.ActionListener {
  VolumeCopyPane adaptee;

  VolumeCopyPane_jPopupMenuSMS_actionAdapter(VolumeCopyPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPopupMenuSMS_actionPerformed(e);
  }
}
