package veltevan;

import javax.swing.JDialog;

/**
 * A dialog of a device window (MainFrame / EonPathMainFrame), owned by the desktop window
 */
public class InternalDialog extends JDialog {

  public InternalDialog(EonPathMainFrame parent, String title, boolean modal, boolean resizable) {
    super(parent.desk, title, modal);
    setResizable(resizable);
  }

  public InternalDialog(MainFrame parent, String title, boolean modal, boolean resizable) {
    super(parent.desk, title, modal);
    setResizable(resizable);
  }
}
