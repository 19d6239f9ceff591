package wellano;

import ndmp.data.Schedule;

public class IftNotifier {
  public void IFT_NOTIFY_EVENT(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void IFT_NOTIFY_SCHEDULE(Schedule schedule) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
