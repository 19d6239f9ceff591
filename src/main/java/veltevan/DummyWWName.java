package veltevan;

public class DummyWWName {
  public String hostid;
  public String wwname;

  public DummyWWName(String str, String str2) {
    // GAP: not written yet
  }
}
