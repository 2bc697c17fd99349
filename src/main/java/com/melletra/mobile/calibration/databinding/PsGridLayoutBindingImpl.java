/*
 * Fills gridText from an inflated ps_grid_layout tree. mapBindings walks the tree into a two-slot
 * array: slot 0 is the root ConstraintLayout, whose tag is then cleared, and slot 1 is the grid
 * text. With no layout variables, the binding state is a single dirty bit, set by invalidateAll in
 * the constructor and cleared by executeBindings.
 */
package com.melletra.mobile.calibration.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletra.mobile.calibration.R;

public class PsGridLayoutBindingImpl extends PsGridLayoutBinding {

    /**
     * The single id maps to slot 1 and slot 0 is the root, which gives the count of 2.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.grid_text, 1);
    }

    public PsGridLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private PsGridLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must be a TextView in the layout, or this cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit replaces the all-ones start value, so the binding stays pending until
                // executeBindings runs.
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
        // Any id is reported as accepted, with nothing stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flags are reset; the grid text keeps whatever the caller set.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so the binding counts as pending before the constructor narrows the
     * flags.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
