package jalterix.concurrent;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashMap extends ConcurrentHashMap {
  public Object clone() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
