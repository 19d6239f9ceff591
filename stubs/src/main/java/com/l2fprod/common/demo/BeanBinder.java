/*
 * Stand-in for l2fprod-common's demo BeanBinder, written for this project
 * from the way its callers use it (the original is not served by any
 * registry). Ties a bean to a PropertySheetPanel: the sheet is filled from
 * the bean, and every value change in the sheet is written back to the bean.
 */
package com.l2fprod.common.demo;

import com.l2fprod.common.model.DefaultBeanInfoResolver;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.UIManager;

public class BeanBinder {

  private final Object bean;
  private final PropertySheetPanel sheet;

  /**
   * Binds the bean to the sheet. When the sheet has no properties yet, they
   * come from the bean's BeanInfo (a class named after the bean's class plus
   * "BeanInfo"); otherwise the properties already set are kept.
   */
  public BeanBinder(Object bean, PropertySheetPanel sheet) {
    this.bean = bean;
    this.sheet = sheet;
    if (sheet.getProperties().length == 0) {
      BeanInfo info = new DefaultBeanInfoResolver().getBeanInfo(bean);
      if (info != null) {
        sheet.setBeanInfo(info);
      }
    }
    sheet.readFromObject(bean);
    sheet.addPropertySheetChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        write(evt);
      }
    });
  }

  void write(PropertyChangeEvent evt) {
    if (!(evt.getSource() instanceof Property)) {
      return;
    }
    Property property = (Property) evt.getSource();
    try {
      property.writeToObject(bean);
    } catch (RuntimeException e) {
      if (e.getCause() instanceof PropertyVetoException) {
        // the bean refused the value: put the old one back
        UIManager.getLookAndFeel().provideErrorFeedback(sheet);
        property.setValue(evt.getOldValue());
      } else {
        throw e;
      }
    }
  }
}
