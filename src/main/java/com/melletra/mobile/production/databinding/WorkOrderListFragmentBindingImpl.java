/*
 * Wires the work order list layout's views into the base binding's fields and keeps a single dirty
 * flag for rebind scheduling. The public constructor maps tagged views into a five-slot array. The
 * private constructor casts the slots to the base fields, wraps the loading view in its own
 * binding, then marks the root and calls invalidateAll. No variables or observed fields exist, so
 * executeBindings only clears dirtyFlags.
 */
package com.melletra.mobile.production.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;
import com.tylersuehr.esr.EmptyStateRecyclerView;

public class WorkOrderListFragmentBindingImpl extends WorkOrderListFragmentBinding  {

    /**
     * Slots follow this order, not the field order: loading 1, search 2, swipe 3, list 4, with 0
     * for the root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_pb, 1);
        sViewsWithIds.put(R.id.wo_search_view, 2);
        sViewsWithIds.put(R.id.swipe_layout, 3);
        sViewsWithIds.put(R.id.order_list, 4);
    }

    public WorkOrderListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 covers the root plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private WorkOrderListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // When slot 1 is empty, loadingPb gets null instead of LoadingLayoutBinding.bind being
        // called on a missing view.
        super(bindingComponent, root, 0
            , bindings[1] != null ? LoadingLayoutBinding.bind((View) bindings[1]) : null
            , (EmptyStateRecyclerView) bindings[4]
            , (SwipeRefreshLayout) bindings[3]
            , (SearchView) bindings[2]
            );
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Field initializers run after the super constructor, so the all-ones initial
                // value is already set when the constructor calls this and narrows it to 1.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing to 0 makes hasPendingBindings return false until invalidateAll runs again.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
