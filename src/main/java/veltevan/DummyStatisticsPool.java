package veltevan;

public class DummyStatisticsPool {
  public DummyStatisticsPool(MainFrame mainFrame) {
    // GAP: not written yet
  }

  public double execute(Object obj, DummyDevice dummyDevice) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
