package jalterix.data;

import tool.Tool;

/**
 * a port of an HBA, as the host's HBA report gives it (jalterix.ClientThread): packet kind 2, [9] HBA id,
 * [10] port id, [11..18] WWNN, [19..26] WWPN (first byte first), [27] type, [28] state, [29..32] int speed in Gbit/s
 */
public class HBAport {
  public byte[] wwnn = new byte[8];
  public byte[] wwpn = new byte[8];
  public int type;
  public int state;
  public int speed;

  public void parseData(byte[] bytes) {
    if (bytes.length < 33)
      return;
    wwnn = Tool.getByte(bytes, 11, 8);
    wwpn = Tool.getByte(bytes, 19, 8);
    type = bytes[27] & 0xff;
    state = bytes[28] & 0xff;
    speed = Tool.getInt(bytes, 29, 4);
  }
}
