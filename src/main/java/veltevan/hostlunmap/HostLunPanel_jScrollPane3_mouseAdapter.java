package veltevan.hostlunmap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HostLunPanel_jScrollPane3_mouseAdapter extends MouseAdapter {
  HostLunPanel adaptee;

  HostLunPanel_jScrollPane3_mouseAdapter(HostLunPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jScrollPane3_mouseClicked(e);
  }
}
