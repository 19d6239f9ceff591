package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import ndmp.data.Schedule;

class ScheduleAgentPane_menuItem_rules_actionAdapter implements ActionListener {
  ScheduleAgentPane adaptee;
  Schedule schedule;

  ScheduleAgentPane_menuItem_rules_actionAdapter(ScheduleAgentPane adaptee, Schedule schedule) {
    this.adaptee = adaptee;
    this.schedule = schedule;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.menuItem_rules_actionPerformed(e);
  }
}
