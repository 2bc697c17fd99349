/*
 * Concrete binding for scan_layout_prod, which has no variables or expressions. The constructor
 * maps eighteen views by resource id into a nineteen-slot array and passes them to the parent in
 * the order its parameters expect. It then marks the binding dirty. mDirtyFlags is the only state
 * it keeps: invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it
 * without touching any view.
 */
package com.melletra.mobile.production.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.production.R;

public class ScanLayoutProdBindingImpl extends ScanLayoutProdBinding  {

    /**
     * Maps each resource id to a fixed slot in the bindings array; slot 0 is reserved for the
     * root.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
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

    public ScanLayoutProdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots are the root plus the eighteen id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private ScanLayoutProdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: slot 7 (corner_left_bottom) is passed
        // first and slot 1 (overlayT) is passed as the ninth overlay-related argument. Both the
        // slot numbers and the cast types must match the ids above.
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
        setRootTag(root);
        // Sets the single dirty bit so that a first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses.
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
        // Returns true for every id without storing anything, since the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole pass; with no expressions there are no views to update.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Overwritten with 0x1 by the constructor's invalidateAll call.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
