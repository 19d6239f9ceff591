package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.data.SubSystem;
import jalterix.data.VdsProvider;

public class VdsSystem {
  public Object hwProvider;
  public int index;
  public int[][][] indexMap;
  public int[] numOfCol;
  public int[] numOfRow;
  public int numOfTab;
  public int rule1;
  public int rule2;
  public int sortType;
  public SubSystem subs;

  public VdsSystem(VdsProvider vdsProvider, SubSystem subSystem, Agent agent, int i) {
    // GAP: not written yet
  }

  public void refresh() throws VdsException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void refreshProvider() throws VdsException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
