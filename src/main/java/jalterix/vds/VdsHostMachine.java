package jalterix.vds;

import jalterix.data.HBAcard;
import java.util.ArrayList;

public class VdsHostMachine {
  public ArrayList ports;

  public VdsHostMachine(String str, HBAcard[] hBAcards) {
    // GAP: not written yet
  }

  public VdsHostMachine(String str, VdsMain vdsMain) {
    // GAP: not written yet
  }

  public String getHostName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPortNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPriority() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void removePort(VdsHostFibrePort vdsHostFibrePort) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPriority(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
