package veltevan.dialog;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import veltevan.MainFrame;

public class SMPDialogInput {
  public JTextField InputField;
  public boolean flagCancel;
  public JComboBox priorityComboBox;

  public SMPDialogInput(MainFrame mainFrame, String str, String str2, String str3) {
    // GAP: not written yet
  }

  public String[] Show() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
