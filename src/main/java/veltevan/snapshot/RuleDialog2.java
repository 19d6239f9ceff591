package veltevan.snapshot;

import java.util.Date;
import javax.swing.JDialog;
import ndmp.data.Rule;
import ndmp.data.Schedule;

public class RuleDialog2 extends JDialog {
  public RuleDialog2(ScheduleAgentPane scheduleAgentPane) {
    // GAP: not written yet
  }

  public Object getRuleDescription(Rule rule) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setText() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void showNew(String str, Date date, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void showSchedule(Schedule schedule, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
