package veltevan.logicalDrive;

public class LDIssue {
  public int logicalID;

  public LDIssue(int i, boolean flag) {
    // GAP: not written yet
  }
}
