package jalterix.vds;

import jalterix.data.HBAcard;
import java.util.ArrayList;

/** a host that sees the storage: its name, its Fibre Channel ports, its place in the host list */
public class VdsHostMachine {
  public ArrayList ports = new ArrayList();
  String hostName;
  int priority;

  public VdsHostMachine(String str, HBAcard[] hBAcards) {
    // GAP: not written yet
  }

  public VdsHostMachine(String hostName, VdsMain vdsMain) {
    this.hostName = hostName;
  }

  public String getHostName() {
    return hostName;
  }

  public int getPortNumber() {
    return ports.size();
  }

  public int getPriority() {
    return priority;
  }

  public void removePort(VdsHostFibrePort port) {
    ports.remove(port);
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }
}
