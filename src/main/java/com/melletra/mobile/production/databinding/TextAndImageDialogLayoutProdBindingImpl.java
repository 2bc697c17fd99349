/*
 * Concrete binding for text_and_image_dialog_layout_prod, which declares no variables. The
 * constructor maps four views by resource id into a five-slot array, passes them to the parent in
 * its parameter order and marks the binding dirty. executeBindings only clears that flag.
 */
package com.melletra.mobile.production.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.production.R;

public class TextAndImageDialogLayoutProdBindingImpl extends TextAndImageDialogLayoutProdBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the ids' order in this table, not the field order: content text 1,
        // image 2, score 3, coverage 4.
        sViewsWithIds.put(R.id.dialog_custom_content_text, 1);
        sViewsWithIds.put(R.id.dialog_content_image, 2);
        sViewsWithIds.put(R.id.score_tv, 3);
        sViewsWithIds.put(R.id.coverage_tv, 4);
    }

    public TextAndImageDialogLayoutProdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private TextAndImageDialogLayoutProdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes coverage from slot 4, image from 2, content text from 1 and score from 3, in the
        // parent's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // The single dirty bit set here is cleared by the first executeBindings pass.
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
        // Every id yields true and nothing is stored; the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so the pass consists only of resetting the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
