package jalterix.dataService;

public class SpaceThresholdDes {
  public SpaceThresholdDes(int i) {
    // GAP: not written yet
  }

  public void createNew(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getThresholdCount() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
