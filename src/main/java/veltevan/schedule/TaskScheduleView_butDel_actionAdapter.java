package veltevan.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskScheduleView_butDel_actionAdapter implements ActionListener {
  TaskScheduleView adaptee;

  TaskScheduleView_butDel_actionAdapter(TaskScheduleView adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butDel_actionPerformed(e);
  }
}
