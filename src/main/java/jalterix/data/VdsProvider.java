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

  /** the provider name, the string at NameOffset/NameLength */
  public String getName() {
    return getStringValue(getIntValue("NameOffset"), getIntValue("NameLength")).trim();
  }

  /** the provider version text, the string at VersionOffset/VersionLength */
  public String getVersion() {
    return getStringValue(getIntValue("VersionOffset"), getIntValue("VersionLength")).trim();
  }

  public boolean isDynamic() {
    return (getIntValue("Flags") & 1) != 0;
  }

  public boolean isHardware() {
    return getIntValue("Type") == HARDWARE;
  }
}
