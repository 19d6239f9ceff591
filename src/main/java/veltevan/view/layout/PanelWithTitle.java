package veltevan.view.layout;

import com.borland.jbcl.layout.VerticalFlowLayout;
import java.awt.BorderLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import veltevan.eonpath.MultiPathGraphPanel;

public class PanelWithTitle extends JPanel {
  public PanelWithTitle(String str, int i, ImageIcon imageIcon) {
    // GAP: not written yet
  }

  public void addContent(JPanel jPanel, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addContent(JScrollPane jScrollPane) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addContent(JScrollPane jScrollPane, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addContent(MultiPathGraphPanel multiPathGraphPanel) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setContentLayout(VerticalFlowLayout verticalFlowLayout) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setContentLayout(BorderLayout borderLayout) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setTitle(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
