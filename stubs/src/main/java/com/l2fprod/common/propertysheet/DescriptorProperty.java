/*
 * Part of the stand-in for l2fprod-common's property sheet, written for this
 * project (package-private helper, no counterpart is called by the code).
 * A property backed by a java.beans.PropertyDescriptor. Name, display name,
 * category, editability and editor class are read from the descriptor each
 * time, so a later setReadOnly()/setWriteMethod(..)/setPropertyEditorClass(..)
 * on the descriptor shows at once; the bean is read and written through the
 * descriptor's read and write methods.
 */
package com.l2fprod.common.propertysheet;

import com.l2fprod.common.beans.ExtendedPropertyDescriptor;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

class DescriptorProperty extends DefaultProperty {

  private final PropertyDescriptor descriptor;

  DescriptorProperty(PropertyDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  /** The editor class the descriptor names, or null. */
  Class getEditorClass() {
    return descriptor.getPropertyEditorClass();
  }

  /** The descriptor's short description when it says more than the display name. */
  String getDescription() {
    String text = descriptor.getShortDescription();
    if (text == null || text.equals(getDisplayName())) {
      return null;
    }
    return text;
  }

  public String getName() {
    return descriptor.getName();
  }

  public String getDisplayName() {
    return descriptor.getDisplayName();
  }

  public String getCategory() {
    if (descriptor instanceof ExtendedPropertyDescriptor) {
      return ((ExtendedPropertyDescriptor) descriptor).getCategory();
    }
    return null;
  }

  public Class getType() {
    return descriptor.getPropertyType();
  }

  public boolean isEditable() {
    return descriptor.getWriteMethod() != null;
  }

  public void readFromObject(Object bean) {
    Method getter = descriptor.getReadMethod();
    if (bean != null && getter != null) {
      setValueQuietly(invoke(getter, bean, new Object[0]));
    }
  }

  public void writeToObject(Object bean) {
    Method setter = descriptor.getWriteMethod();
    if (bean != null && setter != null) {
      invoke(setter, bean, new Object[] {getValue()});
    }
  }
}
