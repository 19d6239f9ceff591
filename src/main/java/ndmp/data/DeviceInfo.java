package ndmp.data;

/** a tape device model of a data server and the devices that have it (NDMP device_info) */
public class DeviceInfo {
  public DeviceCapability[] caplist;
}
