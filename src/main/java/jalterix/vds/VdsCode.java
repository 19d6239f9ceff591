package jalterix.vds;

/**
 * VDS host-side commands (Agent.ndPassThrough): the request holds the command as a short at 2 and a
 * 16-byte provider ID at 4 when it names one; the answer holds the command at 2, int status at 4
 * (0 = done) and the int HRESULT at 8, then a short count at 12 and records from 14, each starting
 * with its int length. VdsException names a command by its field here.
 * The commands from 147 name the object at 4 and carry their arguments from 20, little-endian:
 * the subsystem's lists (147-151) hold length-prefixed records; the host's (1025-1029) hold records
 * of their def file's fixed size. CREATE_LUN: int type at 20, long bytes at 24, short length and the
 * unmasking list at 32, then short count and the drives' IDs. SET_LUN_MASK: short length and the list
 * at 20. SET_DRIVE_FLAGS, SET_DISK_FLAGS: int flags at 20, int 1 set / 0 clear at 24. CREATE_VOLUME
 * (names the pack): int type at 20, long bytes at 24, int count at 32, then VdsDisk.getInputDiskData
 * records. The creates answer the new object as their one record.
 */
public class VdsCode {
    public static final int QUERY_HW_PROVIDERS = 145;
    public static final int QUERY_SUB_SYSTEMS = 146;
    public static final int QUERY_SW_PROVIDERS = 1024;
    public static final int REFRESH_HW_PROVIDER = 4096;
    public static final int REENUMERATE = 4098;
    public static final int ENUMERATE_HW_PROVIDER = 4099;
    public static final int QUERY_CONTROLLERS = 147;
    public static final int QUERY_DRIVES = 148;
    public static final int QUERY_LUNS = 149;
    public static final int QUERY_LUN_PLEXES = 150;
    public static final int QUERY_DRIVE_EXTENTS = 151;
    public static final int CREATE_LUN = 152;
    public static final int DELETE_LUN = 153;
    public static final int SET_LUN_MASK = 154;
    public static final int SET_DRIVE_FLAGS = 155;
    public static final int QUERY_PACKS = 1025;
    public static final int QUERY_DISKS = 1026;
    public static final int QUERY_DISK_EXTENTS = 1027;
    public static final int QUERY_VOLUMES = 1028;
    public static final int QUERY_HBA_PORTS = 1029;
    public static final int SET_DISK_FLAGS = 1030;
    public static final int CREATE_VOLUME = 1031;
    public static final int DELETE_VOLUME = 1032;
}
