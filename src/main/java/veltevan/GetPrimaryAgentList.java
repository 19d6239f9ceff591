package veltevan;

import java.util.ArrayList;
import java.util.Set;

public class GetPrimaryAgentList {
  public ArrayList allProxys;

  public GetPrimaryAgentList(DesktopFrame desktopFrame, LoginDialog loginDialog) {
    // GAP: not written yet
  }

  public Set getProxys() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void readProxyFile() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void showInputDialog() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
