package jalterix.data;

import jalterix.Device;

public class DriveReqSecCountStatistics extends EIObject {
  public DriveReqSecCountStatistics(byte[] bytes, Device device) {
    // GAP: not written yet
  }
}
