package com.melletra.mobile.qa;

/**
 * Data binding ids of the bindable variables used in this module.
 */
public class BR {

  /**
   * Id 0 is reserved for "all variables"; the ids below must match the keys in
   * DataBinderMapperImpl.InnerBrLookup.
   */
  public static final int _all = 0;

  public static final int navModel = 1;

  public static final int workorder = 2;
}
