/*
 * Integer ids for the data binding variables _all, navModel and workorder.
 */
package com.melletra.mobile.qa_authentication;

public class BR {
  public static final int _all = 0;

  public static final int navModel = 1;

  public static final int workorder = 2;
}
