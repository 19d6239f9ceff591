package peltarel;

import java.util.ArrayList;
import javax.swing.JInternalFrame;
import veltevan.DesktopFrame;

public class MainFrame extends JInternalFrame {
  public ArrayList dataServers;
  public Object dialog_dirSelView;
  public Object dialog_fileSelView;
  public Object restoreNodePane;
  public TaskNodePane taskNodePane;

  public MainFrame(DesktopFrame desktopFrame) {
    // GAP: not written yet
  }
}
