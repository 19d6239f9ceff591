package jalterix.dataService;

import tool.Tool;
import java.util.ArrayList;

/**
 * The space thresholds of a SAS (SASSpaceUtilThresholds) or a BAS (BASSpaceAllocThresholds):
 * int count, then per threshold int percent, int action (1 event, 2 event and purge the oldest image),
 * int enabled.
 */
public class SpaceThresholdDes {
  public static final int ACTION_EVENT = 1;
  public static final int ACTION_PURGE = 2;

  int max;
  ArrayList thresholds = new ArrayList();

  public SpaceThresholdDes(int max) {
    this.max = max;
  }

  public void createNew(int percent, int action, int enabled) {
    if (thresholds.size() < max)
      thresholds.add(new int[] {percent, action, enabled});
  }

  public int getThresholdCount() {
    return thresholds.size();
  }

  public int getMax() {
    return max;
  }

  public int getPercent(int index) {
    return ((int[]) thresholds.get(index))[0];
  }

  public int getAction(int index) {
    return ((int[]) thresholds.get(index))[1];
  }

  public boolean isEnabled(int index) {
    return ((int[]) thresholds.get(index))[2] != 0;
  }

  public byte[] toBytes() {
    byte[] rc = new byte[4 + thresholds.size() * 12];
    Tool.setValue(rc, thresholds.size(), 0, 4);
    for (int i = 0; i < thresholds.size(); i++) {
      int[] t = (int[]) thresholds.get(i);
      for (int k = 0; k < 3; k++)
        Tool.setValue(rc, t[k], 4 + i * 12 + k * 4, 4);
    }
    return rc;
  }

  public static SpaceThresholdDes fromBytes(byte[] data, int max) {
    SpaceThresholdDes rc = new SpaceThresholdDes(max);
    for (int i = 0; data.length >= 4 && i < Tool.getInt(data, 0, 4); i++)
      rc.createNew(Tool.getInt(data, 4 + i * 12, 4), Tool.getInt(data, 8 + i * 12, 4), Tool.getInt(data, 12 + i * 12, 4));
    return rc;
  }
}
