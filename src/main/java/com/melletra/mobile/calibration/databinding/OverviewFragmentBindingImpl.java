/*
 * Fills the overview binding's fields from an inflated tree. mapBindings walks the tree into a
 * five-slot array using the id table, slot 0 being the root ConstraintLayout, and the include root
 * in slot 1 becomes a LoadingLayoutBinding. The layout has no variables, so its state is one dirty
 * bit: the constructor's invalidateAll sets it and executeBindings clears it.
 */
package com.melletra.mobile.calibration.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletra.mobile.calibration.R;
import com.melletra.mobile.core.databinding.LoadingLayoutBinding;

public class OverviewFragmentBindingImpl extends OverviewFragmentBinding {

    /**
     * The ids map to slots 1 through 4 and slot 0 holds the root, which gives the count of 5
     * passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading, 1);
        sViewsWithIds.put(R.id.code_grid, 2);
        sViewsWithIds.put(R.id.use_optics_text, 3);
        sViewsWithIds.put(R.id.next_button, 4);
    }

    public OverviewFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private OverviewFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor: codeGrid comes from slot 2 before loading from
        // slot 1, and a null slot 1 leaves loading null.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            // the included loading layout is bound from its root view
            , bindings[1] != null ? LoadingLayoutBinding.bind((View) bindings[1]) : null
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so that binding the same view again can find it.
        setRootTag(root);
        // Run after the fields are assigned, this marks the binding dirty and schedules a first
        // rebind that only clears the bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit, since there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock used by invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set, and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flags are reset; no view is written.
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit starts set, so the binding counts as pending until the constructor narrows the
     * flags.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
