package veltevan.view.layout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The title bar at the top of a pane or of a section in it.
 */
public class PanelTitle extends JPanel {
  JLabel labTitle = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();

  public PanelTitle(String title) {
    try {
      jbInit(title);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public PanelTitle(MainFrame parent, String title) {
    this(title);
  }

  void jbInit(String title) throws Exception {
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.titleBackground);
    this.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    labTitle.setFont(new Font("SansSerif", Font.BOLD, 14));
    labTitle.setForeground(MainFrame.titleForeground);
    labTitle.setText(title);
    this.add(labTitle, BorderLayout.CENTER);
    this.setMaximumSize(new Dimension(32767, 26));
  }

  public void setTitle(String title) {
    labTitle.setText(title);
  }
}
