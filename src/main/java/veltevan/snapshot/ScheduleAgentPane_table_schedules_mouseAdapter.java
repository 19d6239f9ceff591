package veltevan.snapshot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ScheduleAgentPane_table_schedules_mouseAdapter extends MouseAdapter {
  ScheduleAgentPane adaptee;

  ScheduleAgentPane_table_schedules_mouseAdapter(ScheduleAgentPane adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.table_schedules_mouseClicked(e);
  }
}
