package veltevan.tool;

public class SortButtonRenderer {
  public int getState(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPressedColumn(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSelectedColumn(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
