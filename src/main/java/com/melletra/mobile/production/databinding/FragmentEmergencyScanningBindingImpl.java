/*
 * Maps the seven id'd views of fragment_emergency_scanning into slots and passes them, in the
 * superclass's parameter order, to FragmentEmergencyScanningBinding. The loading include is
 * wrapped in its own binding and the others are cast to their view types. After that the root's
 * layout tag is cleared, this binding is stored on the root and a first bind is requested.
 * mDirtyFlags is set by invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 */
package com.melletra.mobile.production.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;

public class FragmentEmergencyScanningBindingImpl extends FragmentEmergencyScanningBinding  {

    /**
     * Slots follow insertion order here, so qa_right_stats_txt gets 6 and qa_right_stats gets 7.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading_pb, 1);
        sViewsWithIds.put(R.id.frameLayout, 2);
        sViewsWithIds.put(R.id.scanning_ui, 3);
        sViewsWithIds.put(R.id.qa_left_stats, 4);
        sViewsWithIds.put(R.id.qa_left_stats_txt, 5);
        sViewsWithIds.put(R.id.qa_right_stats_txt, 6);
        sViewsWithIds.put(R.id.qa_right_stats, 7);
    }

    public FragmentEmergencyScanningBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 8 is the root plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private FragmentEmergencyScanningBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, qaRightStats takes slot 7 and qaRightStatsTxt slot 6, matching the id map's
        // insertion order; the loading include in slot 1 becomes a LoadingLayoutBinding, or null
        // if absent.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , bindings[1] != null ? LoadingLayoutBinding.bind((View) bindings[1]) : null
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.melletra.mobile.production.uilib.SteScanningUi) bindings[3]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Starts dirty so one bind pass follows construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is used; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock so it sees the value set by invalidateAll or executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is accepted though no variable is held.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, since no observed fields exist to report a change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // A pass binds no values and only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
