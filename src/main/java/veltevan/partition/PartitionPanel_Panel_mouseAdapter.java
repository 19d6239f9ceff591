package veltevan.partition;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JPanel;

class PartitionPanel_Panel_mouseAdapter extends MouseAdapter {
  PartitionPanel adaptee;
  JPanel jPanel;

  PartitionPanel_Panel_mouseAdapter(PartitionPanel adaptee, JPanel jPanel) {
    this.adaptee = adaptee;
    this.jPanel = jPanel;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jPanel1_mouseClicked(e, jPanel);
  }
}
