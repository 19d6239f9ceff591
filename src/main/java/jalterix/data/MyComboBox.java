package jalterix.data;

import javax.swing.JComboBox;

/**
 * A combo box over a controller's list of valid values: valueList holds the values, itemStrings
 * the texts shown; when there are more items than values, the extra items come first
 * (such as an "Auto" or "Default" item). baseIndex is added to a value's position
 * when the position itself is what the controller is given.
 */
public class MyComboBox extends JComboBox {
  public int baseIndex;
  public int defIndex;
  public int defValue;
  public String[] itemStrings;
  public int[] valueList;

  /**
   * Fills the items from valueList; subclasses make their own texts
   */
  public void makeItemStrings() {
    itemStrings = new String[valueList.length];
    for (int i = 0; i < valueList.length; i++) {
      itemStrings[i] = Integer.toString(valueList[i]);
      addItem(itemStrings[i]);
    }
  }

  public void setData(ValidValueList validValueList) {
    removeAllItems();
    baseIndex = validValueList.getBaseIndex();
    valueList = validValueList.getValueList();
    defValue = validValueList.getDefaultValue();
    defIndex = 0;
    for (int i = 0; i < valueList.length; i++) {
      if (valueList[i] == defValue) defIndex = i;
    }
    makeItemStrings();
  }

  int getItemOffset() {
    if (valueList == null) return getItemCount(); // no values: nothing to select
    return Math.max(0, getItemCount() - valueList.length);
  }

  public int getSelectedValue() {
    int i = getSelectedIndex() - getItemOffset();
    if (i < 0) return 0;
    return valueList[i];
  }

  public int getSelectedValueListIndex() {
    int i = getSelectedIndex() - getItemOffset();
    if (i < 0) return 0;
    return i + baseIndex;
  }

  public void setSelectedByValue(int value) {
    for (int i = 0; i < valueList.length; i++) {
      if (valueList[i] == value) {
        setSelectedIndex(i + getItemOffset());
        return;
      }
    }
  }
}
