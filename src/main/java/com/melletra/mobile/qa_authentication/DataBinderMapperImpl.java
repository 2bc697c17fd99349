/*
 * Connects this module's five layouts to their binding classes for Android data binding. A layout
 * resource id is first reduced to a local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root
 * view's tag is then checked against the expected "layout/<name>_0" string before the matching
 * binding is built. InnerLayoutIdLookup maps those tag strings back to layout ids, and
 * InnerBrLookup maps binding variable ids to names. collectDependencies supplies two more mappers
 * for the framework to consult.
 */
package com.melletra.mobile.qa_authentication;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.qa_authentication.databinding.AuthModeItemBindingImpl;
import com.melletra.mobile.qa_authentication.databinding.AuthResultFragmentBindingImpl;
import com.melletra.mobile.qa_authentication.databinding.AuthScanningFragmentBindingImpl;
import com.melletra.mobile.qa_authentication.databinding.FragmentIntroBindingImpl;
import com.melletra.mobile.qa_authentication.databinding.TextAndImageDialogLayoutAuthBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import _COROUTINE.StringHelpers;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_AUTHMODEITEM = 1;

  private static final int LAYOUT_AUTHRESULTFRAGMENT = 2;

  private static final int LAYOUT_AUTHSCANNINGFRAGMENT = 3;

  private static final int LAYOUT_FRAGMENTINTRO = 4;

  private static final int LAYOUT_TEXTANDIMAGEDIALOGLAYOUTAUTH = 5;

  /**
   * Keyed by R.layout resource id, with values 1 to 5 taken from the local constants above. A
   * missing key reads as 0, which none of those constants use.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_mode_item, LAYOUT_AUTHMODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_result_fragment, LAYOUT_AUTHRESULTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_scanning_fragment, LAYOUT_AUTHSCANNINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro, LAYOUT_FRAGMENTINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_and_image_dialog_layout_auth, LAYOUT_TEXTANDIMAGEDIALOGLAYOUTAUTH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not one of this module's five, so the method falls through and
    // returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every root view passed here must carry a tag, because the tag is the only thing used to
      // confirm which layout the view came from.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_AUTHMODEITEM: {
          // The tag must match exactly. For example, auth_mode_item accepts only
          // "layout/auth_mode_item_0", and any other tag raises IllegalArgumentException instead
          // of building a binding.
          if("layout/auth_mode_item_0".equals(tag)) {
            return new AuthModeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObjectString(tag, "The tag for auth_mode_item is invalid. Received: "));
        }
        case  LAYOUT_AUTHRESULTFRAGMENT: {
          if("layout/auth_result_fragment_0".equals(tag)) {
            return new AuthResultFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObjectString(tag, "The tag for auth_result_fragment is invalid. Received: "));
        }
        case  LAYOUT_AUTHSCANNINGFRAGMENT: {
          if("layout/auth_scanning_fragment_0".equals(tag)) {
            return new AuthScanningFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObjectString(tag, "The tag for auth_scanning_fragment is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTINTRO: {
          if("layout/fragment_intro_0".equals(tag)) {
            return new FragmentIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObjectString(tag, "The tag for fragment_intro is invalid. Received: "));
        }
        case  LAYOUT_TEXTANDIMAGEDIALOGLAYOUTAUTH: {
          if("layout/text_and_image_dialog_layout_auth_0".equals(tag)) {
            return new TextAndImageDialogLayoutAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringHelpers.concatObjectString(tag, "The tag for text_and_image_dialog_layout_auth is invalid. Received: "));
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for this module's layouts. For every layout
      // the method then returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0. For example, "layout/fragment_intro_0" gives
    // R.layout.fragment_intro.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id, including navModel and workorder from BR, gets
    // null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below, which the framework can consult for layouts
    // and ids this mapper does not cover.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melletra.mobile.core.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Backs convertBrIdToString and holds a single entry, id 0 mapped to "_all".
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Holds the inverse of the tag check in getDataBinder: each expected tag string maps to its
     * layout resource id, and getLayoutId reads it.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/auth_mode_item_0", com.melletra.mobile.qa_authentication.R.layout.auth_mode_item);
      sKeys.put("layout/auth_result_fragment_0", com.melletra.mobile.qa_authentication.R.layout.auth_result_fragment);
      sKeys.put("layout/auth_scanning_fragment_0", com.melletra.mobile.qa_authentication.R.layout.auth_scanning_fragment);
      sKeys.put("layout/fragment_intro_0", com.melletra.mobile.qa_authentication.R.layout.fragment_intro);
      sKeys.put("layout/text_and_image_dialog_layout_auth_0", com.melletra.mobile.qa_authentication.R.layout.text_and_image_dialog_layout_auth);
    }
  }
}
