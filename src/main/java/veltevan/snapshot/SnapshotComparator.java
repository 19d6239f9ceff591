package veltevan.snapshot;

import java.util.Comparator;
import veltevan.DummyBAT;
import veltevan.DummySASMediaExtent;

public class SnapshotComparator implements Comparator {
  String by;

  public SnapshotComparator(String by) {
    this.by = by;
  }

  public int compare(Object o1, Object o2) {
    if (by.equals("sasMeIndex"))
      return ((DummySASMediaExtent) o1).realSASMediaExtent.getMediaExtentIndexInSAS() -
          ((DummySASMediaExtent) o2).realSASMediaExtent.getMediaExtentIndexInSAS();
    return ((DummyBAT) o1).realBAT.getIndexOfBAT() - ((DummyBAT) o2).realBAT.getIndexOfBAT();
  }
}
