package jalterix.data;

import jalterix.vds.VdsSystem;

/** a VDS provider: the hardware one of a storage subsystem, or a software one of the host */
public class VdsProvider extends EIObject {
  public static final int SOFTWARE = 1, HARDWARE = 2;

  public VdsProvider(byte[] source, Object owner) {
    super(source, VDS_PROVIDER, "vdsProvider.def", (VdsSystem) null);
  }

  public byte[] getID() {
    return getByteValue("ID");
  }

  public boolean isDynamic() {
    return (getIntValue("Flags") & 1) != 0;
  }

  public boolean isHardware() {
    return getIntValue("Type") == HARDWARE;
  }
}
