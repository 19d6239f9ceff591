package veltevan.tool;

public class BrowserControl {
  public static void displayURL(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
