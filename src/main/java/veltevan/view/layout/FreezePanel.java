package veltevan.view.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

import veltevan.DesktopFrame;
import veltevan.MainFrame;

/**
 * Modal message box without a frame that holds the desktop while a long
 * operation runs; the operation hides it when it is done.
 */
public class FreezePanel extends JDialog {
  JLabel labMsg = new JLabel();

  public FreezePanel(DesktopFrame desk, String msg) {
    super(desk, "", true);
    setUndecorated(true);
    try {
      jbInit(msg);
      pack();
      this.setResizable(false);
      this.setLocationRelativeTo(desk);
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit(String msg) throws Exception {
    labMsg.setFont(new Font("Dialog", Font.BOLD, 18));
    labMsg.setForeground(MainFrame.mainForeground);
    labMsg.setBorder(BorderFactory.createEmptyBorder(12, 24, 12, 24));
    labMsg.setText(msg);
    this.getContentPane().setBackground(new Color(189, 190, 214));
    this.getContentPane().add(labMsg, BorderLayout.CENTER);
    this.getRootPane().setBorder(BorderFactory.createLineBorder(Color.black));
    this.setMinimumSize(new Dimension(200, 40));
  }
}
