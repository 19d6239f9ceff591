/*
 * Routes mouse presses to SMSTable_mouseClicked on the given VolumeCopyPane; an empty override
 * makes mouse releases do nothing.
 */
package veltevan.snapshot;

import java.awt.event.MouseEvent;

class VolumeCopyPane_SMSTable_mouseAdapter extends java.awt.event.MouseAdapter {
  VolumeCopyPane adaptee;

  VolumeCopyPane_SMSTable_mouseAdapter(VolumeCopyPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseReleased(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    adaptee.SMSTable_mouseClicked(e);
  }
}
