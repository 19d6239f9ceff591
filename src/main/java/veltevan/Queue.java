package veltevan;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A bounded FIFO of notifications (long[]) waiting for the QueueHandlerThread;
 * putting an element wakes up the threads that wait on the queue.
 */
public class Queue {
  LinkedList list = new LinkedList();
  int maxSize;
  boolean closed = false;

  public Queue(int maxSize) {
    this.maxSize = maxSize;
  }

  public synchronized void putObjectIfNotExist(long[] data) {
    if (closed) return;
    for (Iterator i = list.iterator(); i.hasNext(); ) {
      if (Arrays.equals((long[]) i.next(), data)) {
        notifyAll();
        return;
      }
    }
    if (list.size() >= maxSize) {
      list.removeFirst();
    }
    list.addLast(data);
    notifyAll();
  }

  public synchronized Object getObject() {
    if (list.isEmpty()) return null;
    return list.removeFirst();
  }

  public synchronized int getSize() {
    return list.size();
  }

  public synchronized void clearQueue() {
    list.clear();
  }

  public synchronized void close() {
    closed = true;
    list.clear();
    notifyAll();
  }
}
