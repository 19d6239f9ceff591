package jalterix.dataService;

import tool.Tool;
import java.util.ArrayList;

/**
 * A backup schedule of a BAS as the controller keeps it in its attribute BASBackupSchedule:
 * int count, then per schedule int uid, int type, int value, int by.
 * A prune-only schedule (type 1) purges the images: by 0 those older than value seconds,
 * by 1 all but the newest value images.
 */
public class BackupSchedule {
  public static final int TYPE_PRUNE_ONLY = 1;
  static final int SIZE = 16;

  public int uid;      // given by the controller, 0 until written
  public int type;
  public int value;
  public int by;

  public static BackupSchedule createEmpty() {
    return new BackupSchedule();
  }

  public void setPruneOnly(int value, int by) {
    type = TYPE_PRUNE_ONLY;
    this.value = value;
    this.by = by;
  }

  public static byte[] toBytes(ArrayList schedules) {
    byte[] rc = new byte[4 + schedules.size() * SIZE];
    Tool.setValue(rc, schedules.size(), 0, 4);
    for (int i = 0; i < schedules.size(); i++) {
      BackupSchedule s = (BackupSchedule) schedules.get(i);
      int at = 4 + i * SIZE;
      Tool.setValue(rc, s.uid, at, 4);
      Tool.setValue(rc, s.type, at + 4, 4);
      Tool.setValue(rc, s.value, at + 8, 4);
      Tool.setValue(rc, s.by, at + 12, 4);
    }
    return rc;
  }

  public static ArrayList fromBytes(byte[] data) {
    ArrayList rc = new ArrayList();
    for (int i = 0; data.length >= 4 && i < Tool.getInt(data, 0, 4); i++) {
      BackupSchedule s = new BackupSchedule();
      int at = 4 + i * SIZE;
      s.uid = Tool.getInt(data, at, 4);
      s.type = Tool.getInt(data, at + 4, 4);
      s.value = Tool.getInt(data, at + 8, 4);
      s.by = Tool.getInt(data, at + 12, 4);
      rc.add(s);
    }
    return rc;
  }
}
