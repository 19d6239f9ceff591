package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataServicePane_rb_globalAttri_actionAdapter implements ActionListener {
  DataServicePane adaptee;

  DataServicePane_rb_globalAttri_actionAdapter(DataServicePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.rb_globalAttri_actionPerformed(e);
  }
}
