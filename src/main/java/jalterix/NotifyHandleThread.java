package jalterix;

import jalterix.concurrent.CopyOnWriteArrayList;
import java.util.Observable;

public class NotifyHandleThread implements Runnable {
  public NotifyHandleThread(Agent agent, CopyOnWriteArrayList copyOnWriteArrayList, Observable observable) {
    // GAP: not written yet
  }

  public void run() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
