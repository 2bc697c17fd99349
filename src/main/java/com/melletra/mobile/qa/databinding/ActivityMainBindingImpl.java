/*
 * Concrete binding for activity_main that finds its views, links the included app bar binding and
 * tracks pending work in a dirty-flag mask. The public constructor maps the view tree into a
 * four-slot array, and the private one casts each slot to its field. Everything is then marked
 * dirty and a rebind requested. Since the layout has no variables, a rebind only clears the flags
 * and runs the app bar's own bindings. Invalidation, pending checks and lifecycle owner changes
 * are forwarded to appBar as well.
 */
package com.melletra.mobile.qa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.navigation.NavigationView;
import com.melletra.mobile.qa.BR;
import com.melletra.mobile.qa.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots are 0 for the drawer root, 1 for the app_bar_main include, 2 for app_version and 3
        // for nav_view, and these indexes must match the casts in the private constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include is a direct child of the root (slot 0).
        sIncludes.setIncludes(0, 
            new String[] {"app_bar_main"},
            new int[] {1},
            new int[] {R.layout.app_bar_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_version, 2);
        sViewsWithIds.put(R.id.nav_view, 3);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs before the private constructor so that super() can receive the found
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 gives one observed slot, id 0, which onFieldChange routes to appBar.
        super(bindingComponent, root, 1
            , (AppBarMainBinding) bindings[1]
            , (TextView) bindings[2]
            , (DrawerLayout) bindings[0]
            , (NavigationView) bindings[3]
            );
        setContainedBinding(this.appBar);
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // Starts dirty so that the first pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((AppBarMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(AppBarMainBinding AppBar, int fieldId) {
        // Only BR._all sets the appBar bit and returns true to ask for a rebind, while any other
        // field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the include runs, so a change raised meanwhile marks the
            // binding dirty again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(appBar);
    }
    // dirty flags: 0x1L: appBar, 0x2L: whole binding
    private long mDirtyFlags = 0xffffffffffffffffL;
}
