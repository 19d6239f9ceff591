package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.data.SubSystem;
import jalterix.data.VdsProvider;
import jalterix.message.CreateVdsCmd;

import tool.Tool;

/**
 * One storage subsystem of a hardware provider. The front-view layout (numOfTab, numOfRow, numOfCol,
 * indexMap, rules, sortType) is set by VdsMainFrame from its .vdslayout file.
 */
public class VdsSystem {
  public Object hwProvider;
  public int index; // of the subsystem in its provider's list
  public int[][][] indexMap;
  public int[] numOfCol;
  public int[] numOfRow;
  public int numOfTab;
  public int rule1;
  public int rule2;
  public int sortType;
  public SubSystem subs;
  Agent agent;

  public VdsSystem(VdsProvider vdsProvider, SubSystem subSystem, Agent agent, int i) {
    hwProvider = vdsProvider;
    subs = subSystem;
    this.agent = agent;
    index = i;
  }

  /** reads the subsystem again from its provider */
  public void refresh() throws VdsException, AgentException {
    byte[] out = providerCommand(VdsCode.QUERY_SUB_SYSTEMS, 2048);
    int offset = 14;
    for (int n = 0; n < Tool.getInt(out, 12, 2); n++) {
      int len = Tool.getInt(out, offset, 4);
      if (n == index)
        subs = new SubSystem(Tool.getByte(out, offset, len), this, subs.index);
      offset += len;
    }
  }

  /** has the provider refresh what it knows of its subsystems */
  public void refreshProvider() throws VdsException, AgentException {
    providerCommand(VdsCode.REFRESH_HW_PROVIDER, 12);
  }

  /** a command naming the provider; its answer, checked */
  byte[] providerCommand(int cmd, int answerSize) throws VdsException, AgentException {
    byte[] command = new byte[20];
    byte[] out = new byte[answerSize];
    Tool.setValue(command, cmd, 2, 2);
    System.arraycopy(((VdsProvider) hwProvider).getID(), 0, command, 4, 16);
    agent.ndPassThrough(command, out, 0);
    CreateVdsCmd.checkVDSStatus(out);
    return out;
  }
}
