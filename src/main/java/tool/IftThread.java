package tool;

/**
 * Thread that a pane can run, pause, continue and stop; run() checks status.
 */
public class IftThread extends Thread {
  public static final int STATUS_RUN = 0;
  public static final int STATUS_PAUSE = 1;
  public static final int STATUS_STOP = 2;
  public volatile int status = STATUS_RUN;

  public void setContinue() {
    synchronized (this) {
      status = STATUS_RUN;
      this.notifyAll();
    }
  }

  public void setPause() {
    status = STATUS_PAUSE;
  }

  public void setStop() {
    status = STATUS_STOP;
    this.interrupt();
  }
}
