/*
 * Integer ids for bindable property names, with _all at 0.
 */
package com.melletra.mobile.calibration;

public class BR {
  public static final int _all = 0;

  public static final int navModel = 1;

  public static final int workorder = 2;
}
