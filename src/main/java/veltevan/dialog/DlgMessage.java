package veltevan.dialog;

public class DlgMessage {
  public DlgMessage(String str) {
    // GAP: not written yet
  }

  public void setMessageWithTime(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
