/*
 * Integer ids of bindable properties, mapped back to names by DataBinderMapperImpl.InnerBrLookup.
 */
package com.melletra.mobile.production;

public class BR {
    public static final int _all = 0;
    public static final int navModel = 1;
    public static final int workorder = 2;
}
