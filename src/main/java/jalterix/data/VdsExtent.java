package jalterix.data;

import jalterix.vds.VdsSystem;
import jalterix.vds.VdsTool;

import java.util.Vector;

/** an extent of a drive: free space, or a piece of a LUN */
public class VdsExtent extends EIObject {
  public VdsExtent(byte[] source, VdsSystem vds) {
    super(source, VDS_EXTENT, "vdsExtent.def", vds);
  }

  public boolean isUsed() {
    return !VdsTool.isNullGUID(getByteValue("LunID"));
  }

  public Vector toTableVector() {
    Vector rc = new Vector();
    rc.add(new Long(getLongValue("Size") >> 20));
    rc.add(isUsed() ? "Yes" : "No");
    return rc;
  }
}
