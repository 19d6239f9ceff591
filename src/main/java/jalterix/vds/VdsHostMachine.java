package jalterix.vds;

import jalterix.data.HBAcard;
import jalterix.data.HBAport;

import java.util.ArrayList;

/** a host that sees the storage: its name, its Fibre Channel ports, its place in the host list */
public class VdsHostMachine {
  public ArrayList ports = new ArrayList();
  String hostName;
  int priority;

  /** a host as its HBA report gives it: one port for each port of each of its HBAs */
  public VdsHostMachine(String str, HBAcard[] hBAcards) {
    hostName = str;
    for (int i = 0; hBAcards != null && i < hBAcards.length; i++)
      for (int j = 0; hBAcards[i] != null && j < hBAcards[i].hbaport.length; j++) {
        HBAport p = hBAcards[i].hbaport[j];
        if (p != null)
          ports.add(new VdsHostFibrePort(p.wwnn, p.wwpn, p.type, p.state, p.speed));
      }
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
