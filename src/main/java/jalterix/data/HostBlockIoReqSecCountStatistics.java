package jalterix.data;

import jalterix.Device;

public class HostBlockIoReqSecCountStatistics extends EIObject {
  public HostBlockIoReqSecCountStatistics(byte[] bytes, Device device) {
    // GAP: not written yet
  }
}
