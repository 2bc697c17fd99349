/*
 * Builds the setup_scanning_fragment binding. mapBindings fills a 4-slot array from the id table,
 * where slot 0 has no entry and must be a ConstraintLayout, and the private constructor casts
 * slots 1 to 3 into the parent's fields. No variables or observed fields exist, so the dirty flag
 * only marks whether the requested rebind has run.
 */
package com.melletra.mobile.calibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.calibration.R;

public class SetupScanningFragmentBindingImpl extends SetupScanningFragmentBinding {

    /**
     * Slot 1 is the root view of the included loading layout, which the constructor wraps in a
     * binding.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading_pb, 1);
        sViewsWithIds.put(R.id.frameLayout, 2);
        sViewsWithIds.put(R.id.scanning_ui, 3);
    }
    public long mDirtyFlags = -1L;

    public SetupScanningFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the largest slot, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private SetupScanningFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // loadingPb gets LoadingLayoutBinding.bind on slot 1 only if that slot was filled;
        // otherwise it gets null.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , bindings[1] != null ? com.melletra.mobile.core.databinding.LoadingLayoutBinding.bind((android.view.View) bindings[1]) : null
            , (com.melletra.mobile.calibration.uilib.SteScanningUi) bindings[3]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on root for later lookup, then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the single dirty bit under the lock, then asks the library to schedule
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any variable id as set and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flags; no view changes.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
