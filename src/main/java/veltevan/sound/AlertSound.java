package veltevan.sound;

import java.awt.Toolkit;
import java.util.List;

/** Sounds an alert when new events arrive from a device. */
public class AlertSound {
  public void notify(List list) {
    if (list != null && !list.isEmpty()) {
      Toolkit.getDefaultToolkit().beep();
    }
  }
}
