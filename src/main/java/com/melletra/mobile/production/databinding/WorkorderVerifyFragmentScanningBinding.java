/*
 * Declares typed fields for the work order verification scanning screen: a FrameLayout and the
 * SteScanningUi view. The inflate overloads pass the workorder_verify_fragment_scanning layout id
 * to ViewDataBinding.inflateInternal. The bind overloads pass the same id to ViewDataBinding's
 * static bind. Both cast the result to this type, and overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent() before reaching the deprecated ones.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.R;
import com.melletra.mobile.production.uilib.SteScanningUi;

public abstract class WorkorderVerifyFragmentScanningBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final SteScanningUi scanningUi;

    /**
     * Stores the two views as given; the subclass fills them from its mapped bindings array, and
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    public WorkorderVerifyFragmentScanningBinding(@Nullable Object _bindingComponent,
            @NonNull View _root, int _localFieldCount, FrameLayout frameLayout,
            SteScanningUi scanningUi) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.scanningUi = scanningUi;
    }

    @NonNull
    public static WorkorderVerifyFragmentScanningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WorkorderVerifyFragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent and attachToParent are forwarded as they are, so this overload and the
        // four-argument one differ only in where the component comes from.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WorkorderVerifyFragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object _bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // hierarchy itself.
        return (WorkorderVerifyFragmentScanningBinding) ViewDataBinding.inflateInternal(inflater, R.layout.workorder_verify_fragment_scanning, null, false, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static WorkorderVerifyFragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object _bindingComponent) {
        return (WorkorderVerifyFragmentScanningBinding) ViewDataBinding.inflateInternal(inflater, R.layout.workorder_verify_fragment_scanning, parent, attachToParent, _bindingComponent);
    }

    @NonNull
    public static WorkorderVerifyFragmentScanningBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WorkorderVerifyFragmentScanningBinding bind(@NonNull View view,
            @Nullable Object _bindingComponent) {
        // This reaches ViewDataBinding's static bind with the arguments in component, view, layout
        // order, not this two-argument overload.
        return (WorkorderVerifyFragmentScanningBinding) bind(_bindingComponent, view, R.layout.workorder_verify_fragment_scanning);
    }
}
