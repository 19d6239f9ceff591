package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.Vector;

/** a drive of a storage subsystem and its extents */
public class VdsDrive extends EIObject {
  public static final int VDS_DRF_HOTSPARE = 1, VDS_DRF_ASSIGNED = 2, VDS_DRF_UNASSIGNED = 4;
  public int index;
  public ArrayList extents = new ArrayList();

  public VdsDrive(byte[] source, VdsSystem vds, int index) {
    super(source, VDS_DRIVE, "vdsDrive.def", vds);
    this.index = index;
  }

  public byte[] getID() {
    return getByteValue("ID");
  }

  public String getName() {
    return getStringValue(getIntValue("NameOffset"), getIntValue("NameLength"));
  }

  public long getSize() {
    return getLongValue("Size");
  }

  public int getFlag() {
    return getIntValue("Flags");
  }

  public String getFlagString() {
    StringBuffer str = new StringBuffer();
    int flag = getFlag();
    if ((flag & VDS_DRF_HOTSPARE) > 0) str.append("HOTSPARE,");
    if ((flag & VDS_DRF_ASSIGNED) > 0) str.append("ASSIGNED,");
    if ((flag & VDS_DRF_UNASSIGNED) > 0) str.append("UNASSIGNED,");
    if (str.length() > 0)
      str.setLength(str.length() - 1);
    return str.toString();
  }

  public Vector toTableVector() {
    Vector rc = new Vector();
    rc.add(new Integer(index));
    rc.add(getName());
    rc.add(getIntValue("BusNumber") + "/" + getIntValue("SlotNumber"));
    rc.add(new Long(getSize() >> 20));
    rc.add(new Integer(getIntValue("Status")));
    rc.add(new Integer(getIntValue("Health")));
    rc.add(getFlagString());
    return rc;
  }

  public Vector toTableVector2() {
    Vector rc = new Vector();
    rc.add(new Integer(index));
    rc.add(new Long(getSize() >> 20));
    rc.add(new Integer(getIntValue("Status")));
    return rc;
  }

  public String toString() {
    return getName();
  }
}
