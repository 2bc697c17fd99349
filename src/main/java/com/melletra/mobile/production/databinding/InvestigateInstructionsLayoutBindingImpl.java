/*
 * Holds the concrete binding for the investigate layout, which has no variables. The constructor
 * maps the root's views into a two-slot array through sViewsWithIds: slot 0 is the
 * ConstraintLayout root and slot 1 the scan button. It then tags the root and schedules a first
 * pass. Because nothing is bound, executeBindings only clears the dirty flag.
 */
package com.melletra.mobile.production.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.melletra.mobile.production.R;

public class InvestigateInstructionsLayoutBindingImpl extends InvestigateInstructionsLayoutBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The button goes into slot 1 of the array built by mapBindings; the cast in the private
        // constructor reads the same index.
        sViewsWithIds.put(R.id.scan_button, 1);
    }

    public InvestigateInstructionsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 2 covers the root in slot 0 and the button in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private InvestigateInstructionsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // setRootTag links the root view back to this binding, then invalidateAll marks it dirty
        // and requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 stands for the whole layout, since there are no variables to
                // track separately.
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
        // Clearing the flag under the same lock as hasPendingBindings makes that method report
        // false after this pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
