package veltevan.snapshot;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DataServicePane_TabbedPane_changeAdapter implements ChangeListener {
  DataServicePane adaptee;

  DataServicePane_TabbedPane_changeAdapter(DataServicePane adaptee) {
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e) {
    adaptee.jTabbedPane_stateChanged(e);
  }
}
