/*
 * Maps the four id-tagged views of auth_scanning_fragment plus the ConstraintLayout root, wraps
 * the loading view in its own LoadingLayoutBinding, and passes everything to
 * AuthScanningFragmentBinding. One dirty flag records whether a rebind is pending. Because nothing
 * is bound to data, executing a rebind only clears it.
 */
package com.melletra.mobile.qa_authentication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.core.views.SteScanningUi;
import com.melletra.mobile.qa_authentication.R;

public class AuthScanningFragmentBindingImpl extends AuthScanningFragmentBinding {

    /**
     * Slot numbers run 1 to 4, and slot 0 is the root, so mapBindings needs 5 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading, 1);
        sViewsWithIds.put(R.id.frameLayout, 2);
        sViewsWithIds.put(R.id.scanning_ui, 3);
        sViewsWithIds.put(R.id.auth_mode, 4);
    }
    // all bindings start out dirty
    public long mDirtyFlags = -1L;

    public AuthScanningFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    /**
     * Slot 1 is the root view of the loading section, which LoadingLayoutBinding.bind turns into a
     * nested binding. If no view was found for slot 1, null is passed instead.
     */
    private AuthScanningFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (FrameLayout) bindings[2]
            , bindings[1] != null ? LoadingLayoutBinding.bind((View) bindings[1]) : null
            , (SteScanningUi) bindings[3]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Records this binding on the root so a later bind on the same view finds it.
        setRootTag(root);
        // Last step, after all fields are set. It leaves the flag at 1, so a rebind is pending
        // from the start.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock matters because writes to a non-volatile long are not guaranteed atomic in
        // Java.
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
        // Reports true for any id and value while storing neither.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag; the nested loading binding is not touched.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
