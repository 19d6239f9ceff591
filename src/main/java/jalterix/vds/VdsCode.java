package jalterix.vds;

/**
 * VDS host-side commands (Agent.ndPassThrough): the request holds the command as a short at 2 and a
 * 16-byte provider ID at 4 when it names one; the answer holds the command at 2, int status at 4
 * (0 = done) and the int HRESULT at 8, then a short count at 12 and records from 14, each starting
 * with its int length. VdsException names a command by its field here.
 */
public class VdsCode {
    public static final int QUERY_HW_PROVIDERS = 145;
    public static final int QUERY_SUB_SYSTEMS = 146;
    public static final int QUERY_SW_PROVIDERS = 1024;
    public static final int REFRESH_HW_PROVIDER = 4096;
    public static final int REENUMERATE = 4098;
    public static final int ENUMERATE_HW_PROVIDER = 4099;
}
