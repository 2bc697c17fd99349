/*
 * Connects the dialog layout's root and its three id'd views to the fields of
 * DialogVerifyWorkOrderBinding and tracks whether a rebind is due. The public constructor walks
 * the inflated tree once with mapBindings, hands the views it finds to the superclass, then marks
 * the binding dirty so a rebind is requested. mDirtyFlags is the only shared state: invalidateAll
 * sets it, executeBindings clears it and hasPendingBindings reads it, each under this object's
 * lock.
 */
package com.melletra.mobile.production.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.production.R;

public class DialogVerifyWorkOrderBindingImpl extends DialogVerifyWorkOrderBinding  {

    /**
     * Maps each view id to its slot in the array from mapBindings; slot 0 holds the root, so the
     * ids take slots 1 to 3.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog_verify_title, 1);
        sViewsWithIds.put(R.id.dialog_verify_icon_close, 2);
        sViewsWithIds.put(R.id.dialog_verify_text, 3);
    }

    public DialogVerifyWorkOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 is the root plus the three ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private DialogVerifyWorkOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the superclass's parameter order, not index order: close icon from slot 2,
        // text from slot 3, title from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so that a later lookup on that view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a bind is pending; 1 is the only bit this class uses.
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
            // Accepts any id and reports it as set, though this class stores no variable.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are tracked, since the superclass was given a local field count of 0.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No values are pushed to the views, so a pass only clears the flags, and
            // hasPendingBindings stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
