package jalterix.data;

import jalterix.vds.VdsHostSystem;

/** a pack of disks of a software provider */
public class VdsPack extends EIObject {
  public VdsProvider provider;

  public VdsPack(byte[] source, VdsHostSystem host, VdsProvider provider) {
    super(source, VDS_PACK, "vdsPack.def", host);
    this.provider = provider;
  }

  public byte[] getID() {
    return getByteValue("ID");
  }

  public String toString() {
    return getStringValue("Name").trim();
  }
}
