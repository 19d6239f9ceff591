package veltevan.dialog;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import veltevan.MainFrame;

public class DialogInput {
  public JTextArea InputArea;
  public JTextField InputField;
  public boolean flagCancel;

  public DialogInput(MainFrame mainFrame, String str, String str2) {
    // GAP: not written yet
  }

  public DialogInput(MainFrame mainFrame, String str, String str2, String str3) {
    // GAP: not written yet
  }

  public String[] Show() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
