/*
 * Builds the session_summary_fragment binding. mapBindings fills a 16-slot array using the id
 * table, and the private constructor casts slots into the parent's fields, wrapping the included
 * loading layout in its own binding. Slots 0 and 1 have no id entry, and both must be
 * ConstraintLayouts. No variables or observed fields exist, so the dirty flag only tracks whether
 * the requested rebind has run, and executeBindings leaves every view as it is.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.calibration.R;

public class SessionSummaryFragmentBindingImpl extends SessionSummaryFragmentBinding {

    /**
     * Slots start at 2 because 0 and 1 are used without ids. For example, R.id.date is slot 5, and
     * bindings[5] is the first view argument, which fills date; slot 15, the next button, is the
     * highest.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.textView4, 4);
        sViewsWithIds.put(R.id.date, 5);
        sViewsWithIds.put(R.id.equipment, 6);
        sViewsWithIds.put(R.id.substrate, 7);
        sViewsWithIds.put(R.id.email, 8);
        sViewsWithIds.put(R.id.scans_made, 9);
        sViewsWithIds.put(R.id.textView6, 10);
        sViewsWithIds.put(R.id.session_notes, 11);
        sViewsWithIds.put(R.id.textView7, 12);
        sViewsWithIds.put(R.id.textInputLayout, 13);
        sViewsWithIds.put(R.id.filled_exposed_dropdown, 14);
        sViewsWithIds.put(R.id.next_button, 15);
    }
    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll leaves only
     * 0x1.
     */
    public long mDirtyFlags = -1L;

    public SessionSummaryFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the highest slot, 15, plus one, because mapBindings sizes its array from this
        // count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private SessionSummaryFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The loading field gets LoadingLayoutBinding.bind on slot 2 only if that slot was filled;
        // otherwise it gets null.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.AutoCompleteTextView) bindings[14]
            , bindings[2] != null ? com.melletra.mobile.core.databinding.LoadingLayoutBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.Button) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[1]).setTag(null);
        // Both ConstraintLayouts have their tags cleared before setRootTag stores this binding on
        // root; invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the one dirty bit under the lock so it cannot race executeBindings, then requests a
        // rebind.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings first runs, and again after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any id as set without storing anything, because this binding has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change; no observed fields are registered.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears the flags and writes nothing to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
