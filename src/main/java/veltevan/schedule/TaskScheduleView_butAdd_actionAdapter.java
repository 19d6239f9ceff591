package veltevan.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskScheduleView_butAdd_actionAdapter implements ActionListener {
  TaskScheduleView adaptee;

  TaskScheduleView_butAdd_actionAdapter(TaskScheduleView adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butAdd_actionPerformed(e);
  }
}
