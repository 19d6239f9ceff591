package veltevan;

/**
 * A host WWN and the alias name given to it
 */
public class DummyWWName {
  public String wwname;
  public String hostid;

  public DummyWWName(String wwname, String hostid) {
    this.wwname = wwname;
    this.hostid = hostid;
  }
}
