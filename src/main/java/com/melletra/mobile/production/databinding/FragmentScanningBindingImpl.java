/*
 * Builds the scanning binding from an inflated view. The public constructor collects the views
 * into a 9-slot array using sViewsWithIds, and the private constructor passes those slots to the
 * fields of FragmentScanningBinding. There are no variables or observable fields, so the
 * dirty-flag methods only track whether a rebind is pending.
 */
package com.melletra.mobile.production.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;
import com.melletra.mobile.production.uilib.SteScanningUi;

public class FragmentScanningBindingImpl extends FragmentScanningBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 8 because slot 0 is the root; hence the size 9 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.loading_pb, 1);
        sViewsWithIds.put(R.id.frameLayout, 2);
        sViewsWithIds.put(R.id.scanning_ui, 3);
        sViewsWithIds.put(R.id.qa_left_stats, 4);
        sViewsWithIds.put(R.id.qa_left_stats_txt, 5);
        sViewsWithIds.put(R.id.qa_right_stats_txt, 6);
        sViewsWithIds.put(R.id.qa_right_stats, 7);
        sViewsWithIds.put(R.id.imageView5, 8);
    }

    public FragmentScanningBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private FragmentScanningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched by slot, not by the order of the table. qaRightStats takes slot 7
        // and qaRightStatsTxt takes slot 6. If the included loading layout at slot 1 is absent,
        // loadingPb stays null.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (ImageView) bindings[8]
            , bindings[1] != null ? LoadingLayoutBinding.bind((View) bindings[1]) : null
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (SteScanningUi) bindings[3]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and schedules one rebind pass.
        // executeBindings then clears the flags to 0.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports a pending rebind for any non-zero flags, including the 0x1 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This binding declares no variables, so nothing is stored, and every id is reported as
        // set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
