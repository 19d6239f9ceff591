package jalterix.data;

public class PAGE62 extends EIObject {
  public float getBadBlockReassignWarningThresholdIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentAutoDetectFailedDrivePeriod() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentDriveSpindownIdlePeriod() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentGlobalSCSITags() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentSAFTEPollingPeriod() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentSCSICheckPeriod() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public float getCurrentSCSIIOTimeout() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentTimeDelayToAccess() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getMode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
