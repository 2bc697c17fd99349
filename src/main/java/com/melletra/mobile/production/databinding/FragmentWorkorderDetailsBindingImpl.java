/*
 * Copies the fields of a WorkOrder into the text views of the details layout. The constructor maps
 * every view of the layout into a 37-slot array, passes them to the abstract parent, clears their
 * tags and calls invalidateAll so the first binding pass runs. setWorkorder and invalidateAll only
 * set bits in mDirtyFlags under a lock and request a rebind. executeBindings later takes and
 * clears those bits and, when bit 0x1 or 0x2 is set, reads the order and writes every text view.
 * With a null order, each field falls back to null, false or zero, so the views still receive
 * defined values.
 */
package com.melletra.mobile.production.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.production.BR;
import com.melletra.mobile.production.R;
import com.melletra.mobile.production.defs.WorkOrder;

public class FragmentWorkorderDetailsBindingImpl extends FragmentWorkorderDetailsBinding {

    /**
     * Maps view ids that carry no binding expression to fixed slots 15 to 36 of the mapped array.
     * Slots 0 to 14 hold the root and the views whose text is bound, which are found some other
     * way, and the two ranges must not overlap.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reference_label, 15);
        sViewsWithIds.put(R.id.detail_external_id_label, 16);
        sViewsWithIds.put(R.id.line_view, 17);
        sViewsWithIds.put(R.id.imageView, 18);
        sViewsWithIds.put(R.id.detail_client_label, 19);
        sViewsWithIds.put(R.id.detail_brand_label, 20);
        sViewsWithIds.put(R.id.detail_product_label, 21);
        sViewsWithIds.put(R.id.line_view2, 22);
        sViewsWithIds.put(R.id.imageView2, 23);
        sViewsWithIds.put(R.id.detail_quantity_label, 24);
        sViewsWithIds.put(R.id.detail_substrate_label, 25);
        sViewsWithIds.put(R.id.detail_code_application_label, 26);
        sViewsWithIds.put(R.id.line_view3, 27);
        sViewsWithIds.put(R.id.imageView3, 28);
        sViewsWithIds.put(R.id.detail_printer_label, 29);
        sViewsWithIds.put(R.id.detail_location_label, 30);
        sViewsWithIds.put(R.id.detail_resolution_label, 31);
        sViewsWithIds.put(R.id.detail_remarks_label, 32);
        sViewsWithIds.put(R.id.line_view4, 33);
        sViewsWithIds.put(R.id.imageView4, 34);
        sViewsWithIds.put(R.id.detail_status_label, 35);
        sViewsWithIds.put(R.id.detail_activation_label, 36);
    }

    public FragmentWorkorderDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout once and fills an array of 37 slots, one per view the
        // binding knows, before the private constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, null, sViewsWithIds));
    }
    private FragmentWorkorderDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 because no observable field of WorkOrder is watched; changes only arrive
        // through setWorkorder. The slot numbers have to follow the field order of the parent
        // constructor.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[34]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[33]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that marked bound views while the layout was mapped, so later code can
        // use these tags freely.
        this.detailActivation.setTag(null);
        this.detailBrand.setTag(null);
        this.detailClient.setTag(null);
        this.detailCodeApplication.setTag(null);
        this.detailExternalId.setTag(null);
        this.detailLocation.setTag(null);
        this.detailPrinter.setTag(null);
        this.detailProduct.setTag(null);
        this.detailQuantity.setTag(null);
        this.detailRemarks.setTag(null);
        this.detailResolution.setTag(null);
        this.detailStatus.setTag(null);
        this.detailSubstrate.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.referenceName.setTag(null);
        // Links the root view to this binding so it can be found again from that view.
        setRootTag(root);
        // Marks a full rebind so the first binding pass fills every view, even before any order is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, because 0x2 alone forces the full pass that
                // executeBindings runs for bit 0x1 or 0x2. The replaced value starts with every
                // bit set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due. The flags are read under the same lock that
            // executeBindings uses to clear them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the workorder variable is known. The cast throws ClassCastException if a
        // non-WorkOrder object is passed under that id.
        if (BR.workorder == variableId) {
            setWorkorder((WorkOrder) variable);
        }
        else {
            // Any other id is ignored and reported back as not set, with no state changed.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWorkorder(@Nullable WorkOrder Workorder) {
        // The field is written before the dirty bit is set, so the pass triggered below reads the
        // new order.
        this.mWorkorder = Workorder;
        synchronized(this) {
            // OR keeps any pending 0x2 full-rebind request as well.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the workorder property changed, separately from
        // refreshing its own views.
        notifyPropertyChanged(BR.workorder);
        // Requests a rebind instead of binding now, so several calls before the next pass lead to
        // a single refresh.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, since no observable fields are registered and no field change can mark
        // the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setWorkorder arriving during
            // this pass sets a fresh bit and triggers another pass, rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String workorderOrderStateServerNameReplaceCharT = null;
        com.melletra.mobile.production.defs.WorkOrder workorder = mWorkorder;
        java.lang.String workorderOrderStateServerName = null;
        com.melletra.mobile.production.defs.CodeApplicationType workorderCodeApplication = null;
        com.melletra.mobile.production.defs.OrderStatus workorderOrderState = null;
        int workorderTotalImpressions = 0;
        java.lang.String workorderProductName = null;
        java.lang.String workorderCodeApplicationTypeName = null;
        boolean workorderActivateOnComplete = false;
        java.lang.String workorderRemarks = null;
        java.lang.String detailActivationAndroidStringYesDetailActivationAndroidStringNoLowerCase = null;
        int workorderQuantity = 0;
        java.lang.String workorderBrandName = null;
        java.lang.String workorderReference = null;
        java.lang.String workorderClientName = null;
        java.lang.String workorderLocation = null;
        java.lang.String workorderExternalID = null;
        java.lang.String detailExternalIdAndroidStringValueNull = null;
        java.lang.String workorderPrinterName = null;
        java.lang.String workorderSubstrateName = null;
        java.lang.String workorderResolutionJavaLangString = null;
        float workorderResolution = 0;
        boolean workorderExternalIDEmpty = false;

        // 0x3 covers both a changed order (0x1) and a full rebind (0x2), so either one recomputes
        // every value below.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null order all locals keep their defaults. Activation then shows the
                // lowercased "no" string, resolution shows "0.0", the external id shows the
                // value_null string, and the other text views are set to null.
                if (workorder != null) {
                    // read workorder.orderState
                    workorderOrderState = workorder.getOrderState();
                    // read workorder.brandName
                    workorderBrandName = workorder.getBrandName();
                    // read workorder.codeApplication
                    workorderCodeApplication = workorder.getCodeApplication();
                    // read workorder.activateOnComplete
                    workorderActivateOnComplete = workorder.getActivateOnComplete();
                    // read workorder.remarks
                    workorderRemarks = workorder.getRemarks();
                    // read workorder.reference
                    workorderReference = workorder.getReference();
                    // read workorder.location
                    workorderLocation = workorder.getLocation();
                    // read workorder.resolution
                    workorderResolution = workorder.getResolution();
                    // read workorder.printerName
                    workorderPrinterName = workorder.getPrinterName();
                    // read workorder.quantity
                    workorderQuantity = workorder.getQuantity();
                    // read workorder.totalImpressions
                    workorderTotalImpressions = workorder.getTotalImpressions();
                    // read workorder.productName
                    workorderProductName = workorder.getProductName();
                    // read workorder.substrateName
                    workorderSubstrateName = workorder.getSubstrateName();
                    // read workorder.clientName
                    workorderClientName = workorder.getClientName();
                    // read workorder.externalID
                    workorderExternalID = workorder.getExternalID();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // These branch bits go only into the local copy. The activation text uses the yes
                // or no string resource and is lowercased; if the yes string were "Yes", true
                // would show "yes".
                if(workorderActivateOnComplete) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // The status and code-application names are nested reads, each guarded against a
                // null parent object, so a missing order state leaves the status text null.
                if (workorderOrderState != null) {
                    // read workorder.orderState.serverName
                    workorderOrderStateServerName = workorderOrderState.getServerName();
                }
                if (workorderCodeApplication != null) {
                    // read workorder.codeApplication.typeName
                    workorderCodeApplicationTypeName = workorderCodeApplication.getTypeName();
                }
            // read (workorder.activateOnComplete) ? @string/yes : @string/no
            detailActivationAndroidStringYesDetailActivationAndroidStringNoLowerCase = ((workorderActivateOnComplete) ? detailActivation.getResources().getString(R.string.yes) : detailActivation.getResources().getString(R.string.no)).toLowerCase();
            // read (workorder.resolution) + (\"\")
            workorderResolutionJavaLangString = (workorderResolution) + ("");


                // read TextUtils.isEmpty(workorder.externalID)
                workorderExternalIDEmpty = TextUtils.isEmpty(workorderExternalID);
            // TextUtils.isEmpty treats null and "" alike. In either case the external id view
            // shows the value_null string; otherwise it shows the id as is, for example "A-17".
            if((dirtyFlags & 0x3L) != 0) {
                if(workorderExternalIDEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // Underscores become spaces, so a server name such as "IN_PROGRESS" is displayed
                // as "IN PROGRESS". A null name stays null.
                if (workorderOrderStateServerName != null) {
                    // read workorder.orderState.serverName.replace(\'_\', \' \')
                    workorderOrderStateServerNameReplaceCharT = workorderOrderStateServerName.replace('_', ' ');
                }
            // read TextUtils.isEmpty(workorder.externalID) ? @string/value_null : workorder.externalID
            detailExternalIdAndroidStringValueNull = ((workorderExternalIDEmpty) ? detailExternalId.getResources().getString(R.string.value_null) : workorderExternalID);
        }

        // Writes every view on each qualifying pass, whichever field actually changed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailActivation, detailActivationAndroidStringYesDetailActivationAndroidStringNoLowerCase);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailBrand, workorderBrandName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailClient, workorderClientName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailCodeApplication, workorderCodeApplicationTypeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailExternalId, detailExternalIdAndroidStringValueNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLocation, workorderLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailPrinter, workorderPrinterName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailProduct, workorderProductName);
            // The quantity text comes from BindingAdapters.setWoQuantities, which takes the code
            // application together with the impression total and the quantity, instead of a plain
            // setText.
            com.melletra.mobile.production.util.BindingAdapters.setWoQuantities(this.detailQuantity, workorderCodeApplication, workorderTotalImpressions, workorderQuantity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailRemarks, workorderRemarks);
            // Float concatenation gives Java's default float text, so a resolution of 300 is shown
            // as "300.0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailResolution, workorderResolutionJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailStatus, workorderOrderStateServerNameReplaceCharT);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailSubstrate, workorderSubstrateName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.referenceName, workorderReference);
        }
    }
    // Dirty flags: 0x1 workorder changed, 0x2 full rebind; higher bits record the branches taken.
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
