/*
 * Stand-in for l2fprod-common's PropertySheet, written for this project from
 * the way its callers use it (the original is not served by any registry).
 * Holds the view modes that PropertySheetPanel.setMode(int) accepts.
 */
package com.l2fprod.common.propertysheet;

public interface PropertySheet {

  /** All properties in one list (the callers pass 0 for this). */
  int VIEW_AS_FLAT_LIST = 0;

  /** Properties grouped under a header row per category (the callers pass 1). */
  int VIEW_AS_CATEGORIES = 1;
}
