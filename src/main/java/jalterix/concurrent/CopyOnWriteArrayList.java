package jalterix.concurrent;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

public class CopyOnWriteArrayList extends CopyOnWriteArrayList {
  public CopyOnWriteArrayList() {
    // GAP: not written yet
  }

  public CopyOnWriteArrayList(LinkedList linkedList) {
    // GAP: not written yet
  }
}
