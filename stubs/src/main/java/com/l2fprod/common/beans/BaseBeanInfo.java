/*
 * Stand-in for l2fprod-common's BaseBeanInfo, written for this project from
 * the way its callers use it (the original is not served by any registry).
 * Subclasses call super(beanClass) and then addProperty(name) for each
 * property the sheet should show, in the order they should appear.
 */
package com.l2fprod.common.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class BaseBeanInfo extends SimpleBeanInfo {

  private final Class type;
  private final List properties = new ArrayList();

  public BaseBeanInfo(Class type) {
    this.type = type;
  }

  /**
   * Adds the bean property <code>propertyName</code>: its getter (getXxx or
   * isXxx) and setter (setXxx) are looked up by name on the bean class. A
   * property without a setter is read only.
   */
  public ExtendedPropertyDescriptor addProperty(String propertyName) {
    if (propertyName == null || propertyName.length() == 0) {
      throw new IllegalArgumentException("empty property name");
    }
    String base = Character.toUpperCase(propertyName.charAt(0))
        + propertyName.substring(1);
    Method getter = findMethod("get" + base, null);
    if (getter == null) {
      Method isGetter = findMethod("is" + base, null);
      if (isGetter != null
          && (isGetter.getReturnType() == Boolean.TYPE
              || isGetter.getReturnType() == Boolean.class)) {
        getter = isGetter;
      }
    }
    if (getter != null && getter.getReturnType() == Void.TYPE) {
      getter = null;
    }
    Method setter = null;
    if (getter != null) {
      setter = findMethod("set" + base, getter.getReturnType());
    } else {
      setter = findMethod("set" + base, Object.class /* any one argument */);
    }
    if (getter == null && setter == null) {
      throw new IllegalArgumentException("no property '" + propertyName
          + "' on " + type.getName());
    }
    try {
      ExtendedPropertyDescriptor descriptor =
          new ExtendedPropertyDescriptor(propertyName, getter, setter);
      properties.add(descriptor);
      return descriptor;
    } catch (IntrospectionException e) {
      throw new IllegalArgumentException("property '" + propertyName
          + "' on " + type.getName() + ": " + e.getMessage());
    }
  }

  /**
   * Finds a public instance method by name. A null parameter type means no
   * parameter; Object.class means any single parameter; otherwise the
   * single parameter must be of that type.
   */
  private Method findMethod(String name, Class parameterType) {
    Method[] methods = type.getMethods();
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      if (!m.getName().equals(name) || Modifier.isStatic(m.getModifiers())) {
        continue;
      }
      Class[] params = m.getParameterTypes();
      if (parameterType == null) {
        if (params.length == 0) {
          return m;
        }
      } else if (params.length == 1
          && (parameterType == Object.class || params[0] == parameterType)) {
        return m;
      }
    }
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return (PropertyDescriptor[]) properties.toArray(
        new PropertyDescriptor[properties.size()]);
  }
}
