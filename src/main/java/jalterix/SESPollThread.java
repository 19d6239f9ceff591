package jalterix;

public class SESPollThread implements Runnable {
  public SESPollThread(Agent agent) {
    // GAP: not written yet
  }

  public void setPollSafteDevices(long l, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setStop() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void run() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
