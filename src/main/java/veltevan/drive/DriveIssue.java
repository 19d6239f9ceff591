package veltevan.drive;

public class DriveIssue {
  public int logicalChlNum;
  public int lun;
  public int scsiID;

  public DriveIssue(int i, int i2, int i3) {
    // GAP: not written yet
  }
}
