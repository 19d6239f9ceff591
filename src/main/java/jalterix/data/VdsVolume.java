package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.Vector;

/** a volume of the host, made on its disks */
public class VdsVolume extends EIObject {
  public static final int VDS_VT_SIMPLE = 10, VDS_VT_SPAN = 11, VDS_VT_STRIPE = 12, VDS_VT_MIRROR = 13, VDS_VT_PARITY = 14;
  public static final String[] TYPES = {"Simple", "Span", "Stripe", "Mirror", "Parity"};
  public int index;
  public VdsPack pack;

  public VdsVolume(byte[] source, VdsHostSystem host, VdsPack pack, int index) {
    super(source, VDS_VOLUME, "vdsVolume.def", host);
    this.pack = pack;
    this.index = index;
  }

  public byte[] getID() {
    return getByteValue("ID");
  }

  public String getAccessPath() {
    return getStringValue("AccessPath").trim();
  }

  public Vector toTableVector() {
    Vector rc = new Vector();
    rc.add(new Integer(index));
    rc.add(getAccessPath());
    rc.add(new Long(getLongValue("Size") >> 20));
    int type = getIntValue("Type") - VDS_VT_SIMPLE;
    rc.add(type >= 0 && type < TYPES.length ? TYPES[type] : "Unknown");
    rc.add(new Integer(getIntValue("Status")));
    rc.add(new Integer(getIntValue("Flags")));
    rc.add(new Integer(getIntValue("Health")));
    rc.add(new Integer(getIntValue("TransitionState")));
    return rc;
  }

  public String toString() {
    return getAccessPath();
  }
}
