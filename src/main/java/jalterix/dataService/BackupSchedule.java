package jalterix.dataService;

public class BackupSchedule {
  public int uid;

  public static BackupSchedule createEmpty() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPruneOnly(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
