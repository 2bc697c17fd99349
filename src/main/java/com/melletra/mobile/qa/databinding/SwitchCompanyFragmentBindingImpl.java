/*
 * Concrete binding for switch_company_fragment that maps three slots: the FrameLayout root, the
 * loading include's root and the RadioGroup. The loading include is not listed in an includes
 * table, unlike the main activity's app bar. Instead, its view is found by id and wrapped by
 * LoadingLayoutBinding.bind in the constructor. No variables or observed fields exist, so the
 * dirty mask is set by invalidateAll and cleared by executeBindings.
 */
package com.melletra.mobile.qa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.qa.R;

public class SwitchCompanyFragmentBindingImpl extends SwitchCompanyFragmentBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // loading_pb is mapped as a plain view in slot 1 so that the constructor can bind it.
        sViewsWithIds.put(R.id.loading_pb, 1);
        sViewsWithIds.put(R.id.switch_radio_group, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public SwitchCompanyFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SwitchCompanyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , bindings[1] != null ? LoadingLayoutBinding.bind((View) bindings[1]) : null
            , (RadioGroup) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every slot, since the constructor registers none.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
