package veltevan;

import java.util.HashMap;
import java.util.Random;

/**
 * Statistics of the demo device: each monitor (job key "0", "1", ...) follows
 * a random walk, read/write performance in MB/s, the dirty cache in percent.
 * Without logical drives no host I/O reaches the controller.
 */
public class DummyStatisticsPool {
  static final double MAX_RW_PERFORMANCE = 200.0;
  static final double MAX_CACHE_DIRTY = 100.0;

  MainFrame mainFrame;
  HashMap values = new HashMap();
  Random random = new Random();

  public DummyStatisticsPool(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public synchronized double execute(Object jobKey, DummyDevice device) {
    int row = Integer.parseInt(jobKey.toString());
    double max = (row == 1) ? MAX_CACHE_DIRTY : MAX_RW_PERFORMANCE;
    if (device.LDs.size() == 0 && device.LVs.size() == 0) {
      values.put(jobKey, new Double(0));
      return 0;
    }
    Double last = (Double) values.get(jobKey);
    double v = (last == null) ? max / 2 : last.doubleValue();
    v += (random.nextDouble() - 0.5) * max / 5;
    v = Math.max(0, Math.min(max, v));
    values.put(jobKey, new Double(v));
    return v;
  }
}
