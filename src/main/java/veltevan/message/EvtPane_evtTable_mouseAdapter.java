package veltevan.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EvtPane_evtTable_mouseAdapter extends MouseAdapter {
  EvtPane adaptee;

  EvtPane_evtTable_mouseAdapter(EvtPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.evtTable_mousePressed(e);
  }
}
