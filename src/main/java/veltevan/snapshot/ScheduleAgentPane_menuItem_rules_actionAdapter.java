package veltevan.snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import ndmp.data.Schedule;

class ScheduleAgentPane_menuItem_rules_actionAdapter implements ActionListener {
  ScheduleAgentPane adaptee;
  Schedule schedule;
  Date day;

  ScheduleAgentPane_menuItem_rules_actionAdapter(ScheduleAgentPane adaptee, Schedule schedule) {
    this.adaptee = adaptee;
    this.schedule = schedule;
  }
  public void setSchedule(Schedule schedule) {
    this.schedule = schedule;
  }
  public void setDay(Date day) {
    this.day = day;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.menuItem_sches_actionPerformed(e, schedule, day);
  }
}
