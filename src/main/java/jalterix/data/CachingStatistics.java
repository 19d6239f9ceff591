package jalterix.data;

import jalterix.Device;

public class CachingStatistics extends EIObject {
  public CachingStatistics(byte[] bytes, Device device) {
    // GAP: not written yet
  }
}
