/*
 * Locates the 24 id-tagged views of auth_result_fragment plus the root in one tree walk and passes
 * them to AuthResultFragmentBinding. It tracks a pending rebind with a single flag: construction
 * sets it, invalidateAll sets it, and executeBindings clears it. No view values are bound, so
 * executing a rebind only resets that flag.
 */
package com.melletra.mobile.qa_authentication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.melletra.mobile.qa_authentication.R;

public class AuthResultFragmentBindingImpl extends AuthResultFragmentBinding {

    /**
     * Maps each view id to its slot, numbered 1 to 24 in layout order. Slot 0 belongs to the root,
     * which is why mapBindings is asked for 25 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.result, 1);
        sViewsWithIds.put(R.id.reason, 2);
        sViewsWithIds.put(R.id.result_border, 3);
        sViewsWithIds.put(R.id.code_im, 4);
        sViewsWithIds.put(R.id.content_label, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.copy_icon, 7);
        sViewsWithIds.put(R.id.line_view, 8);
        sViewsWithIds.put(R.id.product_im, 9);
        sViewsWithIds.put(R.id.product, 10);
        sViewsWithIds.put(R.id.brand, 11);
        sViewsWithIds.put(R.id.line2, 12);
        sViewsWithIds.put(R.id.wo_im, 13);
        sViewsWithIds.put(R.id.textView2, 14);
        sViewsWithIds.put(R.id.wo_id, 15);
        sViewsWithIds.put(R.id.textView3, 16);
        sViewsWithIds.put(R.id.wo_reference, 17);
        sViewsWithIds.put(R.id.textView4, 18);
        sViewsWithIds.put(R.id.requested_quantity, 19);
        sViewsWithIds.put(R.id.textView5, 20);
        sViewsWithIds.put(R.id.code_application, 21);
        sViewsWithIds.put(R.id.textView6, 22);
        sViewsWithIds.put(R.id.substrate, 23);
        sViewsWithIds.put(R.id.button, 24);
    }
    // all bindings start out dirty
    public long mDirtyFlags = -1L;

    public AuthResultFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the 25-entry array that the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
    }
    /**
     * Slots are read in parameter order, not slot order. For example, brand is the first parameter
     * but reads slot 11, and button reads slot 24. A new id must get both a slot here and a
     * matching parameter position.
     */
    private AuthResultFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[11]
            , (Button) bindings[24]
            , (TextView) bindings[21]
            , (ImageView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (ImageView) bindings[7]
            , (View) bindings[12]
            , (View) bindings[8]
            , (TextView) bindings[10]
            , (ImageView) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[19]
            , (TextView) bindings[1]
            , (View) bindings[3]
            , (TextView) bindings[23]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (TextView) bindings[18]
            , (TextView) bindings[20]
            , (TextView) bindings[22]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[15]
            , (ImageView) bindings[13]
            , (TextView) bindings[17]
            );
        // Clears the root tag once the views have been mapped, before this binding is recorded on
        // the root.
        this.topView.setTag(null);
        setRootTag(root);
        // Runs only after every field is assigned. It sets the flag to 1 and requests a rebind, so
        // hasPendingBindings is true right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // A long field is not guaranteed atomic across threads in Java, so the flag is only
        // touched under this lock.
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
        // Accepts any id and value, keeps neither, and reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, since the local field count is 0, so changes never
        // mark the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the flag to 0; no view is changed.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
