package veltevan;

import jalterix.AgentException;
import java.util.ArrayList;
import javax.swing.JPanel;

public class DeviceMapPanel extends JPanel {
  public DeviceMapPanel(MainFrame mainFrame, ArrayList arrayList) throws AgentException {
    // GAP: not written yet
  }
}
