/*
 * Forwards every action event it receives, unchanged, to jPopupMenuCopySMS_actionPerformed on the
 * VolumeCopyPane given to its constructor.
 */
package veltevan.snapshot;

import java.awt.event.ActionEvent;

class VolumeCopyPane_jPopupMenuCopySMS_actionAdapter implements java.awt.event.ActionListener {
  VolumeCopyPane adaptee;

  VolumeCopyPane_jPopupMenuCopySMS_actionAdapter(VolumeCopyPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPopupMenuCopySMS_actionPerformed(e);
  }
}
