/*
 * Stand-in for l2fprod-common's Property, written for this project from the
 * way its callers use it (the original is not served by any registry).
 * One row of a property sheet: a named value, optionally bound to a bean.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;

public interface Property {

  /** The programmatic name (for a bean property, the name of its descriptor). */
  String getName();

  /** The text shown in the name column. */
  String getDisplayName();

  /** The category the sheet groups this property under, or null. */
  String getCategory();

  /** The type of the value, or null when unknown. */
  Class getType();

  boolean isEditable();

  Object getValue();

  /** Sets the value; listeners get a "value" PropertyChangeEvent whose source is this property. */
  void setValue(Object value);

  /** Child properties shown below this one, never null. */
  Property[] getSubProperties();

  /** Loads the value from the bean through its getter. */
  void readFromObject(Object bean);

  /** Stores the value into the bean through its setter. */
  void writeToObject(Object bean);

  void addPropertyChangeListener(PropertyChangeListener listener);

  void removePropertyChangeListener(PropertyChangeListener listener);
}
