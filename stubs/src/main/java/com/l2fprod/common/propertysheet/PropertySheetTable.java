/*
 * Stand-in for l2fprod-common's PropertySheetTable, written for this project
 * from the way its callers use it (the original is not served by any
 * registry). A two-column JTable (name, value) over the rows of a property
 * sheet: category header rows (click to fold), property rows, indented
 * sub-property rows (click the name to fold). Values are edited in place:
 * with the custom component of the descriptor's PropertyEditor when it has
 * one (the combo box of a ComboBoxPropertyEditor), otherwise as text.
 *
 * The value column ignores a renderer set on its TableColumn; a subclass that
 * wants the column's renderer for some cell picks it in getCellRenderer.
 */
package com.l2fprod.common.propertysheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertySheetTable extends JTable {

  private final CategoryRenderer categoryRenderer = new CategoryRenderer();
  private final NameRenderer nameRenderer = new NameRenderer();
  private final ValueRenderer valueRenderer = new ValueRenderer();

  public PropertySheetTable() {
    super(new Model());
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setSurrendersFocusOnKeystroke(true);
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    if (getTableHeader() != null) {
      getTableHeader().setReorderingAllowed(false);
    }
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        toggleAt(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()));
      }
    });
  }

  /** The sheet model, or null when someone gave the table another model. */
  Model getSheetModel() {
    return getModel() instanceof Model ? (Model) getModel() : null;
  }

  void toggleAt(int row, int column) {
    Model model = getSheetModel();
    if (model == null || row < 0 || row >= model.getRowCount()) {
      return;
    }
    Row r = model.getRow(row);
    if (r.category || (column == 0 && r.property.getSubProperties().length > 0)) {
      if (isEditing()) {
        getCellEditor().stopCellEditing();
      }
      model.toggle(row);
    }
  }

  public TableCellRenderer getCellRenderer(int row, int column) {
    Model model = getSheetModel();
    if (model == null || row < 0 || row >= model.getRowCount()) {
      return super.getCellRenderer(row, column);
    }
    if (model.getRow(row).category) {
      return categoryRenderer;
    }
    return convertColumnIndexToModel(column) == 0 ? (TableCellRenderer) nameRenderer
        : (TableCellRenderer) valueRenderer;
  }

  public TableCellEditor getCellEditor(int row, int column) {
    Model model = getSheetModel();
    if (model == null || row < 0 || row >= model.getRowCount()
        || convertColumnIndexToModel(column) != 1 || model.getRow(row).category) {
      return super.getCellEditor(row, column);
    }
    return createEditor(model.getRow(row).property);
  }

  /** A fresh editor for one edit of the property's value. */
  private TableCellEditor createEditor(Property property) {
    Class editorClass = null;
    if (property instanceof DescriptorProperty) {
      editorClass = ((DescriptorProperty) property).getEditorClass();
    }
    PropertyEditor editor = null;
    if (editorClass != null && PropertyEditor.class.isAssignableFrom(editorClass)) {
      try {
        editor = (PropertyEditor) editorClass.newInstance();
      } catch (Exception e) {
        editor = null;
      } catch (LinkageError e) {
        editor = null;
      }
    }
    if (editor != null && editor.getCustomEditor() != null) {
      return new PropertyEditorCellEditor(editor);
    }
    Class type = property.getType();
    if (editor == null && (type == Boolean.class || type == Boolean.TYPE)) {
      return getDefaultEditor(Boolean.class);
    }
    return new TextCellEditor(editor);
  }

  // ================================================================= model

  /** One row: a category header or a property at some depth. */
  static class Row {
    final boolean category;
    final String categoryName;
    final Property property;
    final int depth;

    Row(String categoryName) {
      this.category = true;
      this.categoryName = categoryName;
      this.property = null;
      this.depth = 0;
    }

    Row(Property property, int depth) {
      this.category = false;
      this.categoryName = null;
      this.property = property;
      this.depth = depth;
    }
  }

  /** The rows of the sheet, rebuilt from the properties, mode and fold state. */
  static class Model extends AbstractTableModel {

    static final String NO_CATEGORY = "General";

    private final List properties = new ArrayList();
    private final List rows = new ArrayList();
    private final Set folded = new HashSet();
    private int mode = PropertySheet.VIEW_AS_FLAT_LIST;
    private boolean sortingCategories;
    private boolean sortingProperties;
    private boolean restoreToggleStates;

    void setProperties(Property[] newProperties) {
      properties.clear();
      if (newProperties != null) {
        for (int i = 0; i < newProperties.length; i++) {
          if (newProperties[i] != null) {
            properties.add(newProperties[i]);
          }
        }
      }
      if (!restoreToggleStates) {
        folded.clear();
      }
      rebuild();
    }

    Property[] getProperties() {
      return (Property[]) properties.toArray(new Property[properties.size()]);
    }

    void setMode(int mode) {
      this.mode = mode;
      rebuild();
    }

    int getMode() {
      return mode;
    }

    void setSortingCategories(boolean b) {
      sortingCategories = b;
      rebuild();
    }

    void setSortingProperties(boolean b) {
      sortingProperties = b;
      rebuild();
    }

    void setRestoreToggleStates(boolean b) {
      restoreToggleStates = b;
    }

    Row getRow(int row) {
      return (Row) rows.get(row);
    }

    /** The row showing the property, or -1 when it is folded away. */
    int rowOf(Property p) {
      for (int i = 0; i < rows.size(); i++) {
        if (((Row) rows.get(i)).property == p) {
          return i;
        }
      }
      return -1;
    }

    boolean isFolded(Row r) {
      return folded.contains(key(r));
    }

    void toggle(int row) {
      Object key = key(getRow(row));
      if (!folded.remove(key)) {
        folded.add(key);
      }
      rebuild();
    }

    private static Object key(Row r) {
      if (r.category) {
        return "c:" + r.categoryName;
      }
      String name = r.property.getName();
      if (name == null) {
        name = r.property.getDisplayName();
      }
      return "p:" + r.depth + ":" + name;
    }

    private void rebuild() {
      rows.clear();
      if (mode == PropertySheet.VIEW_AS_CATEGORIES) {
        Map byCategory = new LinkedHashMap();
        for (Iterator it = properties.iterator(); it.hasNext();) {
          Property p = (Property) it.next();
          String category = p.getCategory();
          if (category == null) {
            category = NO_CATEGORY;
          }
          List list = (List) byCategory.get(category);
          if (list == null) {
            list = new ArrayList();
            byCategory.put(category, list);
          }
          list.add(p);
        }
        List categories = new ArrayList(byCategory.keySet());
        if (sortingCategories) {
          Collections.sort(categories);
        }
        for (Iterator it = categories.iterator(); it.hasNext();) {
          String category = (String) it.next();
          Row header = new Row(category);
          rows.add(header);
          if (!isFolded(header)) {
            addProperties((List) byCategory.get(category), 0);
          }
        }
      } else {
        addProperties(properties, 0);
      }
      fireTableDataChanged();
    }

    private void addProperties(List list, int depth) {
      List ordered = new ArrayList(list);
      if (sortingProperties) {
        Collections.sort(ordered, new Comparator() {
          public int compare(Object a, Object b) {
            String x = String.valueOf(((Property) a).getDisplayName());
            String y = String.valueOf(((Property) b).getDisplayName());
            return x.compareToIgnoreCase(y);
          }
        });
      }
      for (Iterator it = ordered.iterator(); it.hasNext();) {
        Property p = (Property) it.next();
        Row row = new Row(p, depth);
        rows.add(row);
        Property[] subs = p.getSubProperties();
        if (subs.length > 0 && !isFolded(row)) {
          addProperties(Arrays.asList(subs), depth + 1);
        }
      }
    }

    /** Repaints every row without touching columns or the selection. */
    void refreshRows() {
      if (!rows.isEmpty()) {
        fireTableRowsUpdated(0, rows.size() - 1);
      }
    }

    void refresh(Property p) {
      int row = rowOf(p);
      if (row >= 0) {
        fireTableRowsUpdated(row, row);
      }
    }

    public int getRowCount() {
      return rows.size();
    }

    public int getColumnCount() {
      return 2;
    }

    public String getColumnName(int column) {
      return column == 0 ? "Property" : "Value";
    }

    public Object getValueAt(int row, int column) {
      Row r = getRow(row);
      if (r.category) {
        return column == 0 ? r.categoryName : null;
      }
      return column == 0 ? r.property.getDisplayName() : r.property.getValue();
    }

    public boolean isCellEditable(int row, int column) {
      Row r = getRow(row);
      return column == 1 && !r.category && r.property.isEditable();
    }

    public void setValueAt(Object value, int row, int column) {
      Row r = getRow(row);
      if (column != 1 || r.category) {
        return;
      }
      Object converted;
      try {
        converted = convert(value, r.property.getType());
      } catch (IllegalArgumentException e) {
        // text that does not parse as the property's type: keep the old value
        UIManager.getLookAndFeel().provideErrorFeedback(null);
        return;
      }
      r.property.setValue(converted);
    }

    /** Turns text typed in a cell into the property's type when it is not text. */
    static Object convert(Object value, Class type) {
      if (!(value instanceof String) || type == null || type == String.class
          || type == Object.class || type.isInstance(value)) {
        return value;
      }
      PropertyEditor pe = PropertyEditorManager.findEditor(type);
      if (pe == null) {
        return value;
      }
      pe.setAsText(((String) value).trim());
      return pe.getValue();
    }
  }

  // ============================================================= renderers

  private static String text(Object value) {
    return value == null ? "" : String.valueOf(value);
  }

  /** Category header: bold, shaded, with a fold icon. */
  class CategoryRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, text(value), false, false, row, column);
      Model model = getSheetModel();
      boolean folded = model != null && model.isFolded(model.getRow(row));
      setFont(table.getFont().deriveFont(Font.BOLD));
      Color shade = UIManager.getColor("Panel.background");
      setBackground(shade != null ? shade : Color.lightGray);
      setForeground(table.getForeground());
      setIcon(convertColumnIndexToModel(column) == 0 ? new FoldIcon(!folded) : null);
      return this;
    }
  }

  /** Name column: indented by depth, fold icon for properties with children. */
  class NameRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, text(value), isSelected, false, row, column);
      Model model = getSheetModel();
      Row r = model.getRow(row);
      boolean hasChildren = r.property.getSubProperties().length > 0;
      setIcon(hasChildren ? new FoldIcon(!model.isFolded(r)) : new FoldIcon((Boolean) null));
      setBorder(BorderFactory.createEmptyBorder(0, 2 + 12 * r.depth, 0, 0));
      return this;
    }
  }

  /** Value column: the value as text. */
  static class ValueRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      return super.getTableCellRendererComponent(table, text(value), isSelected,
          hasFocus, row, column);
    }
  }

  /** A small box with a minus (open) or plus (folded); blank when open is null. */
  static class FoldIcon implements Icon {
    private final Boolean open;

    FoldIcon(Boolean open) {
      this.open = open;
    }

    FoldIcon(boolean open) {
      this(Boolean.valueOf(open));
    }

    public int getIconWidth() {
      return 11;
    }

    public int getIconHeight() {
      return 9;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      if (open == null) {
        return;
      }
      g.setColor(Color.gray);
      g.drawRect(x, y, 8, 8);
      g.setColor(c.getForeground());
      g.drawLine(x + 2, y + 4, x + 6, y + 4);
      if (!open.booleanValue()) {
        g.drawLine(x + 4, y + 2, x + 4, y + 6);
      }
    }
  }

  // =============================================================== editors

  /** Text editing; a non-component PropertyEditor, when given, parses the text. */
  static class TextCellEditor extends DefaultCellEditor {
    private final PropertyEditor parser;

    TextCellEditor(PropertyEditor parser) {
      super(new JTextField());
      this.parser = parser;
      setClickCountToStart(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
      return super.getTableCellEditorComponent(table, text(value), isSelected, row, column);
    }

    public Object getCellEditorValue() {
      Object text = super.getCellEditorValue();
      if (parser != null) {
        try {
          parser.setAsText(String.valueOf(text));
          return parser.getValue();
        } catch (IllegalArgumentException e) {
          return text;
        }
      }
      return text;
    }
  }

  /**
   * Edits through the custom component of a PropertyEditor (such as the combo
   * box of a ComboBoxPropertyEditor). A "value" change from the editor ends
   * the edit at once; the value put in the cell is the editor's value.
   */
  static class PropertyEditorCellEditor extends AbstractCellEditor implements TableCellEditor {
    private final PropertyEditor editor;
    private final Component component;
    private boolean preparing;

    PropertyEditorCellEditor(PropertyEditor editor) {
      this.editor = editor;
      this.component = editor.getCustomEditor();
      editor.addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          if (!preparing) {
            stopCellEditing();
          }
        }
      });
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
      preparing = true;
      try {
        editor.setValue(value);
      } finally {
        preparing = false;
      }
      if (component instanceof JComboBox) {
        final JComboBox combo = (JComboBox) component;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (combo.isShowing()) {
              combo.showPopup();
            }
          }
        });
      }
      return component;
    }

    public Object getCellEditorValue() {
      return editor.getValue();
    }

    public boolean isCellEditable(EventObject e) {
      return true;
    }
  }
}
