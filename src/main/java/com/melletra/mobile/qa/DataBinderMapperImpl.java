/*
 * Turns inflated layouts into their generated binding objects for the nine layouts of this module.
 * A framework layout id first becomes a small local id through INTERNAL_LAYOUT_ID_LOOKUP. The root
 * view's tag must then be the string "layout/<name>_0", and that tag picks and checks the binding
 * class. getLayoutId runs the other way, from tag to layout id, and convertBrIdToString turns the
 * BR ids 0 to 2 back into names. The lookup tables and the switch share the same layout names and
 * tag strings, so adding a layout means editing all of them together.
 */
package com.melletra.mobile.qa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.qa.databinding.AboutFragmentBindingImpl;
import com.melletra.mobile.qa.databinding.AboutItemLayoutBindingImpl;
import com.melletra.mobile.qa.databinding.ActivityGuestMainBindingImpl;
import com.melletra.mobile.qa.databinding.ActivityMainBindingImpl;
import com.melletra.mobile.qa.databinding.AppBarGuestMainBindingImpl;
import com.melletra.mobile.qa.databinding.AppBarMainBindingImpl;
import com.melletra.mobile.qa.databinding.GuestNeedLoginFragmentBindingImpl;
import com.melletra.mobile.qa.databinding.NavHeaderMainBindingImpl;
import com.melletra.mobile.qa.databinding.SwitchCompanyFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must mean a
   * layout that is not in this module.
   */
  private static final int LAYOUT_ABOUTFRAGMENT = 1;

  private static final int LAYOUT_ABOUTITEMLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYGUESTMAIN = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_APPBARGUESTMAIN = 5;

  private static final int LAYOUT_APPBARMAIN = 6;

  private static final int LAYOUT_GUESTNEEDLOGINFRAGMENT = 7;

  private static final int LAYOUT_NAVHEADERMAIN = 8;

  private static final int LAYOUT_SWITCHCOMPANYFRAGMENT = 9;

  /**
   * Keyed by R.layout ids and filled once in the static block below, with one entry for each local
   * id.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_fragment, LAYOUT_ABOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_item_layout, LAYOUT_ABOUTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guest_main, LAYOUT_ACTIVITYGUESTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_guest_main, LAYOUT_APPBARGUESTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_main, LAYOUT_APPBARMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_need_login_fragment, LAYOUT_GUESTNEEDLOGINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_main, LAYOUT_NAVHEADERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.switch_company_fragment, LAYOUT_SWITCHCOMPANYFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.about_fragment gives 1, which selects the first case, while a layout
    // id from another module gives 0 and falls through to the null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag fails here with RuntimeException, while a tag that is present but different
      // reaches its case and fails there with an IllegalArgumentException naming the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUTFRAGMENT: {
          // Only the exact _0 tag is accepted, so a view tagged with any other string makes this
          // case throw instead of bind.
          if ("layout/about_fragment_0".equals(tag)) {
            return new AboutFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ABOUTITEMLAYOUT: {
          if ("layout/about_item_layout_0".equals(tag)) {
            return new AboutItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUESTMAIN: {
          if ("layout/activity_guest_main_0".equals(tag)) {
            return new ActivityGuestMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guest_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARGUESTMAIN: {
          if ("layout/app_bar_guest_main_0".equals(tag)) {
            return new AppBarGuestMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_guest_main is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARMAIN: {
          if ("layout/app_bar_main_0".equals(tag)) {
            return new AppBarMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
        }
        case  LAYOUT_GUESTNEEDLOGINFRAGMENT: {
          if ("layout/guest_need_login_fragment_0".equals(tag)) {
            return new GuestNeedLoginFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guest_need_login_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVHEADERMAIN: {
          if ("layout/nav_header_main_0".equals(tag)) {
            return new NavHeaderMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
        case  LAYOUT_SWITCHCOMPANYFRAGMENT: {
          if ("layout/switch_company_fragment_0".equals(tag)) {
            return new SwitchCompanyFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for switch_company_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, for which this module has
    // no binding.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout of this module has a case here, so after the tag check every listed layout also
      // ends with null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, while for example "layout/nav_header_main_0" gives
    // R.layout.nav_header_main.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0, 1 and 2 give null, since SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds fresh instances, and the five entries fit the initial capacity of 5 without
    // growing.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melletra.mobile.calibration.DataBinderMapperImpl());
    result.add(new com.melletra.mobile.core.DataBinderMapperImpl());
    result.add(new com.melletra.mobile.production.DataBinderMapperImpl());
    result.add(new com.melletra.mobile.qa_authentication.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names the BR ids by their field names, so these numbers must stay the same as the constants in
   * BR.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "navModel");
      sKeys.put(2, "workorder");
    }
  }

  /**
   * This is the inverse of the tag checks in getDataBinder: each key is the exact tag string
   * accepted there, mapped to its R.layout id.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/about_fragment_0", R.layout.about_fragment);
      sKeys.put("layout/about_item_layout_0", R.layout.about_item_layout);
      sKeys.put("layout/activity_guest_main_0", R.layout.activity_guest_main);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/app_bar_guest_main_0", R.layout.app_bar_guest_main);
      sKeys.put("layout/app_bar_main_0", R.layout.app_bar_main);
      sKeys.put("layout/guest_need_login_fragment_0", R.layout.guest_need_login_fragment);
      sKeys.put("layout/nav_header_main_0", R.layout.nav_header_main);
      sKeys.put("layout/switch_company_fragment_0", R.layout.switch_company_fragment);
    }
  }
}
