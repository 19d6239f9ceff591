package veltevan.partition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PartitionPanel_btn_previous_actionAdapter implements ActionListener {
  PartitionPanel adaptee;

  PartitionPanel_btn_previous_actionAdapter(PartitionPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btn_previous_actionPerformed(e);
  }
}
