package jalterix.vds;

import java.util.Arrays;

import tool.Tool;

/** a Fibre Channel port of a host; ports are the same when their WWPNs are */
public class VdsHostFibrePort {
  public byte[] wwnn;
  public byte[] wwpn;
  public int type;
  public int state;
  public int speed;

  public VdsHostFibrePort(byte[] wwnn, byte[] wwpn, int type, int state, int speed) {
    this.wwnn = wwnn;
    this.wwpn = wwpn;
    this.type = type;
    this.state = state;
    this.speed = speed;
  }

  /** the port name as 16 hex digits, first byte first */
  public String getWWPN() {
    return Tool.getHexBytesString(wwpn);
  }

  public boolean equals(Object o) {
    return o instanceof VdsHostFibrePort && Arrays.equals(wwpn, ((VdsHostFibrePort) o).wwpn);
  }

  public int hashCode() {
    return Arrays.hashCode(wwpn);
  }

  public String toString() {
    return getWWPN();
  }
}
