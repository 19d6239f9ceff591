package veltevan.view.layout;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import veltevan.MainFrame;
import veltevan.eonpath.MultiPathGraphPanel;

/**
 * A pane with a title bar (text and icon) above its content.
 */
public class PanelWithTitle extends JPanel {
  JLabel labTitle = new JLabel();
  JPanel panContent = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();

  public PanelWithTitle(String title, int alignment, ImageIcon icon) {
    try {
      jbInit(title, alignment, icon);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit(String title, int alignment, ImageIcon icon) throws Exception {
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.mainBackground);
    labTitle.setOpaque(true);
    labTitle.setBackground(MainFrame.titleBackground);
    labTitle.setForeground(MainFrame.titleForeground);
    labTitle.setFont(new Font("SansSerif", Font.BOLD, 14));
    labTitle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    labTitle.setHorizontalAlignment(alignment);
    labTitle.setIcon(icon);
    labTitle.setText(title);
    panContent.setBackground(MainFrame.mainBackground);
    this.add(labTitle, BorderLayout.NORTH);
    this.add(panContent, BorderLayout.CENTER);
  }

  public void addContent(JPanel panel, String constraints) {
    panContent.add(panel, constraints);
  }

  public void addContent(JScrollPane pane) {
    panContent.add(pane);
  }

  public void addContent(JScrollPane pane, String constraints) {
    panContent.add(pane, constraints);
  }

  public void addContent(MultiPathGraphPanel panel) {
    panContent.add(panel);
  }

  public void setContentLayout(VerticalFlowLayout layout) {
    panContent.setLayout(layout);
  }

  public void setContentLayout(BorderLayout layout) {
    panContent.setLayout(layout);
  }

  public void setTitle(String title) {
    labTitle.setText(title);
  }
}
