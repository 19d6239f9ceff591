/*
 * Stand-in for l2fprod-common's PropertySheetPanel, written for this project
 * from the way its callers use it (the original is not served by any
 * registry). A panel with an optional tool bar (view by category / flat), a
 * PropertySheetTable of name/value rows and an optional description area.
 *
 * Whenever a property's value changes (the user edits it in the table, or
 * code calls Property.setValue) every listener registered with
 * addPropertySheetChangeListener gets the PropertyChangeEvent, whose source
 * is the Property.
 */
package com.l2fprod.common.propertysheet;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PropertySheetPanel extends JPanel implements PropertySheet {

  private final PropertySheetTable.Model model = new PropertySheetTable.Model();
  private PropertySheetTable table;
  private final JScrollPane tableScroll = new JScrollPane();

  private final JToolBar toolBar = new JToolBar();
  private final JToggleButton categoriesButton = new JToggleButton("Categories");
  private final JToggleButton flatButton = new JToggleButton("Flat");

  private final JPanel descriptionPanel = new JPanel(new BorderLayout());
  private final JLabel descriptionTitle = new JLabel(" ");
  private final JTextArea descriptionText = new JTextArea(2, 20);

  private final List sheetListeners = new ArrayList();

  /** Listens to every property shown and passes its changes on. */
  private final PropertyChangeListener propertyListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      propertyValueChanged(evt);
    }
  };

  private final ListSelectionListener selectionListener = new ListSelectionListener() {
    public void valueChanged(ListSelectionEvent e) {
      updateDescription();
    }
  };

  public PropertySheetPanel() {
    super(new BorderLayout());

    toolBar.setFloatable(false);
    ButtonGroup group = new ButtonGroup();
    group.add(categoriesButton);
    group.add(flatButton);
    categoriesButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setMode(VIEW_AS_CATEGORIES);
      }
    });
    flatButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setMode(VIEW_AS_FLAT_LIST);
      }
    });
    toolBar.add(categoriesButton);
    toolBar.add(flatButton);
    flatButton.setSelected(true);

    descriptionTitle.setFont(descriptionTitle.getFont().deriveFont(Font.BOLD));
    descriptionText.setEditable(false);
    descriptionText.setLineWrap(true);
    descriptionText.setWrapStyleWord(true);
    descriptionText.setOpaque(false);
    descriptionPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    descriptionPanel.add(descriptionTitle, BorderLayout.NORTH);
    descriptionPanel.add(descriptionText, BorderLayout.CENTER);

    add(toolBar, BorderLayout.NORTH);
    add(tableScroll, BorderLayout.CENTER);
    add(descriptionPanel, BorderLayout.SOUTH);

    setTable(new PropertySheetTable());
  }

  // --------------------------------------------------------------- table

  public PropertySheetTable getTable() {
    return table;
  }

  /** Shows the sheet in the given table (which gets the sheet's rows as its model). */
  public void setTable(PropertySheetTable newTable) {
    if (newTable == null) {
      throw new IllegalArgumentException("table must not be null");
    }
    if (table != null) {
      if (table.isEditing()) {
        table.getCellEditor().cancelCellEditing();
      }
      table.getSelectionModel().removeListSelectionListener(selectionListener);
    }
    table = newTable;
    table.setModel(model);
    table.getSelectionModel().addListSelectionListener(selectionListener);
    tableScroll.setViewportView(table);
    updateDescription();
  }

  // ---------------------------------------------------------- properties

  public void setProperties(Property[] properties) {
    if (table.isEditing()) {
      table.getCellEditor().cancelCellEditing();
    }
    Property[] old = model.getProperties();
    for (int i = 0; i < old.length; i++) {
      listen(old[i], false);
    }
    model.setProperties(properties);
    Property[] now = model.getProperties();
    for (int i = 0; i < now.length; i++) {
      listen(now[i], true);
    }
    updateDescription();
  }

  /** Shows one property per descriptor, bound to the bean through the descriptor's methods. */
  public void setProperties(PropertyDescriptor[] descriptors) {
    List list = new ArrayList();
    if (descriptors != null) {
      for (int i = 0; i < descriptors.length; i++) {
        if (descriptors[i] != null && !descriptors[i].isHidden()) {
          list.add(new DescriptorProperty(descriptors[i]));
        }
      }
    }
    setProperties((Property[]) list.toArray(new Property[list.size()]));
  }

  /** The properties in the order they were given (not the order of the rows). */
  public Property[] getProperties() {
    return model.getProperties();
  }

  /** Shows the properties the bean info describes. */
  public void setBeanInfo(BeanInfo beanInfo) {
    setProperties(beanInfo == null ? null : beanInfo.getPropertyDescriptors());
  }

  /** Loads every property's value from the bean. */
  public void readFromObject(Object bean) {
    if (table.isEditing()) {
      table.getCellEditor().cancelCellEditing();
    }
    Property[] properties = model.getProperties();
    for (int i = 0; i < properties.length; i++) {
      properties[i].readFromObject(bean);
    }
    model.refreshRows();
  }

  private void listen(Property p, boolean on) {
    if (on) {
      p.addPropertyChangeListener(propertyListener);
    } else {
      p.removePropertyChangeListener(propertyListener);
    }
    Property[] subs = p.getSubProperties();
    for (int i = 0; i < subs.length; i++) {
      listen(subs[i], on);
    }
  }

  void propertyValueChanged(PropertyChangeEvent evt) {
    if (evt.getSource() instanceof Property) {
      model.refresh((Property) evt.getSource());
    }
    PropertyChangeListener[] listeners = (PropertyChangeListener[]) sheetListeners
        .toArray(new PropertyChangeListener[sheetListeners.size()]);
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].propertyChange(evt);
    }
  }

  // ------------------------------------------------------------ listeners

  /** The listener hears every value change; the event's source is the Property. */
  public void addPropertySheetChangeListener(PropertyChangeListener listener) {
    if (listener != null) {
      sheetListeners.add(listener);
    }
  }

  /**
   * Also drops the listener from the sheet-change listeners, so that code
   * unbinding a listener it gave to addPropertySheetChangeListener through
   * this method stops hearing value changes.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    super.removePropertyChangeListener(listener);
    if (sheetListeners != null) {
      sheetListeners.remove(listener);
    }
  }

  // ----------------------------------------------------------------- view

  /** VIEW_AS_FLAT_LIST or VIEW_AS_CATEGORIES. */
  public void setMode(int mode) {
    if (table.isEditing()) {
      table.getCellEditor().stopCellEditing();
    }
    model.setMode(mode);
    categoriesButton.setSelected(mode == VIEW_AS_CATEGORIES);
    flatButton.setSelected(mode != VIEW_AS_CATEGORIES);
    updateDescription();
  }

  public void setToolBarVisible(boolean visible) {
    toolBar.setVisible(visible);
    revalidate();
  }

  public void setDescriptionVisible(boolean visible) {
    descriptionPanel.setVisible(visible);
    revalidate();
  }

  /** Whether category headers are sorted by name (otherwise first-seen order). */
  public void setSortingCategories(boolean sorting) {
    model.setSortingCategories(sorting);
  }

  /** Whether properties are sorted by display name (otherwise the given order). */
  public void setSortingProperties(boolean sorting) {
    model.setSortingProperties(sorting);
  }

  /** Whether folded categories and properties stay folded when new properties are set. */
  public void setRestoreToggleStates(boolean restore) {
    model.setRestoreToggleStates(restore);
  }

  void updateDescription() {
    int row = table == null ? -1 : table.getSelectedRow();
    String title = " ";
    String text = "";
    if (row >= 0 && row < model.getRowCount()) {
      PropertySheetTable.Row r = model.getRow(row);
      if (r.category) {
        title = r.categoryName;
      } else {
        title = String.valueOf(r.property.getDisplayName());
        if (r.property instanceof DescriptorProperty) {
          String description = ((DescriptorProperty) r.property).getDescription();
          if (description != null) {
            text = description;
          }
        }
      }
    }
    descriptionTitle.setText(title);
    descriptionText.setText(text);
  }
}
