/*
 * Supplies the concrete data-binding class for the scan screen layout. A static table gives each
 * view ID a slot in a 19-entry array, mapBindings fills that array from the inflated tree, and the
 * private constructor hands the slots to the base class as typed views. The layout declares no
 * variables, so setVariable, onFieldChange and executeBindings do no view work. A single dirty
 * flag only records whether a rebind is pending: invalidateAll sets it, executeBindings clears it
 * and hasPendingBindings reads it, each under a lock on this.
 */
package com.melletra.mobile.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.core.R;

public class ScanLayoutCoreBindingImpl extends ScanLayoutCoreBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root layout, so these IDs take slots 1 to 18, which is why 19 is
        // passed to mapBindings below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.overlayT, 1);
        sViewsWithIds.put(R.id.overlayB, 2);
        sViewsWithIds.put(R.id.overlayR, 3);
        sViewsWithIds.put(R.id.overlayL, 4);
        sViewsWithIds.put(R.id.torch, 5);
        sViewsWithIds.put(R.id.corner_left_top, 6);
        sViewsWithIds.put(R.id.corner_left_bottom, 7);
        sViewsWithIds.put(R.id.corner_right_top, 8);
        sViewsWithIds.put(R.id.corner_right_bottom, 9);
        sViewsWithIds.put(R.id.scanning_blur_score_progress_container, 10);
        sViewsWithIds.put(R.id.scanning_seekbar, 11);
        sViewsWithIds.put(R.id.scanning_progressbar_thumb, 12);
        sViewsWithIds.put(R.id.instruction_bubble_msg, 13);
        sViewsWithIds.put(R.id.scanning_result_img_and_loading, 14);
        sViewsWithIds.put(R.id.scanning_result_img, 15);
        sViewsWithIds.put(R.id.scanning_result_uploading_container, 16);
        sViewsWithIds.put(R.id.scanning_result_uploading_text, 17);
        sViewsWithIds.put(R.id.scanning_result_uploading_bar, 18);
    }

    public ScanLayoutCoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and stores each view found by ID in the slot this
        // table gives it, so R.id.torch lands in bindings[5].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private ScanLayoutCoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in its own parameter order, not slot order, so the
        // indexes jump around: the first argument, bindings[7], is the left-bottom corner.
        // Changing the table means updating these indexes. The 0 says no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ImageView) bindings[5]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding as the root's tag so the library can find it from the view again.
        setRootTag(root);
        // Marks everything dirty and schedules a first rebind, which here only resets mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag set, since there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable ID is reported as set, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever handled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding step, as there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
