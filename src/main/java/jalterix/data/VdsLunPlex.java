package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.Vector;

/** a plex of a LUN */
public class VdsLunPlex extends EIObject {
  public int index;

  public VdsLunPlex(byte[] source, VdsSystem vds, int index) {
    super(source, VDS_LUN_PLEX, "vdsLunPlex.def", vds);
    this.index = index;
  }

  public Vector toTableVector() {
    Vector rc = toTableVector2();
    rc.add(new Integer(getIntValue("Health")));
    rc.add(new Integer(getIntValue("Flags")));
    int type = getIntValue("Type");
    rc.add(type > 0 && type < VdsLun.TYPES.length ? VdsLun.TYPES[type] : VdsLun.TYPES[0]);
    rc.add(new Integer(getIntValue("TransitionState")));
    rc.add(new Integer(getIntValue("RebuildPriority")));
    return rc;
  }

  public Vector toTableVector2() {
    Vector rc = new Vector();
    rc.add(new Integer(index));
    rc.add(new Long(getLongValue("Size") >> 20));
    rc.add(new Integer(getIntValue("Status")));
    return rc;
  }
}
