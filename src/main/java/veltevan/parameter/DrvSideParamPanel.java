package veltevan.parameter;

public class DrvSideParamPanel {
  public void refresh() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
