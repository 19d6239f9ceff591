package jalterix.message;

import jalterix.vds.VdsException;
import tool.Tool;

/**
 * The status block of a VDS answer (jalterix.vds.VdsCode)
 */
public class CreateVdsCmd {
  public static void checkVDSStatus(byte[] out) throws VdsException {
    int status = Tool.getInt(out, 4, 4);
    if (status != 0)
      throw new VdsException(Tool.getInt(out, 2, 2), status, Tool.getInt(out, 8, 4));
  }
}
