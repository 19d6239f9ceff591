package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScheduleAgentPane_rb_tableView_actionAdapter implements ActionListener {
  ScheduleAgentPane adaptee;

  ScheduleAgentPane_rb_tableView_actionAdapter(ScheduleAgentPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.rb_TableView_actionPerformed(e);
  }
}
