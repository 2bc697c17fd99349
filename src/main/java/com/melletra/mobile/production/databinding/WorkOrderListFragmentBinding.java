/*
 * Declares typed view fields for the work order list screen: a nested binding for the included
 * loading layout, the empty-state list, the swipe-refresh container and the search view. Every
 * static inflate and bind overload ends in ViewDataBinding's inflateInternal or bind with the
 * work_order_list_fragment layout id, and its result is cast to this type. Overloads without a
 * component argument fill in DataBindingUtil's default component. The two-argument inflate
 * inflates without a parent.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;
import com.tylersuehr.esr.EmptyStateRecyclerView;

public abstract class WorkOrderListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LoadingLayoutBinding loadingPb;

    @NonNull
    public final EmptyStateRecyclerView orderList;

    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    @NonNull
    public final SearchView woSearchView;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields it tracks; the
     * concrete subclass passes 0.
     */
    public WorkOrderListFragmentBinding(@Nullable Object _bindingComponent, @NonNull View _root,
            int _localFieldCount, LoadingLayoutBinding loadingPb,
            EmptyStateRecyclerView orderList, SwipeRefreshLayout swipeLayout,
            SearchView woSearchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingPb = loadingPb;
        this.orderList = orderList;
        this.swipeLayout = swipeLayout;
        this.woSearchView = woSearchView;
    }

    @NonNull
    public static WorkOrderListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WorkOrderListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WorkOrderListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object _bindingComponent) {
        // With a null parent and no attaching, the root view gets no layout params from a parent.
        return (WorkOrderListFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.work_order_list_fragment, null, false, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static WorkOrderListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object _bindingComponent) {
        // attachToParent and parent are passed through unchanged, so attaching is left to
        // inflateInternal.
        return (WorkOrderListFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.work_order_list_fragment, parent, attachToParent, _bindingComponent);
    }

    @NonNull
    public static WorkOrderListFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WorkOrderListFragmentBinding bind(@NonNull View view,
            @Nullable Object _bindingComponent) {
        // This calls ViewDataBinding's static three-argument bind, not this class's two-argument
        // overload, so it does not recurse.
        return (WorkOrderListFragmentBinding) bind(_bindingComponent, view, R.layout.work_order_list_fragment);
    }
}
