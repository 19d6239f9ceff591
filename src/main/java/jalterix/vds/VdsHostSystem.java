package jalterix.vds;

import jalterix.Agent;
import java.util.ArrayList;

/** the host's side of VDS: its software providers */
public class VdsHostSystem {
  public ArrayList swProviders;
  Agent agent;

  public VdsHostSystem(ArrayList swProviders, Agent agent) {
    this.swProviders = swProviders;
    this.agent = agent;
  }

  public void refresh() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
