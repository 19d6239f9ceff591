package jalterix.vds;

import jalterix.Agent;
import java.util.ArrayList;

public class VdsHostSystem {
  public VdsHostSystem(ArrayList arrayList, Agent agent) {
    // GAP: not written yet
  }

  public void refresh() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
