package jalterix.data;

public class PeripheralDevice extends EIObject {
  public int getControllerSlot() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
