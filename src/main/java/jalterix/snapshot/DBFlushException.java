package jalterix.snapshot;

public class DBFlushException extends Exception {
  public Object getErrorStr() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
