/*
 * Stand-in for l2fprod-common's ComboBoxPropertyEditor, written for this
 * project from the way its callers use it (the original is not served by any
 * registry). A property editor whose editing component is a combo box of the
 * values given to setAvailableValues; choosing one fires a "value" change.
 */
package com.l2fprod.common.beans.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBoxPropertyEditor extends AbstractPropertyEditor {

  private Object value;
  private boolean updating;

  public ComboBoxPropertyEditor() {
    JComboBox combo = new JComboBox();
    // lets the look and feel treat it as a table cell editor
    combo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    combo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectionChanged();
      }
    });
    editor = combo;
  }

  private JComboBox combo() {
    return (JComboBox) editor;
  }

  void selectionChanged() {
    if (updating) {
      return;
    }
    Object oldValue = value;
    value = combo().getSelectedItem();
    firePropertyChange(oldValue, value);
  }

  /** Sets the values the combo box offers (null means none). */
  public void setAvailableValues(String[] values) {
    updating = true;
    try {
      DefaultComboBoxModel model = new DefaultComboBoxModel();
      if (values != null) {
        for (int i = 0; i < values.length; i++) {
          model.addElement(values[i]);
        }
      }
      combo().setModel(model);
      combo().setSelectedItem(value);
    } finally {
      updating = false;
    }
  }

  public boolean supportsCustomEditor() {
    return true;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
    updating = true;
    try {
      combo().setSelectedItem(value);
    } finally {
      updating = false;
    }
  }
}
