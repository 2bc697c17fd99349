/*
 * Finds the new-session views in an inflated tree and fills the parent's fields. mapBindings walks
 * the tree into a ten-slot array using the id table. Slots 0 and 1 hold two ConstraintLayouts
 * outside the table, whose tags are cleared after lookup. The root of the included loading layout,
 * in slot 2, is turned into its own binding. The layout has no variables, so the binding state is
 * a single dirty bit: invalidateAll sets it and executeBindings clears it.
 */
package com.melletra.mobile.calibration.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletra.mobile.calibration.R;
import com.melletra.mobile.core.databinding.LoadingLayoutBinding;

public class NewSessionFragmentBindingImpl extends NewSessionFragmentBinding {

    /**
     * The ids map to slots 2 through 9 and slots 0 and 1 are left for the two layouts, which gives
     * the count of 10.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.textView4, 4);
        sViewsWithIds.put(R.id.equipment, 5);
        sViewsWithIds.put(R.id.substrate, 6);
        sViewsWithIds.put(R.id.email, 7);
        sViewsWithIds.put(R.id.note_input, 8);
        sViewsWithIds.put(R.id.next_button, 9);
    }

    public NewSessionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private NewSessionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken by index: email is slot 7 yet comes first, equipment is slot 5. If slot
        // 2 is null, loading is set to null instead of calling bind.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            // the included loading layout is bound from its root view
            , bindings[2] != null ? LoadingLayoutBinding.bind((View) bindings[2]) : null
            , (android.widget.Button) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        // Tags the root with this binding so that binding the same view again can find it.
        setRootTag(root);
        // Run last, once the fields and tags are set, this marks the binding dirty and schedules
        // the first, empty executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check is made under the same lock that invalidateAll and executeBindings use to
            // write the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is reported as set; nothing is stored or rebound.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change needs a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a rebind does here; the views keep whatever the fragment
            // code set.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so the binding counts as pending before the constructor narrows the
     * flags to one bit.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
