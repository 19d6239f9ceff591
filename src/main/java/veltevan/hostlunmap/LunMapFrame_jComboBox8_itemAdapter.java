package veltevan.hostlunmap;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LunMapFrame_jComboBox8_itemAdapter implements ItemListener {
  LunMapFrame adaptee;

  LunMapFrame_jComboBox8_itemAdapter(LunMapFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboBox8_itemStateChanged(e);
  }
}
