package jalterix.data;

public class PAGE61 extends EIObject {
  public int getCurrentHostQueCount() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentLuns() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCylinderHeadSectorMappingIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getFibreConnOpt() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMaxConcurrentHostLUNConnectIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMaxHostQueCount() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMaxLuns() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMaximumConcurrentHostLUNConnections() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMinHostQueCount() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMinLuns() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getMode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getNumberOfReservedIOResourcesperHostLUNConnection() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPeripheralDeviceModesFlags() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPeripheralDeviceType() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getReservedIOResourcesperHostLUNConnectIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
