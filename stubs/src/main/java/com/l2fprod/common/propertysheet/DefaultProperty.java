/*
 * Stand-in for l2fprod-common's DefaultProperty, written for this project from
 * the way its callers use it (the original is not served by any registry).
 * A plain property: name, display name, value, category, type, editable flag
 * and sub-properties; it reads and writes a bean through getXxx/setXxx found
 * by its name.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DefaultProperty implements Property {

  private String name;
  private String displayName;
  private String category;
  private Class type;
  private Object value;
  private boolean editable = true;
  private final List subProperties = new ArrayList();
  private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

  public DefaultProperty() {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDisplayName() {
    return displayName != null ? displayName : getName();
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public Class getType() {
    return type;
  }

  public void setType(Class type) {
    this.type = type;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    Object oldValue = this.value;
    this.value = value;
    listeners.firePropertyChange("value", oldValue, value);
  }

  /** Sets the value without telling the listeners (used when loading from a bean). */
  void setValueQuietly(Object value) {
    this.value = value;
  }

  public void addSubProperty(Property property) {
    if (property != null) {
      subProperties.add(property);
    }
  }

  public Property[] getSubProperties() {
    return (Property[]) subProperties.toArray(new Property[subProperties.size()]);
  }

  public void readFromObject(Object bean) {
    if (bean == null || getName() == null) {
      return;
    }
    String base = capitalize(getName());
    Method getter = findGetter(bean.getClass(), "get" + base);
    if (getter == null) {
      getter = findGetter(bean.getClass(), "is" + base);
    }
    if (getter != null) {
      setValueQuietly(invoke(getter, bean, new Object[0]));
    }
  }

  public void writeToObject(Object bean) {
    if (bean == null || getName() == null) {
      return;
    }
    Method setter = findSetter(bean.getClass(), "set" + capitalize(getName()));
    if (setter != null) {
      invoke(setter, bean, new Object[] {getValue()});
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    listeners.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    listeners.removePropertyChangeListener(listener);
  }

  public String toString() {
    return getDisplayName() + "=" + getValue();
  }

  // ---------------------------------------------------------------- helpers

  static String capitalize(String s) {
    if (s.length() == 0) {
      return s;
    }
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /** Finds a public instance method with no parameter that returns something. */
  private static Method findGetter(Class c, String methodName) {
    Method[] methods = c.getMethods();
    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().equals(methodName)
          && methods[i].getParameterTypes().length == 0
          && methods[i].getReturnType() != Void.TYPE
          && !Modifier.isStatic(methods[i].getModifiers())) {
        return methods[i];
      }
    }
    return null;
  }

  /** Finds a one-argument setter that accepts the current value (or its declared type). */
  private Method findSetter(Class c, String methodName) {
    Method[] methods = c.getMethods();
    Method candidate = null;
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      if (!m.getName().equals(methodName) || m.getParameterTypes().length != 1
          || Modifier.isStatic(m.getModifiers())) {
        continue;
      }
      Class param = m.getParameterTypes()[0];
      if (type != null && param == type) {
        return m;
      }
      if (accepts(param, getValue())) {
        candidate = m;
      }
    }
    return candidate;
  }

  private static boolean accepts(Class param, Object v) {
    if (v == null) {
      return !param.isPrimitive();
    }
    if (param.isInstance(v)) {
      return true;
    }
    if (param.isPrimitive()) {
      return (param == Integer.TYPE && v instanceof Integer)
          || (param == Long.TYPE && v instanceof Long)
          || (param == Boolean.TYPE && v instanceof Boolean)
          || (param == Double.TYPE && v instanceof Double)
          || (param == Float.TYPE && v instanceof Float)
          || (param == Short.TYPE && v instanceof Short)
          || (param == Byte.TYPE && v instanceof Byte)
          || (param == Character.TYPE && v instanceof Character);
    }
    return false;
  }

  /**
   * Calls a bean method. A failure inside the bean comes out as a
   * RuntimeException whose cause is what the bean threw.
   */
  static Object invoke(Method m, Object bean, Object[] args) {
    try {
      try {
        return m.invoke(bean, args);
      } catch (IllegalAccessException e) {
        m.setAccessible(true);
        return m.invoke(bean, args);
      }
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      throw new RuntimeException(cause == null ? e : cause);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }
}
