package veltevan.tool;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import veltevan.MainFrame;

/**
 * A text field for an IP address: version 4 takes digits and dots, version 6 hex digits,
 * colons and dots
 */
public class IPTextField extends JTextField {
  public IPTextField(int version, MainFrame parent) {
    final String allowed = version == 6 ? "0123456789abcdefABCDEF:." : "0123456789.";
    setDocument(new PlainDocument() {
      public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) return;
        for (int i = 0; i < str.length(); i++) {
          if (allowed.indexOf(str.charAt(i)) < 0) return;
        }
        super.insertString(offset, str, a);
      }
    });
  }
}
