package veltevan.logicalDrive;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LdPane_tabLdList_mouseAdapter extends MouseAdapter {
  LdPane adaptee;

  LdPane_tabLdList_mouseAdapter(LdPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.tabLdList_mouseClicked(e);
  }
}
