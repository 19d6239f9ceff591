package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.Vector;

import tool.Tool;

/** a Fibre Channel HBA port of the host */
public class VdsHbaPort extends EIObject {
  public int index;

  public VdsHbaPort(byte[] source, VdsHostSystem host, int index) {
    super(source, VDS_HBA_PORT, "vdsHbaPort.def", host);
    this.index = index;
  }

  /** the port name as 16 hex digits, first byte first */
  public String getWWPN() {
    return Tool.getHexBytesString(getByteValue("WWPN"));
  }

  public Vector toTableVector() {
    Vector rc = new Vector();
    rc.add(new Integer(index));
    rc.add(getWWPN());
    rc.add(Tool.getHexBytesString(getByteValue("WWNN")));
    rc.add(new Integer(getIntValue("Type")));
    rc.add(new Integer(getIntValue("Status")));
    rc.add(getIntValue("Speed") + " Gb");
    return rc;
  }
}
