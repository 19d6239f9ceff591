package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

/**
 * Consistency check extra information (dsConsistencyCheckExtraInfor.def): the status flags
 * (bits 5-7: 1 creating, 2 initializing) and the progress in percent.
 */
public class CheckExtraInfor extends EIObject {
  public CheckExtraInfor(byte[] bytes, Device device) {
    super(bytes, DATA_SERVICE_CONSISTENCY_CHECK_EXTRA_INFORMATION, "dsConsistencyCheckExtraInfor.def", device);
  }

  public byte[] getSCEI() {
    return source;
  }

  public Object getSCEIString() {
    switch (getIntValue("CheckStatusFlags") >> 5) {
      case 1:
        return "Creating " + (getIntValue("CheckProgress") & 0xFF) + "%";
      case 2:
        return "Initializing " + (getIntValue("CheckProgress") & 0xFF) + "%";
    }
    return "Idle";
  }
}
