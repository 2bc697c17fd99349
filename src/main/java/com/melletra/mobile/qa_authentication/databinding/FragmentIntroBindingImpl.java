/*
 * Maps the three id-tagged views of fragment_intro plus its ConstraintLayout root, wraps the
 * progress view in a LoadingLayoutBinding, and passes them to FragmentIntroBinding. Construction
 * marks a rebind as pending through a single flag, and executeBindings clears it. No values are
 * bound, so that clearing is the whole rebind.
 */
package com.melletra.mobile.qa_authentication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.qa_authentication.R;

public class FragmentIntroBindingImpl extends FragmentIntroBinding {

    /**
     * Three ids take slots 1 to 3, and slot 0 is the root, so mapBindings is asked for 4 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.mode_list, 3);
    }
    // all bindings start out dirty
    public long mDirtyFlags = -1L;

    public FragmentIntroBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    /**
     * Slot 3 feeds modeList, slot 1 is bound as the nested progress binding (or null if nothing
     * was found there), and slot 2 feeds textView.
     */
    private FragmentIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[3]
            , bindings[1] != null ? LoadingLayoutBinding.bind((View) bindings[1]) : null
            , (TextView) bindings[2]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Records this binding on the root view so a later bind on that view returns it.
        setRootTag(root);
        // Called after every field is set. It moves the flag from -1 to 1 and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // A non-volatile long is not guaranteed atomic in Java, so the flag is only read or
        // written under this lock.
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
        // Reports true for any id and value without keeping either.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag; no view or nested binding is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
