package veltevan.logicalDrive;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DeletedLdPane_tabLdList_mouseAdapter extends MouseAdapter {
  DeletedLdPane adaptee;

  DeletedLdPane_tabLdList_mouseAdapter(DeletedLdPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.tabLdList_mouseClicked(e);
  }
}
