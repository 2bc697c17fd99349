/*
 * Variable ids used by data binding in this module.
 */
package com.melletra.mobile.core;

public class BR {
  public static final int _all = 0;
  public static final int navModel = 1;
  public static final int workorder = 2;
}
