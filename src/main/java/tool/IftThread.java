package tool;

public class IftThread extends Thread {
  public static int STATUS_PAUSE;
  public static int STATUS_RUN;
  public static int STATUS_STOP;
  public int status;

  public void setContinue() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPause() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setStop() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
