/*
 * Copies a QaNavUiModel onto the pulse background, the icon and two texts. Two dirty bits drive
 * it: 0x1 is set by setNavModel and 0x2 by invalidateAll. executeBindings takes a snapshot of the
 * flags, clears them, and runs only when either of those bits is set. It reads the model's
 * resource ids and hands the background tint to QaNavFragmentKt.changeImageResourceTint, with -1
 * replacing a zero tint. The three views with no expressions are mapped by id, and the four bound
 * views are located through layout tags.
 */
package com.melletra.mobile.production.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.melletra.mobile.production.BR;
import com.melletra.mobile.production.R;

public class QaNavActiveItemBindingImpl extends QaNavActiveItemBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 5 to 7 belong to views with no expressions. Slots 1 to 4 hold the bound views,
        // which mapBindings finds through their tags instead of this table.
        sViewsWithIds.put(R.id.pulsator, 5);
        sViewsWithIds.put(R.id.linearLayout5, 6);
        sViewsWithIds.put(R.id.guideline2, 7);
    }

    public QaNavActiveItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root plus seven child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private QaNavActiveItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.melletra.mobile.production.view.widget.PulsatorLayout) bindings[5]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The binding tags on the four bound views are cleared once mapping has used them.
        this.navDescription.setTag(null);
        this.navPulseBackground.setTag(null);
        this.navPulseIcon.setTag(null);
        this.navStageStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // invalidateAll uses bit 0x2, apart from the model's 0x1, and either bit satisfies
                // the 0x3 checks in executeBindings.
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
        // Only BR.navModel is accepted; any other id returns false so the caller knows the
        // variable was not handled.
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
        // The views are not touched here: they change only when the requested rebind runs
        // executeBindings.
        this.mNavModel = NavModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // This notifies property observers of navModel before the rebind is requested.
        notifyPropertyChanged(BR.navModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        // The flags are copied and reset under the lock, so a setNavModel call during this pass
        // sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melletra.mobile.production.data.QaNavUiModel navModel = mNavModel;
        int navModelBackground = 0;
        int navModelBackgroundTint = 0;
        int navModelTitle = 0;
        int navModelIcon = 0;
        int navModelStatus = 0;
        boolean navModelBackgroundTintIsZero = false;
        int androidxDatabindingViewDataBindingSafeUnboxNavModelBackgroundTint6 = 0;

        // The mask 0x3 covers both the model bit and the invalidateAll bit, so either one causes
        // the model to be reread.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves every value at 0, which clears the images and texts.
                if (navModel != null) {
                    // read navModel.background
                    navModelBackground = navModel.getBackground();
                    // read navModel.backgroundTint
                    navModelBackgroundTint = navModel.getBackgroundTint();
                    // read navModel.title
                    navModelTitle = navModel.getTitle();
                    // read navModel.icon
                    navModelIcon = navModel.getIcon();
                    // read navModel.status
                    navModelStatus = navModel.getStatus();
                }


                // A tint of 0 is treated as unset.
                navModelBackgroundTintIsZero = navModelBackgroundTint == 0;
            if((dirtyFlags & 0x3L) != 0) {
                // The 0x8 and 0x4 bits mark which tint branch was taken in the local copy only;
                // mDirtyFlags is not changed.
                if(navModelBackgroundTintIsZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // a zero tint falls back to -1
                androidxDatabindingViewDataBindingSafeUnboxNavModelBackgroundTint6 = ((navModelBackgroundTintIsZero) ? (-1) : (navModelBackgroundTint));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The tint helper receives -1 instead of 0, before the background image is set.
            com.melletra.mobile.production.ui.qanav.QaNavFragmentKt.changeImageResourceTint(this.navPulseBackground, androidxDatabindingViewDataBindingSafeUnboxNavModelBackgroundTint6);
            // For a zero id, setImageResource clears the image, which is how a null model empties
            // both image views.
            this.navPulseBackground.setImageResource(navModelBackground);
            this.navPulseIcon.setImageResource(navModelIcon);
            // The status and title are string resource ids, resolved through the views' context. A
            // null model leaves them 0, which clears the texts.
            this.navStageStatus.setText(navModelStatus == 0 ? null : this.navStageStatus.getContext().getText(navModelStatus));
            this.navDescription.setText(navModelTitle == 0 ? null : this.navDescription.getContext().getText(navModelTitle));
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
