/*
 * Routes each mouse press, not click, to copySMSTable_mouseClicked on the given VolumeCopyPane;
 * other mouse events do nothing.
 */
package veltevan.snapshot;

import java.awt.event.MouseEvent;

class VolumeCopyPane_copySMSTable_mouseAdapter extends java.awt.event.MouseAdapter {
  VolumeCopyPane adaptee;

  VolumeCopyPane_copySMSTable_mouseAdapter(VolumeCopyPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.copySMSTable_mouseClicked(e);
  }
}
