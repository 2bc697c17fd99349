/*
 * Concrete binding for the QA navigation fragment. A static table of two included layouts and nine
 * id'd views drives mapBindings into a 12-slot array, and the constructor casts its entries into
 * the superclass fields. The two nested bindings are registered as contained, so invalidation,
 * pending checks, the lifecycle owner and execution all pass down to them. A change reported by
 * either nested binding sets that binding's own bit in mDirtyFlags. executeBindings clears all
 * bits and then runs each nested binding's pending work. No variables exist, so no view values are
 * written here.
 */
package com.melletra.mobile.production.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.BR;
import com.melletra.mobile.production.R;
import com.melletra.mobile.production.view.widget.FlatButton;

public class QaNavFragmentBindingImpl extends QaNavFragmentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // 12 is the size of the mapped array: the root at 0, loading_pb at 1, the two includes at
        // 2 and 3, and the id'd views at 4 through 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The includes sit under the root at index 0, with component_loading filling slot 2 and
        // checkmark_layout filling slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"component_loading", "checkmark_layout"},
            new int[] {2, 3},
            new int[] {R.layout.component_loading,
                R.layout.checkmark_layout});
        sViewsWithIds = new SparseIntArray();
        // loading_pb is a plain id entry, not an include, so slot 1 holds a View that the
        // constructor wraps with LoadingLayoutBinding.bind.
        sViewsWithIds.put(R.id.loading_pb, 1);
        sViewsWithIds.put(R.id.label_reference, 4);
        sViewsWithIds.put(R.id.external_label, 5);
        sViewsWithIds.put(R.id.tvSessionAndPhase, 6);
        sViewsWithIds.put(R.id.process_steps_list, 7);
        sViewsWithIds.put(R.id.qa_secondary_notice, 8);
        sViewsWithIds.put(R.id.linearLayout4, 9);
        sViewsWithIds.put(R.id.instructions, 10);
        sViewsWithIds.put(R.id.complete_qa_btn, 11);
    }

    public QaNavFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private QaNavFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 leaves room to observe the two nested bindings. The indices
        // below follow the static tables; for example, complete_qa_btn is put at 11 and read from
        // bindings[11].
        super(bindingComponent, root, 2
            , (FlatButton) bindings[11]
            , (ComponentLoadingBinding) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[10]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[9]
            , bindings[1] != null ? LoadingLayoutBinding.bind((View) bindings[1]) : null
            , (RecyclerView) bindings[7]
            , (CheckmarkLayoutBinding) bindings[3]
            , (TextView) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[6]
            );
        // Registering each included binding as contained makes its change reports reach
        // onFieldChange, which routes them by local field id.
        setContainedBinding(this.componentLoading);
        setContainedBinding(this.qaFinished);
        this.qanav.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the whole-binding bit, while the nested bits 0x1 and 0x2 are set only by
                // change callbacks.
                mDirtyFlags = 0x4L;
        }
        // Also invalidates the included layouts, so a full rebind reaches their views too.
        componentLoading.invalidateAll();
        qaFinished.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending, even when this binding's own
        // flags are clear.
        if (componentLoading.hasPendingBindings()) {
            return true;
        }
        if (qaFinished.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so that the included layouts observe with the same lifecycle.
        componentLoading.setLifecycleOwner(lifecycleOwner);
        qaFinished.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is qaFinished and 1 is componentLoading. Any other id is ignored and returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeQaFinished((CheckmarkLayoutBinding) object, fieldId);
            case 1 :
                return onChangeComponentLoading((ComponentLoadingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeQaFinished(CheckmarkLayoutBinding QaFinished, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit. A single-field change returns false
        // and leaves the flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeComponentLoading(ComponentLoadingBinding ComponentLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared first. executeBindingsOn then makes each included binding apply its
        // pending work now.
        executeBindingsOn(componentLoading);
        executeBindingsOn(qaFinished);
    }
    // dirty flags: 0x1L qaFinished, 0x2L componentLoading, 0x4L whole binding
    public long mDirtyFlags = 0xffffffffffffffffL;
}
