package veltevan.logicalVolume;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LvPane_tabLvList_mouseAdapter extends MouseAdapter {
  LvPane adaptee;

  LvPane_tabLvList_mouseAdapter(LvPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.tabLvList_mouseClicked(e);
  }
}
