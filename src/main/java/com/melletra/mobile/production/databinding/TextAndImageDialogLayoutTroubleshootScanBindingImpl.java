/*
 * Binds the troubleshoot-scan dialog's content text and image to fields of the abstract base class
 * and tracks whether a rebind is pending. The public constructor maps the tagged views into an
 * array. The private constructor hands slots 1 and 2 to the base, marks the root and calls
 * invalidateAll so a rebind is scheduled. dirtyFlags is the only state: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package com.melletra.mobile.production.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.melletra.mobile.production.R;

public class TextAndImageDialogLayoutTroubleshootScanBindingImpl extends TextAndImageDialogLayoutTroubleshootScanBinding  {

    /**
     * Maps each view id to its slot in the bindings array, with slot 0 left for the root: the text
     * goes to 1 and the image to 2.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_custom_content_text, 1);
        sViewsWithIds.put(R.id.dialog_content_image, 2);
    }

    public TextAndImageDialogLayoutTroubleshootScanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the array as the root plus the two ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private TextAndImageDialogLayoutTroubleshootScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Field initializers run after the super constructor, so the all-ones initial value is
        // already in place and this call narrows it to 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
