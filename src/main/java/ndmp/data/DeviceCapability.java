package ndmp.data;

public class DeviceCapability {
  public String device;
}
