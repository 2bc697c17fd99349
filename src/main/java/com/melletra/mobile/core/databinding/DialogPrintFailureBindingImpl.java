/*
 * Concrete binding for dialog_print_failure that finds the layout's views by id, hands them to the
 * parent constructor and keeps a dirty-flag word. The layout has no variables or observed fields,
 * so setVariable stores nothing, onFieldChange never reports a change and executeBindings only
 * clears the flag.
 */
package com.melletra.mobile.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melletra.mobile.core.R;

public class DialogPrintFailureBindingImpl extends DialogPrintFailureBinding {

  /**
   * Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, which is why
   * 11 slots are requested for ten ids.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header_container, 1);
    sViewsWithIds.put(R.id.header_icon, 2);
    sViewsWithIds.put(R.id.title_tv, 3);
    sViewsWithIds.put(R.id.message_tv, 4);
    sViewsWithIds.put(R.id.image_glow_container, 5);
    sViewsWithIds.put(R.id.scan_image, 6);
    sViewsWithIds.put(R.id.quality_index_tv, 7);
    sViewsWithIds.put(R.id.surface_coverage_tv, 8);
    sViewsWithIds.put(R.id.left_action_btn, 9);
    sViewsWithIds.put(R.id.right_action_btn, 10);
  }

  public DialogPrintFailureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }
  private DialogPrintFailureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's order, not slot order: leftActionBtn comes from
    // slot 9, yet messageTv from slot 4.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.FrameLayout) bindings[5]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[10]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[3]
        );
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    // Records this binding on the root view so it can later be fetched from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // mDirtyFlags begins as all ones; setting a single bit marks a pending rebind, which
        // requestRebind schedules so executeBindings later clears it.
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
    // Returns true for any variableId, known or not, without keeping the value.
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
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
