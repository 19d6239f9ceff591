package tool;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on its own thread, then finished() on the event-dispatching thread.
 */
public abstract class SwingWorker {
  private Thread thread;

  /**
   * Compute the value, on the worker thread.
   */
  public abstract Object construct();

  /**
   * Called on the event-dispatching thread after construct() has returned.
   */
  public void finished() {
  }

  /**
   * Called after the worker thread was interrupted.
   */
  public void afterInterrupt() {
  }

  public void interrupt() {
    Thread t = thread;
    if (t != null) {
      t.interrupt();
    }
    thread = null;
    afterInterrupt();
  }

  public void start() {
    final Runnable doFinished = new Runnable() {
      public void run() {
        finished();
      }
    };
    Runnable doConstruct = new Runnable() {
      public void run() {
        try {
          construct();
        } finally {
          thread = null;
        }
        SwingUtilities.invokeLater(doFinished);
      }
    };
    thread = new Thread(doConstruct);
    thread.start();
  }
}
