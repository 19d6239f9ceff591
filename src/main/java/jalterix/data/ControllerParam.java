package jalterix.data;

public class ControllerParam {
  public String getBrVersion() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getCacheSize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getControllerName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getCputype() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getCtlrTimeOffset() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getDateTime() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getFwVersion() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getGlobalWriteBackStatus() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getSerialNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getTimeZone() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getTimeZoneString(Object obj) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getWriteBackStatus() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
