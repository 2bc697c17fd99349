/*
 * Abstract holder for switch_company_fragment, exposing a RadioGroup and the included loading
 * layout as a LoadingLayoutBinding from the core module. Its inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.switch_company_fragment, and its bind overloads
 * end in ViewDataBinding.bind. The short forms supply DataBindingUtil.getDefaultComponent(). The
 * subclass builds loadingPb itself from a found view and passes it, together with the group, to
 * the protected constructor.
 */
package com.melletra.mobile.qa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.qa.R;

/**
 * Holds the views of switch_company_fragment; the concrete class is SwitchCompanyFragmentBindingImpl.
 */
public abstract class SwitchCompanyFragmentBinding extends ViewDataBinding {
  /**
   * This is a binding for the include, so its inner views are reached through loadingPb rather
   * than by id lookups in this class.
   */
  @NonNull
  public final LoadingLayoutBinding loadingPb;

  @NonNull
  public final RadioGroup switchRadioGroup;

  protected SwitchCompanyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingLayoutBinding loadingPb,
      RadioGroup switchRadioGroup) {
    // _localFieldCount is 0 from SwitchCompanyFragmentBindingImpl, so nothing in this binding is
    // observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingPb = loadingPb;
    this.switchRadioGroup = switchRadioGroup;
  }

  @NonNull
  public static SwitchCompanyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false lets the container give layout params without adding the view to itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwitchCompanyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SwitchCompanyFragmentBinding>inflateInternal(inflater, R.layout.switch_company_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SwitchCompanyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwitchCompanyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root gets no layout params from a container.
    return ViewDataBinding.<SwitchCompanyFragmentBinding>inflateInternal(inflater, R.layout.switch_company_fragment, null, false, component);
  }

  public static SwitchCompanyFragmentBinding bind(@NonNull View view) {
    // Reuses the binding of a view inflated from switch_company_fragment, with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SwitchCompanyFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view was not inflated from switch_company_fragment.
    return (SwitchCompanyFragmentBinding)bind(component, view, R.layout.switch_company_fragment);
  }
}
