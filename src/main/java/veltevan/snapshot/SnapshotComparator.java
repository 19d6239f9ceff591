package veltevan.snapshot;

import java.util.Comparator;

public class SnapshotComparator implements Comparator {
  public SnapshotComparator(String str) {
    // GAP: not written yet
  }
}
