package veltevan.drive;

/**
 * A drive named by a notification, to be re-read
 */
public class DriveIssue {
  public int logicalChlNum;
  public int scsiID;
  public int lun;

  public DriveIssue(int logicalChlNum, int scsiID, int lun) {
    this.logicalChlNum = logicalChlNum;
    this.scsiID = scsiID;
    this.lun = lun;
  }
}
