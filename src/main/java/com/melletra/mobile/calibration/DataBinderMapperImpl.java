/*
 * Maps this module's layout resources to their generated data-binding classes, so a binding can be
 * built for an inflated view. getDataBinder turns a layout resource id into a small local number
 * through layoutIdToLocal. It then checks the view's tag against the expected "layout/<name>_0"
 * string and constructs the matching binding class. getLayoutId goes the other way, from a tag to
 * a layout resource id, and convertBrIdToString turns property ids into names. collectDependencies
 * returns the mappers of the base adapters library and the core module.
 */
package com.melletra.mobile.calibration;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.calibration.databinding.IntroFragmentBindingImpl;
import com.melletra.mobile.calibration.databinding.NewSessionFragmentBindingImpl;
import com.melletra.mobile.calibration.databinding.OverviewFragmentBindingImpl;
import com.melletra.mobile.calibration.databinding.PsGridLayoutBindingImpl;
import com.melletra.mobile.calibration.databinding.ScanLayoutBindingImpl;
import com.melletra.mobile.calibration.databinding.ScanningFragmentBindingImpl;
import com.melletra.mobile.calibration.databinding.SessionSummaryFragmentBindingImpl;
import com.melletra.mobile.calibration.databinding.SetupScanningFragmentBindingImpl;
import com.melletra.mobile.calibration.databinding.SubstrateItemBindingImpl;
import com.melletra.mobile.calibration.databinding.SubstrateListFragmentBindingImpl;
import com.melletra.mobile.calibration.databinding.TextAndImageDialogLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of these.
   */
  private static final int LAYOUT_INTROFRAGMENT = 1;

  private static final int LAYOUT_NEWSESSIONFRAGMENT = 2;

  private static final int LAYOUT_OVERVIEWFRAGMENT = 3;

  private static final int LAYOUT_PSGRIDLAYOUT = 4;

  private static final int LAYOUT_SCANLAYOUT = 5;

  private static final int LAYOUT_SCANNINGFRAGMENT = 6;

  private static final int LAYOUT_SESSIONSUMMARYFRAGMENT = 7;

  private static final int LAYOUT_SETUPSCANNINGFRAGMENT = 8;

  private static final int LAYOUT_SUBSTRATEITEM = 9;

  private static final int LAYOUT_SUBSTRATELISTFRAGMENT = 10;

  private static final int LAYOUT_TEXTANDIMAGEDIALOGLAYOUT = 11;

  /**
   * Keyed by layout resource id; the capacity of 11 matches the eleven layouts registered below. A
   * new layout needs an entry here, a constant, a case in getDataBinder and a tag in
   * InnerLayoutIdLookup. Otherwise getDataBinder returns null for it, or throws on its tag.
   */
  public static final SparseIntArray layoutIdToLocal = new SparseIntArray(11);

  static {
    layoutIdToLocal.put(R.layout.intro_fragment, LAYOUT_INTROFRAGMENT);
    layoutIdToLocal.put(R.layout.new_session_fragment, LAYOUT_NEWSESSIONFRAGMENT);
    layoutIdToLocal.put(R.layout.overview_fragment, LAYOUT_OVERVIEWFRAGMENT);
    layoutIdToLocal.put(R.layout.ps_grid_layout, LAYOUT_PSGRIDLAYOUT);
    layoutIdToLocal.put(R.layout.scan_layout, LAYOUT_SCANLAYOUT);
    layoutIdToLocal.put(R.layout.scanning_fragment, LAYOUT_SCANNINGFRAGMENT);
    layoutIdToLocal.put(R.layout.session_summary_fragment, LAYOUT_SESSIONSUMMARYFRAGMENT);
    layoutIdToLocal.put(R.layout.setup_scanning_fragment, LAYOUT_SETUPSCANNINGFRAGMENT);
    layoutIdToLocal.put(R.layout.substrate_item, LAYOUT_SUBSTRATEITEM);
    layoutIdToLocal.put(R.layout.substrate_list_fragment, LAYOUT_SUBSTRATELISTFRAGMENT);
    layoutIdToLocal.put(R.layout.text_and_image_dialog_layout, LAYOUT_TEXTANDIMAGEDIALOGLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout missing from the table maps to 0, skips the switch and yields null.
    int localizedLayoutId = layoutIdToLocal.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a registered layout, a view with no tag is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: a view inflated from scan_layout maps to local number 5 and must carry the tag
      // "layout/scan_layout_0" to get a ScanLayoutBindingImpl. Any other tag throws
      // IllegalArgumentException naming the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_INTROFRAGMENT: {
          if ("layout/intro_fragment_0".equals(tag)) {
            return new IntroFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for intro_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSESSIONFRAGMENT: {
          if ("layout/new_session_fragment_0".equals(tag)) {
            return new NewSessionFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_session_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERVIEWFRAGMENT: {
          if ("layout/overview_fragment_0".equals(tag)) {
            return new OverviewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for overview_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PSGRIDLAYOUT: {
          if ("layout/ps_grid_layout_0".equals(tag)) {
            return new PsGridLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ps_grid_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANLAYOUT: {
          if ("layout/scan_layout_0".equals(tag)) {
            return new ScanLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANNINGFRAGMENT: {
          if ("layout/scanning_fragment_0".equals(tag)) {
            return new ScanningFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scanning_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SESSIONSUMMARYFRAGMENT: {
          if ("layout/session_summary_fragment_0".equals(tag)) {
            return new SessionSummaryFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for session_summary_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETUPSCANNINGFRAGMENT: {
          if ("layout/setup_scanning_fragment_0".equals(tag)) {
            return new SetupScanningFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setup_scanning_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSTRATEITEM: {
          if ("layout/substrate_item_0".equals(tag)) {
            return new SubstrateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for substrate_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSTRATELISTFRAGMENT: {
          if ("layout/substrate_list_fragment_0".equals(tag)) {
            return new SubstrateListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for substrate_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTANDIMAGEDIALOGLAYOUT: {
          if ("layout/text_and_image_dialog_layout_0".equals(tag)) {
            return new TextAndImageDialogLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_and_image_dialog_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Handles layouts whose root holds several views. A null or empty array returns null before any
   * lookup. A registered layout still needs a tag on its first view, but the switch has no cases,
   * so this returns null unless it throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToLocal.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: "layout/intro_fragment_0" gives R.layout.intro_fragment, while a
   * null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 is registered, so it gives "_all". Any other id, BR.navModel among them, gets null
   * from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds new mapper instances on every call, the base adapters mapper first and the core
   * module's second.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melletra.mobile.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Its table is filled when the class is first used, which in this file happens on the first
   * convertBrIdToString call.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The tag strings here must exactly match the ones getDataBinder checks, and the values must be
   * the same layout ids used as keys in layoutIdToLocal. The capacity of 11 again matches the
   * layout count.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/intro_fragment_0", R.layout.intro_fragment);
      sKeys.put("layout/new_session_fragment_0", R.layout.new_session_fragment);
      sKeys.put("layout/overview_fragment_0", R.layout.overview_fragment);
      sKeys.put("layout/ps_grid_layout_0", R.layout.ps_grid_layout);
      sKeys.put("layout/scan_layout_0", R.layout.scan_layout);
      sKeys.put("layout/scanning_fragment_0", R.layout.scanning_fragment);
      sKeys.put("layout/session_summary_fragment_0", R.layout.session_summary_fragment);
      sKeys.put("layout/setup_scanning_fragment_0", R.layout.setup_scanning_fragment);
      sKeys.put("layout/substrate_item_0", R.layout.substrate_item);
      sKeys.put("layout/substrate_list_fragment_0", R.layout.substrate_list_fragment);
      sKeys.put("layout/text_and_image_dialog_layout_0", R.layout.text_and_image_dialog_layout);
    }
  }
}
