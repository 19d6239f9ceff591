package tool;

public abstract class SwingWorker {
  public void afterInterrupt() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object construct() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void finished() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void interrupt() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void start() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
