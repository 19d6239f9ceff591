package jalterix.data;

public class PAGE18 extends EIObject {
  public String getAppendFileId() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getControllerName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getModelName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
