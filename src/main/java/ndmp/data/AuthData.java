package ndmp.data;

public class AuthData {
  public String id;
  public String pwd;

  public AuthData(String str, String str2) {
    // GAP: not written yet
  }
}
