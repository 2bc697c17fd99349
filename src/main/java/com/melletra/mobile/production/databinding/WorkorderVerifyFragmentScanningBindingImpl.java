/*
 * Fills the scanning screen's FrameLayout and SteScanningUi fields from views mapped by id and
 * tracks a pending-rebind flag. Construction maps the views, passes slots 1 and 2 to the base,
 * tags the root and schedules a rebind. executeBindings then clears dirtyFlags without updating
 * any view, and onFieldChange ignores its input.
 */
package com.melletra.mobile.production.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.melletra.mobile.production.R;
import com.melletra.mobile.production.uilib.SteScanningUi;

public class WorkorderVerifyFragmentScanningBindingImpl extends WorkorderVerifyFragmentScanningBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The frame layout takes slot 1 and the scanning view slot 2; slot 0 is the root
        // ConstraintLayout cast below.
        sViewsWithIds.put(R.id.frameLayout, 1);
        sViewsWithIds.put(R.id.scanning_ui, 2);
    }

    public WorkorderVerifyFragmentScanningBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private WorkorderVerifyFragmentScanningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (SteScanningUi) bindings[2]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is read and written only under this object's lock in these methods.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
