/*
 * Binds a QaNavUiModel to a navigation item made of a ConstraintLayout root, a guideline, three
 * image views and a text view. setNavModel (or setVariable with BR.navModel) stores the model,
 * sets dirty bit 0x1 and asks for a rebind. invalidateAll sets bit 0x2 instead. executeBindings
 * later takes and clears the flags under the lock, then pushes the model's opacity, background,
 * icon and title into the views. The 0x3 mask covers both bits, so either trigger refreshes every
 * view at once.
 */
package com.melletra.mobile.production.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.production.BR;
import com.melletra.mobile.production.R;

public class QaNavInactiveItemBindingImpl extends QaNavInactiveItemBinding  {

    /**
     * Only the guideline is looked up by resource id, at slot 5; the four bound views reach slots
     * 1 to 4 through the binding tags that mapBindings reads.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline3, 5);
    }

    public QaNavInactiveItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, the four bound views at 1 to 4 and the guideline at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private QaNavInactiveItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Once the views are mapped, their binding tags are cleared to null. setRootTag then
        // attaches this binding to the root.
        this.navLock.setTag(null);
        this.navPulseBackground.setTag(null);
        this.navPulseIcon.setTag(null);
        this.navStageStatus.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes the defaults even if no model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 bit is replaced; 0x2 alone still
                // passes the 0x3 check.
                mDirtyFlags = 0x2L;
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
        // Only navModel is accepted; any other id returns false and stores nothing.
        if (BR.navModel == variableId) {
            setNavModel((com.melletra.mobile.production.data.QaNavUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNavModel(@Nullable com.melletra.mobile.production.data.QaNavUiModel NavModel) {
        // A null model is allowed; executeBindings then falls back to opacity 0 and resource ids
        // of 0.
        this.mNavModel = NavModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.navModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the model show up only after
        // another setNavModel or invalidateAll.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the flags under the lock before reading the model, so a setNavModel call
            // during this pass sets a fresh bit and schedules another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults survive when navModel is null: the views become fully transparent and get
        // resource id 0.
        float navModelOpacity = 0;
        com.melletra.mobile.production.data.QaNavUiModel navModel = mNavModel;
        int navModelIcon = 0;
        int navModelBackground = 0;
        int navModelTitle = 0;
        boolean iconIsNull = false;

        if ((dirtyFlags & 0x3L) != 0) {



                if (navModel != null) {
                    // read navModel.opacity
                    navModelOpacity = navModel.getOpacity();
                    // read navModel.background
                    navModelBackground = navModel.getBackground();
                    // read navModel.title
                    navModelTitle = navModel.getTitle();
                    // read navModel.icon
                    navModelIcon = navModel.getIcon();
                }


                // read navModel.icon == -1
                iconIsNull = (navModelIcon) == (-1);
            // Records in bits 0x8 or 0x4 which branch of the icon test was taken, in the local
            // copy only.
            if((dirtyFlags & 0x3L) != 0) {
                if(iconIsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // An icon of -1 becomes 0 before it reaches setImageResource; any other id passes through
        // unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            // read navModel.icon == -1 ? 0 : navModel.icon
            navModelIcon = ((iconIsNull) ? (0) : (navModelIcon));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Alpha is applied only on SDK 11 and above; the image resources and the title are set
            // on every version.
            if (getBuildSdkInt() >= 11) {

                this.navLock.setAlpha(navModelOpacity);
                this.navPulseBackground.setAlpha(navModelOpacity);
                this.navPulseIcon.setAlpha(navModelOpacity);
                this.navStageStatus.setAlpha(navModelOpacity);
            }
            this.navPulseBackground.setImageResource(navModelBackground);
            this.navPulseIcon.setImageResource(navModelIcon);
            // The title is a string resource id, resolved through the view's context. A null model
            // leaves it 0, which clears the text.
            this.navStageStatus.setText(navModelTitle == 0 ? null : this.navStageStatus.getContext().getText(navModelTitle));
        }
    }
    /**
     * The field initializer runs before the constructor body, so invalidateAll replaces this
     * all-ones value with 0x2.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
