package veltevan.sound;

import java.util.List;

public class AlertSound {
  public void notify(List list) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
