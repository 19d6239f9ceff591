package jalterix.data;

public class MediaScanScheduleDescriptor {
  public int getDestinationIdentifierType() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getDriveId() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalChannelNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalDriveId() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLun() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPriority() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getSlotNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
