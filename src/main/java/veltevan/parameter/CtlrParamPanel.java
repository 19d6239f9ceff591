package veltevan.parameter;

public class CtlrParamPanel {
  public void refresh() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
