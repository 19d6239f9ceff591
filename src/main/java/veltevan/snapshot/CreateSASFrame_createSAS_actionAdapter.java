package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateSASFrame_createSAS_actionAdapter implements ActionListener {
  CreateSASFrame adaptee;

  CreateSASFrame_createSAS_actionAdapter(CreateSASFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.createSAS_actionPerformed(e);
  }
}
