/*
 * Resolves data-binding objects for the module's two data-bound layouts. getDataBinder turns a
 * layout resource id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP, then checks the
 * root view's tag against the expected tag string before building the binding. getLayoutId runs
 * the other way, from tag string to layout id, through InnerLayoutIdLookup. convertBrIdToString
 * names variable ids through InnerBrLookup, and collectDependencies adds the base adapters mapper
 * so its layouts resolve too.
 */
package com.melletra.mobile.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.core.databinding.DialogPrintFailureBindingImpl;
import com.melletra.mobile.core.databinding.ScanLayoutCoreBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
   * layout is not one of these.
   */
  private static final int LAYOUT_DIALOGPRINTFAILURE = 1;

  private static final int LAYOUT_SCANLAYOUTCORE = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_print_failure, LAYOUT_DIALOGPRINTFAILURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_layout_core, LAYOUT_SCANLAYOUTCORE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id from another module, get yields 0, the branch is skipped and null is
    // returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag cannot be matched to a layout variant, so this is an error rather
      // than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGPRINTFAILURE: {
          // The tag must match exactly: a dialog_print_failure root tagged
          // "layout/dialog_print_failure_1" reaches the IllegalArgumentException below.
          if ("layout/dialog_print_failure_0".equals(tag)) {
            return new DialogPrintFailureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_print_failure is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANLAYOUTCORE: {
          if ("layout/scan_layout_core_0".equals(tag)) {
            return new ScanLayoutCoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_layout_core is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked; the method then returns null
    // whether or not the layout matched.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is present, so any other id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the same tag strings getDataBinder checks, so a tag maps back to the layout id that
   * produced it.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/dialog_print_failure_0", R.layout.dialog_print_failure);
      sKeys.put("layout/scan_layout_core_0", R.layout.scan_layout_core);
    }
  }
}
