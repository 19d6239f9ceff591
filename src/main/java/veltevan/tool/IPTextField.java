package veltevan.tool;

import javax.swing.JTextField;
import veltevan.MainFrame;

public class IPTextField extends JTextField {
  public IPTextField(int i, MainFrame mainFrame) {
    // GAP: not written yet
  }
}
