package veltevan.logicalDrive;

/**
 * A logical drive (or logical volume) named by a notification, to be re-read
 */
public class LDIssue {
  public int logicalID;

  public LDIssue(int logicalID, boolean isLV) {
    this.logicalID = logicalID;
  }
}
