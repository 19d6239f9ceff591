package ndmp.data;

import java.util.ArrayList;

public class Schedule {
  public String bu_type;
  public long group;
  public int last_time;
  public int next_time;
  public ArrayList rules;
  public int status;
  public AuthData targetAuth;
  public ArrayList tasks;
  public Object uid;

  public Schedule(ArrayList arrayList, String str, String str2, String str3, String str4, Object obj, Object obj2, AuthData authData, boolean flag) {
    // GAP: not written yet
  }
}
