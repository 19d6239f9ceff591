package jalterix.data;

import java.text.DecimalFormat;

/**
 * The controller's identity, cache state and clock as last read from the controller
 * (or as simulated in demo mode)
 */
public class ControllerParam {
  String cpuType;
  String cacheSize;
  String fwVersion;
  String brVersion;
  String serialNumber;
  String controllerName;
  int writeBackStatus;
  int globalWriteBackStatus;
  long dateTime;
  long ctlrTimeOffset;
  int timeZone;

  public ControllerParam(String cpuType, String cacheSize, String fwVersion, String brVersion,
                         String serialNumber, String controllerName) {
    this.cpuType = cpuType;
    this.cacheSize = cacheSize;
    this.fwVersion = fwVersion;
    this.brVersion = brVersion;
    this.serialNumber = serialNumber;
    this.controllerName = controllerName;
  }

  /**
   * @param writeBackStatus the write policy set for the cache (1 = write-back)
   * @param globalWriteBackStatus the write policy the cache works with now (1 = write-back)
   */
  public void setWriteBackStatus(int writeBackStatus, int globalWriteBackStatus) {
    this.writeBackStatus = writeBackStatus;
    this.globalWriteBackStatus = globalWriteBackStatus;
  }

  /**
   * @param dateTime controller clock in milliseconds
   * @param timeZone controller time zone, minutes east of GMT
   */
  public void setDateTime(long dateTime, int timeZone) {
    this.dateTime = dateTime;
    this.timeZone = timeZone;
    ctlrTimeOffset = System.currentTimeMillis() - dateTime;
  }

  public String getCputype() {
    return cpuType;
  }

  public String getCacheSize() {
    return cacheSize;
  }

  public String getFwVersion() {
    return fwVersion;
  }

  public String getBrVersion() {
    return brVersion;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public String getControllerName() {
    return controllerName;
  }

  public int getWriteBackStatus() {
    return writeBackStatus;
  }

  public int getGlobalWriteBackStatus() {
    return globalWriteBackStatus;
  }

  public long getDateTime() {
    return dateTime;
  }

  /**
   * @return how far the local clock is ahead of the controller clock, in milliseconds
   */
  public long getCtlrTimeOffset() {
    return ctlrTimeOffset;
  }

  public Object getTimeZone() {
    return new Integer(timeZone);
  }

  public String getTimeZoneString(Object tz) {
    int minutes = ((Integer) tz).intValue();
    DecimalFormat fmt = new DecimalFormat("00");
    return "GMT" + (minutes < 0 ? "-" : "+") + fmt.format(Math.abs(minutes) / 60) + ":" + fmt.format(Math.abs(minutes) % 60);
  }
}
