/*
 * Connects the finishing-introduction layout to its binding fields. The public constructor
 * collects the layout's views into a 12-slot array keyed by sViewsWithIds, and the private
 * constructor passes those slots to the superclass fields. The dirty-flag methods then drive
 * rebinding. No variables or observable fields are bound, so a rebind pass only clears the flags.
 */
package com.melletra.mobile.production.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;

public class FragmentFinishingIntroductionBindingImpl extends FragmentFinishingIntroductionBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 of the mapped array is the layout root, so tagged views start at 1. The size 12
        // passed to mapBindings is one more than the highest slot, 11.
        sViewsWithIds.put(R.id.loading_pb, 1);
        sViewsWithIds.put(R.id.scrollView2, 2);
        sViewsWithIds.put(R.id.finishing_session_field, 3);
        sViewsWithIds.put(R.id.tv_qa_session_id, 4);
        sViewsWithIds.put(R.id.finishing_stats_layout, 5);
        sViewsWithIds.put(R.id.good_scan_count, 6);
        sViewsWithIds.put(R.id.good_scans_text, 7);
        sViewsWithIds.put(R.id.issues_count, 8);
        sViewsWithIds.put(R.id.issues_text, 9);
        sViewsWithIds.put(R.id.view, 10);
        sViewsWithIds.put(R.id.scan_button, 11);
    }

    public FragmentFinishingIntroductionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private FragmentFinishingIntroductionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fields are filled by slot, not by table order. Slot 1 is an included layout, which
        // LoadingLayoutBinding.bind wraps; it stays null when that view is absent from the
        // inflated tree.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , bindings[1] != null ? LoadingLayoutBinding.bind((View) bindings[1]) : null
            , (MaterialButton) bindings[11]
            , (ScrollView) bindings[2]
            , (TextView) bindings[4]
            , (View) bindings[10]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The root view's tag is cleared first, and setRootTag then records this binding on the
        // root view so the binding library can find it from the view.
        setRootTag(root);
        // This runs after the field initializer, so the all-ones starting value of mDirtyFlags
        // becomes 0x1. hasPendingBindings then reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so this only clears the flags. It takes the
            // same lock as invalidateAll, which ends the pending state.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks a rebind as pending; 0x1 is the only bit this binding
                // uses.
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

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
