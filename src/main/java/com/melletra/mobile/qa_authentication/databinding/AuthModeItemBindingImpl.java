/*
 * Finds the four id-tagged views of auth_mode_item in an inflated tree, hands them to
 * AuthModeItemBinding, and uses one dirty-flag field to track whether a rebind is pending. No
 * bound values exist, so a rebind only clears that flag.
 */
package com.melletra.mobile.qa_authentication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.melletra.mobile.qa_authentication.R;

public class AuthModeItemBindingImpl extends AuthModeItemBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root, so four ids need an array of 5.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 1);
        sViewsWithIds.put(R.id.mode_image, 2);
        sViewsWithIds.put(R.id.mode_text, 3);
        sViewsWithIds.put(R.id.opaque_layer, 4);
    }
    // all bindings start out dirty
    public long mDirtyFlags = -1L;

    public AuthModeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and returns 5 entries indexed as in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    /**
     * Slot 0 holds the MaterialCardView root, and slots 1 to 4 feed the four view parameters in
     * the order the parent constructor declares.
     */
    private AuthModeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            );
        ((MaterialCardView) bindings[0]).setTag(null);
        // Records this binding on the root view, so a later bind call on that view can return it
        // instead of mapping again.
        setRootTag(root);
        // Runs after every field is set. It replaces the initial -1 with 1, so hasPendingBindings
        // returns true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Reads and writes of a non-volatile long are not guaranteed atomic in Java, so every
        // access to the flag takes this lock.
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
        // Ignores both arguments, stores nothing and reports true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the pending flag; no view is touched here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
