/*
 * Holds the concrete binding for the work-order item layout, which has no variables. mapBindings
 * fills a 25-slot array: slot 0 is the CardView root, and slots 1 to 24 are filled by id through
 * sViewsWithIds. The private constructor then hands each slot to the matching superclass field,
 * clears the root tag and schedules a first pass. executeBindings has nothing to write and only
 * resets the dirty flag.
 */
package com.melletra.mobile.production.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.melletra.mobile.production.R;

public class NewWoItemBindingImpl extends NewWoItemBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The indices run from 1 to 24 with no repeats, because slot 0 belongs to the root. Adding
        // a view requires a new index here, a larger array size in the constructor and a matching
        // cast in the super call.
        sViewsWithIds.put(R.id.wo_ref_layout, 1);
        sViewsWithIds.put(R.id.wo_id_ref, 2);
        sViewsWithIds.put(R.id.wo_label_barrier, 3);
        sViewsWithIds.put(R.id.wo_label, 4);
        sViewsWithIds.put(R.id.client, 5);
        sViewsWithIds.put(R.id.linearLayout, 6);
        sViewsWithIds.put(R.id.client_label, 7);
        sViewsWithIds.put(R.id.client_name, 8);
        sViewsWithIds.put(R.id.date_img, 9);
        sViewsWithIds.put(R.id.linearLayout2, 10);
        sViewsWithIds.put(R.id.due_date, 11);
        sViewsWithIds.put(R.id.due_date_value, 12);
        sViewsWithIds.put(R.id.total_codes_img, 13);
        sViewsWithIds.put(R.id.linearLayout3, 14);
        sViewsWithIds.put(R.id.prod_qty, 15);
        sViewsWithIds.put(R.id.prod_qty_value, 16);
        sViewsWithIds.put(R.id.guideline, 17);
        sViewsWithIds.put(R.id.buffer_view, 18);
        sViewsWithIds.put(R.id.remarks_barrier, 19);
        sViewsWithIds.put(R.id.line_view, 20);
        sViewsWithIds.put(R.id.remarks, 21);
        sViewsWithIds.put(R.id.opaque_layer, 22);
        sViewsWithIds.put(R.id.repeat, 23);
        sViewsWithIds.put(R.id.remarks_group, 24);
    }

    public NewWoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the 24 mapped views plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
    }
    private NewWoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not the index order. For example,
        // bufferView comes first but reads bindings[18], because R.id.buffer_view was mapped to
        // 18.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[18]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.view.View) bindings[20]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.Barrier) bindings[19]
            , (androidx.constraintlayout.widget.Group) bindings[24]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        ((CardView) bindings[0]).setTag(null);
        // setRootTag links the root to this binding, and then invalidateAll marks it dirty and
        // requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 stands for the whole layout, since no variable needs its own
                // bit.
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
    @Override
    public void executeBindings() {
        synchronized(this) {
            // The reset happens under the lock that hasPendingBindings also takes, so that method
            // reports false once this pass has run.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
