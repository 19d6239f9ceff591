package veltevan.vds;

import java.util.List;
import javax.swing.JScrollPane;
import veltevan.VdsMainFrame;

public class VdsEvtPane extends JScrollPane {
  public VdsEvtPane(VdsMainFrame vdsMainFrame) {
    // GAP: not written yet
  }

  public void notify(List list) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setText() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
