package jalterix.data;

import javax.swing.JComboBox;

public class MyComboBox extends JComboBox {
  public int baseIndex;
  public int defIndex;
  public int defValue;
  public String[] itemStrings;
  public int[] valueList;

  public int getSelectedValue() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getSelectedValueListIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setData(ValidValueList validValueList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSelectedByValue(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
