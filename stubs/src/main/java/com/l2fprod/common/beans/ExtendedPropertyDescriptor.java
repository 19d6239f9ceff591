/*
 * Stand-in for l2fprod-common's ExtendedPropertyDescriptor, written for this
 * project from the way its callers use it (the original is not served by any
 * registry). A PropertyDescriptor that also carries a category for the sheet.
 */
package com.l2fprod.common.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class ExtendedPropertyDescriptor extends PropertyDescriptor {

  private String category;

  public ExtendedPropertyDescriptor(String propertyName, Method readMethod,
      Method writeMethod) throws IntrospectionException {
    super(propertyName, readMethod, writeMethod);
  }

  /**
   * Sets the category the property sheet groups this property under.
   * Returns this descriptor so that calls can be chained.
   */
  public ExtendedPropertyDescriptor setCategory(String category) {
    this.category = category;
    return this;
  }

  public String getCategory() {
    return category;
  }

  /**
   * Makes the property read only: it loses its write method, so the sheet
   * does not let the user edit it and nothing is written to the bean.
   * setWriteMethod(..) makes it writable again.
   */
  public void setReadOnly() {
    try {
      setWriteMethod(null);
    } catch (IntrospectionException e) {
      // cannot happen for a null write method
      throw new IllegalStateException(e.toString());
    }
  }
}
