/*
 * Builds the scan_layout binding by finding its views once, when the binding is created, and
 * handing them to the parent's fields. mapBindings fills a 19-slot array using the id-to-slot
 * table; slot 0 has no entry and must be a ConstraintLayout. The private constructor then casts
 * each slot into the matching parent constructor argument. No variables or observed fields exist,
 * so the dirty flag only records whether a requested rebind has run, and executeBindings writes
 * nothing to any view.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.calibration.R;

public class ScanLayoutBindingImpl extends ScanLayoutBinding {

    /**
     * Each slot here must be unique, between 1 and 18, and equal to the index the constructor
     * reads. For example, R.id.corner_left_bottom is slot 7, and bindings[7] is the first view
     * argument, which fills cornerLeftBottom.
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
    /**
     * Starts at -1, so every bit reads as dirty until the constructor calls invalidateAll. After
     * that, only the 0x1 bit is ever set, and each access goes through synchronized(this).
     */
    public long mDirtyFlags = -1L;

    public ScanLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings sizes its array from the count, so 19 must be at least the largest slot (18)
        // plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private ScanLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
            , (com.google.android.material.button.MaterialButton) bindings[5]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // setRootTag stores this binding on root so the library can find it from the view later;
        // invalidateAll then schedules the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock stops this write from interleaving with executeBindings clearing the flags;
        // requestRebind then asks the library to schedule that pass.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings runs, because only invalidateAll
            // and executeBindings change the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports it as set, storing nothing, because this binding has
        // no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, and the parent was given a local field count of 0, so observed
        // fields never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole rebind; no view changes, so hasPendingBindings returns
        // false after the first pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
