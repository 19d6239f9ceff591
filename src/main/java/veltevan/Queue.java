package veltevan;

public class Queue {
  public Queue(int i) {
    // GAP: not written yet
  }

  public void clearQueue() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void close() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getObject() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getSize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void putObjectIfNotExist(long[] longs) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
