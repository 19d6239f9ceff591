package jalterix.data;

import tool.Tool;

/**
 * an HBA of a host, as the host's HBA report gives it (jalterix.ClientThread): packet kind 1,
 * [9] HBA id, [10..11] short length of the model, then the model
 */
public class HBAcard {
  public HBAport[] hbaport;
  public String model = "";

  public HBAcard(int portCount) {
    hbaport = new HBAport[portCount];
  }

  public void parseData(byte[] bytes) {
    int len = Tool.getInt(bytes, 10, 2);
    if (len > 0 && 12 + len <= bytes.length)
      model = new String(bytes, 12, len);
  }
}
