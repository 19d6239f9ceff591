package jalterix.snapshot;

import java.util.Collection;

public class DBSetting {
  public String dbName;
  public String password;
  public Object port;
  public String userName;
  public long volId;

  public DBSetting(int i, String str, int i2, String str2, String str3, String str4, long l, Object obj, Object obj2) {
    // GAP: not written yet
  }

  public Object getDbTypeString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public static Collection read2Objs(byte[] bytes, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] toByte() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public static int typeS2type(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
