package ndmp.data;

public class DeviceInfo {
  public DeviceCapability[] caplist;
}
