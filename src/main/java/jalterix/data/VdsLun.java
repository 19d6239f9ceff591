package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.Vector;

/** a LUN of a storage subsystem, its plexes and the host ports it is unmasked to */
public class VdsLun extends EIObject {
  public static final int VDS_LT_SIMPLE = 1, VDS_LT_SPAN = 2, VDS_LT_STRIPE = 3, VDS_LT_MIRROR = 4, VDS_LT_PARITY = 5;
  public static final String[] TYPES = {"Unknown", "Simple", "Span", "Stripe", "Mirror", "Parity"};
  public int index;
  public VdsSystem vds;
  public ArrayList plexes = new ArrayList();

  public VdsLun(byte[] source, VdsSystem vds, int index) {
    super(source, VDS_LUN, "vdsLun.def", vds);
    this.vds = vds;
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

  public int getType() {
    return getIntValue("Type");
  }

  public String getTypeString() {
    int type = getType();
    return type > 0 && type < TYPES.length ? TYPES[type] : TYPES[0];
  }

  /** the WWPNs of the host ports that see the LUN, comma between */
  public String getUnmaskingList() {
    return getStringValue(getIntValue("MaskOffset"), getIntValue("MaskLength"));
  }

  public Vector toTableVector() {
    Vector rc = new Vector();
    rc.add(new Integer(index));
    rc.add(getName());
    rc.add(new Long(getSize() >> 20));
    rc.add(new Integer(getIntValue("Status")));
    rc.add(new Integer(getIntValue("Health")));
    rc.add(new Integer(getIntValue("Flags")));
    rc.add(getTypeString());
    rc.add(new Integer(getIntValue("TransitionState")));
    return rc;
  }

  public String toString() {
    return getName();
  }
}
