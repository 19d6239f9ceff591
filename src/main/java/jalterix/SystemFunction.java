package jalterix;

public class SystemFunction {
  public int[] DownloadFirmwareBootRecordFirstRecord(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] DownloadFirmwareBootRecordSubsequentRecord(byte[] bytes, int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void ResetShutDownEngageController(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
