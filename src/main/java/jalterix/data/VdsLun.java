package jalterix.data;

import jalterix.vds.VdsSystem;

public class VdsLun {
  public int index;
  public VdsSystem vds;
}
