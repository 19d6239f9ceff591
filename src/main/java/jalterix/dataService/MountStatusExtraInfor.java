package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

/**
 * Mount status extra information at the end of a SAS, media extent, BAS or SMS record
 * (dsMountStatusExtraInfor.def), with the consistency check information it points to.
 */
public class MountStatusExtraInfor extends EIObject {
  public CheckExtraInfor checkExtraInfor;

  public MountStatusExtraInfor(byte[] bytes, Device device) {
    super(bytes, DATA_SERVICE_MOUNT_STATUS_EXTRA_INFORMATION, "dsMountStatusExtraInfor.def", device);
    int offset = getIntValue("CCEIOffset");
    if (getIntValue("CCEILength") > 0)
      checkExtraInfor = new CheckExtraInfor(tool.Tool.getByte(bytes, offset, getIntValue("CCEILength")), device);
  }

  public Object getConsCheckResultString() {
    return getIntValue("ConsistencyCheckResult") == 0 ? "Consistent" : "Inconsistent";
  }

  public Object getDataSuspectedString() {
    return getIntValue("DataSuspectedFlags") == 0 ? "No" : "Yes";
  }

  public Object getFailureEncounteredString() {
    int flags = getIntValue("FailureEncounteredFlags");
    return flags == 0 ? "None" : "0x" + Integer.toHexString(flags).toUpperCase();
  }

  public int getMountCompStatusCode() {
    return getIntValue("MountCompletionStatusCode");
  }
}
