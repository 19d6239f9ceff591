package veltevan.tool;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field document that holds at most maxLength characters
 */
public class FixedLengthDoc extends PlainDocument {
  int maxLength;

  public FixedLengthDoc(int maxLength) {
    this.maxLength = maxLength;
  }

  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
    if (str == null || getLength() + str.length() > maxLength) return;
    super.insertString(offset, str, a);
  }
}
