package veltevan.tool;

import javax.swing.text.PlainDocument;

public class FixedLengthDoc extends PlainDocument {
  public FixedLengthDoc(int i) {
    // GAP: not written yet
  }
}
