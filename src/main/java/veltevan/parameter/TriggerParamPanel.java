package veltevan.parameter;

public class TriggerParamPanel {
  public void refresh() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
