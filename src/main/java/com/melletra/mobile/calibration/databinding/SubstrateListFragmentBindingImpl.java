/*
 * Concrete binding for substrate_list_fragment, which has no variables. Construction resolves the
 * three views with ids into slots, passes them to the base class, clears the root's tag and stores
 * this binding on the root. The other methods only toggle mDirtyFlags under a lock, so a requested
 * rebind does no view work beyond clearing the flag.
 */
package com.melletra.mobile.calibration.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.calibration.R;

/**
 * Layout with no variables; slot 0 of the bindings array is the root.
 */
public class SubstrateListFragmentBindingImpl extends SubstrateListFragmentBinding {

    /**
     * top_text, substrate_list and loading fill slots 1 to 3.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_text, 1);
        sViewsWithIds.put(R.id.substrate_list, 2);
        sViewsWithIds.put(R.id.loading, 3);
    }

    public SubstrateListFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus three views; another view with an id would need a larger count
        // and a new entry above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private SubstrateListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read as 3, 2, 1 because the base constructor takes loading, substrateList and
        // topText in that order.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves the flag at 0x1 and requests a rebind, so the first executeBindings only clears
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Nonzero means a rebind is pending; executeBindings is the only method here that sets it to
     * zero.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
