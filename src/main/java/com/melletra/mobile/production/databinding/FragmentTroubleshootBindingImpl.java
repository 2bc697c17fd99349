/*
 * Implements the troubleshoot binding with no variables or observed fields, so its bind cycle only
 * tracks whether a rebind is pending. Construction maps the views into an array, hands them to the
 * base class, tags the root and marks everything dirty; executeBindings then just clears the dirty
 * flag.
 */
package com.melletra.mobile.production.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.melletra.mobile.production.R;

public class FragmentTroubleshootBindingImpl extends FragmentTroubleshootBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the
        // root, which is why the array has four slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.caution_title, 1);
        sViewsWithIds.put(R.id.caution_message, 2);
        sViewsWithIds.put(R.id.emergency_qa_list, 3);
    }

    public FragmentTroubleshootBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentTroubleshootBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is caution_message and slot 1 is caution_title, matching the base constructor's
        // parameter order.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (RecyclerView) bindings[3]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting flag 0x1 makes hasPendingBindings report true until executeBindings
                // resets it to zero.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, so a binding already counts as pending before the constructor's
     * invalidateAll runs.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
