/*
 * Maps this module's layout resources to their data binding classes for the data binding runtime.
 * A resource id is first turned into a local index through layoutIds. That index then picks the
 * binding class, whose constructor runs only after the root view's tag equals the expected
 * "layout/<name>_0" string. The reverse lookups, from tag string to resource id and from BR id to
 * property name, live in two nested holder classes whose tables fill on first use. The layoutIds
 * table, the switch, the tag table and the BR name table must stay in step, or a layout fails to
 * bind or resolve. Lookups for layouts this module does not list return null or 0, and the mappers
 * returned by collectDependencies cover other modules.
 */
package com.melletra.mobile.production;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletra.mobile.production.databinding.CheckmarkLayoutBindingImpl;
import com.melletra.mobile.production.databinding.ComponentLoadingBindingImpl;
import com.melletra.mobile.production.databinding.DialogInputBindingImpl;
import com.melletra.mobile.production.databinding.DialogInputForStringBindingImpl;
import com.melletra.mobile.production.databinding.DialogVerifyWorkOrderBindingImpl;
import com.melletra.mobile.production.databinding.FragmentEmergencyQaInstructionsBindingImpl;
import com.melletra.mobile.production.databinding.FragmentEmergencyQaScanBindingImpl;
import com.melletra.mobile.production.databinding.FragmentEmergencyQaWarningBindingImpl;
import com.melletra.mobile.production.databinding.FragmentEmergencyScanningBindingImpl;
import com.melletra.mobile.production.databinding.FragmentFinishingIntroductionBindingImpl;
import com.melletra.mobile.production.databinding.FragmentScanningBindingImpl;
import com.melletra.mobile.production.databinding.FragmentTroubleshootBindingImpl;
import com.melletra.mobile.production.databinding.FragmentWorkorderDetailsBindingImpl;
import com.melletra.mobile.production.databinding.InvestigateInstructionsLayoutBindingImpl;
import com.melletra.mobile.production.databinding.NewWoItemBindingImpl;
import com.melletra.mobile.production.databinding.QaNavActiveItemBindingImpl;
import com.melletra.mobile.production.databinding.QaNavDividerBindingImpl;
import com.melletra.mobile.production.databinding.QaNavDualDividerBindingImpl;
import com.melletra.mobile.production.databinding.QaNavFragmentBindingImpl;
import com.melletra.mobile.production.databinding.QaNavInactiveItemBindingImpl;
import com.melletra.mobile.production.databinding.ScanLayoutProdBindingImpl;
import com.melletra.mobile.production.databinding.TextAndImageDialogLayout2BindingImpl;
import com.melletra.mobile.production.databinding.TextAndImageDialogLayoutProdBindingImpl;
import com.melletra.mobile.production.databinding.TextAndImageDialogLayoutTroubleshootScanBindingImpl;
import com.melletra.mobile.production.databinding.WorkOrderListFragmentBindingImpl;
import com.melletra.mobile.production.databinding.WorkorderVerifyFragmentScanningBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The local indexes run from 1 to 26 in alphabetical order of layout name. Numbering starts at
     * 1 because SparseIntArray.get returns 0 for an absent key, and getDataBinder reads 0 as a
     * layout this mapper does not own.
     */
    private static final int LAYOUT_CHECKMARKLAYOUT = 1;
    private static final int LAYOUT_COMPONENTLOADING = 2;
    private static final int LAYOUT_DIALOGINPUT = 3;
    private static final int LAYOUT_DIALOGINPUTFORSTRING = 4;
    private static final int LAYOUT_DIALOGVERIFYWORKORDER = 5;
    private static final int LAYOUT_FRAGMENTEMERGENCYQAINSTRUCTIONS = 6;
    private static final int LAYOUT_FRAGMENTEMERGENCYQASCAN = 7;
    private static final int LAYOUT_FRAGMENTEMERGENCYQAWARNING = 8;
    private static final int LAYOUT_FRAGMENTEMERGENCYSCANNING = 9;
    private static final int LAYOUT_FRAGMENTFINISHINGINTRODUCTION = 10;
    private static final int LAYOUT_FRAGMENTSCANNING = 11;
    private static final int LAYOUT_FRAGMENTTROUBLESHOOT = 12;
    private static final int LAYOUT_FRAGMENTWORKORDERDETAILS = 13;
    private static final int LAYOUT_INVESTIGATEINSTRUCTIONSLAYOUT = 14;
    private static final int LAYOUT_NEWWOITEM = 15;
    private static final int LAYOUT_QANAVACTIVEITEM = 16;
    private static final int LAYOUT_QANAVDIVIDER = 17;
    private static final int LAYOUT_QANAVDUALDIVIDER = 18;
    private static final int LAYOUT_QANAVFRAGMENT = 19;
    private static final int LAYOUT_QANAVINACTIVEITEM = 20;
    private static final int LAYOUT_SCANLAYOUTPROD = 21;
    private static final int LAYOUT_TEXTANDIMAGEDIALOGLAYOUT2 = 22;
    private static final int LAYOUT_TEXTANDIMAGEDIALOGLAYOUTPROD = 23;
    private static final int LAYOUT_TEXTANDIMAGEDIALOGLAYOUTTROUBLESHOOTSCAN = 24;
    private static final int LAYOUT_WORKORDERLISTFRAGMENT = 25;
    /**
     * To add a layout, add a new constant here, a put in the static block, a case with the same
     * literal number in getDataBinder, and a tag entry in InnerLayoutIdLookup.
     */
    private static final int LAYOUT_WORKORDERVERIFYFRAGMENTSCANNING = 26;
    /**
     * Keyed by the R.layout resource id and valued by the local index. The initial capacity of 26
     * matches the number of puts below.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(26);

    static {
        // Runs once when the class loads, so the table is full before any getDataBinder call reads
        // it. A layout left out here makes getDataBinder return null for it, even if a case exists
        // for its index.
        layoutIds.put(R.layout.checkmark_layout, LAYOUT_CHECKMARKLAYOUT);
        layoutIds.put(R.layout.component_loading, LAYOUT_COMPONENTLOADING);
        layoutIds.put(R.layout.dialog_input, LAYOUT_DIALOGINPUT);
        layoutIds.put(R.layout.dialog_input_for_string, LAYOUT_DIALOGINPUTFORSTRING);
        layoutIds.put(R.layout.dialog_verify_work_order, LAYOUT_DIALOGVERIFYWORKORDER);
        layoutIds.put(R.layout.fragment_emergency_qa_instructions, LAYOUT_FRAGMENTEMERGENCYQAINSTRUCTIONS);
        layoutIds.put(R.layout.fragment_emergency_qa_scan, LAYOUT_FRAGMENTEMERGENCYQASCAN);
        layoutIds.put(R.layout.fragment_emergency_qa_warning, LAYOUT_FRAGMENTEMERGENCYQAWARNING);
        layoutIds.put(R.layout.fragment_emergency_scanning, LAYOUT_FRAGMENTEMERGENCYSCANNING);
        layoutIds.put(R.layout.fragment_finishing_introduction, LAYOUT_FRAGMENTFINISHINGINTRODUCTION);
        layoutIds.put(R.layout.fragment_scanning, LAYOUT_FRAGMENTSCANNING);
        layoutIds.put(R.layout.fragment_troubleshoot, LAYOUT_FRAGMENTTROUBLESHOOT);
        layoutIds.put(R.layout.fragment_workorder_details, LAYOUT_FRAGMENTWORKORDERDETAILS);
        layoutIds.put(R.layout.investigate_instructions_layout, LAYOUT_INVESTIGATEINSTRUCTIONSLAYOUT);
        layoutIds.put(R.layout.new_wo_item, LAYOUT_NEWWOITEM);
        layoutIds.put(R.layout.qa_nav_active_item, LAYOUT_QANAVACTIVEITEM);
        layoutIds.put(R.layout.qa_nav_divider, LAYOUT_QANAVDIVIDER);
        layoutIds.put(R.layout.qa_nav_dual_divider, LAYOUT_QANAVDUALDIVIDER);
        layoutIds.put(R.layout.qa_nav_fragment, LAYOUT_QANAVFRAGMENT);
        layoutIds.put(R.layout.qa_nav_inactive_item, LAYOUT_QANAVINACTIVEITEM);
        layoutIds.put(R.layout.scan_layout_prod, LAYOUT_SCANLAYOUTPROD);
        layoutIds.put(R.layout.text_and_image_dialog_layout_2, LAYOUT_TEXTANDIMAGEDIALOGLAYOUT2);
        layoutIds.put(R.layout.text_and_image_dialog_layout_prod, LAYOUT_TEXTANDIMAGEDIALOGLAYOUTPROD);
        layoutIds.put(R.layout.text_and_image_dialog_layout_troubleshoot_scan, LAYOUT_TEXTANDIMAGEDIALOGLAYOUTTROUBLESHOOTSCAN);
        layoutIds.put(R.layout.work_order_list_fragment, LAYOUT_WORKORDERLISTFRAGMENT);
        layoutIds.put(R.layout.workorder_verify_fragment_scanning, LAYOUT_WORKORDERVERIFYFRAGMENTSCANNING);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // Converts the resource id to a local index. For example, R.layout.dialog_input gives 3,
        // while a resource id not put into layoutIds gives 0.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only layouts listed in this module get a binding. Any other id skips the tag checks
        // entirely and returns null, which tells the caller that this mapper does not own the
        // layout.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The null-tag check happens only for known layouts, so a tagless view from an unknown
            // layout still gets null rather than an exception.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The case labels are plain literals and must equal the LAYOUT_ constant values above.
            // The switch does not refer to those constants, so renumbering one side alone sends a
            // layout to the wrong binding class or to the default branch.
            switch (localizedLayoutId) {
                case 1:
                    // Each tag must be "layout/" plus the layout name plus "_0", matched in full
                    // by equals. Any other non-null tag, such as one from a different layout,
                    // throws with the received value in the message, so nothing is bound to a
                    // mismatched view.
                    if (!"layout/checkmark_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for checkmark_layout is invalid. Received: " + tag);
                    }
                    // A new binding object is built on every call, and this mapper caches nothing,
                    // so repeated calls for the same view create separate instances.
                    return new CheckmarkLayoutBindingImpl(dataBindingComponent, view);
                case 2:
                    if (!"layout/component_loading_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for component_loading is invalid. Received: " + tag);
                    }
                    return new ComponentLoadingBindingImpl(dataBindingComponent, view);
                case 3:
                    if (!"layout/dialog_input_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dialog_input is invalid. Received: " + tag);
                    }
                    return new DialogInputBindingImpl(dataBindingComponent, view);
                case 4:
                    if (!"layout/dialog_input_for_string_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dialog_input_for_string is invalid. Received: " + tag);
                    }
                    return new DialogInputForStringBindingImpl(dataBindingComponent, view);
                case 5:
                    if (!"layout/dialog_verify_work_order_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dialog_verify_work_order is invalid. Received: " + tag);
                    }
                    return new DialogVerifyWorkOrderBindingImpl(dataBindingComponent, view);
                // Cases 6 to 9 cover the four emergency layouts. Their tags share the
                // "layout/fragment_emergency_" prefix, but only an exact match of the whole string
                // passes.
                case 6:
                    if (!"layout/fragment_emergency_qa_instructions_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_emergency_qa_instructions is invalid. Received: " + tag);
                    }
                    return new FragmentEmergencyQaInstructionsBindingImpl(dataBindingComponent, view);
                case 7:
                    if (!"layout/fragment_emergency_qa_scan_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_emergency_qa_scan is invalid. Received: " + tag);
                    }
                    return new FragmentEmergencyQaScanBindingImpl(dataBindingComponent, view);
                case 8:
                    if (!"layout/fragment_emergency_qa_warning_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_emergency_qa_warning is invalid. Received: " + tag);
                    }
                    return new FragmentEmergencyQaWarningBindingImpl(dataBindingComponent, view);
                case 9:
                    if (!"layout/fragment_emergency_scanning_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_emergency_scanning is invalid. Received: " + tag);
                    }
                    return new FragmentEmergencyScanningBindingImpl(dataBindingComponent, view);
                case 10:
                    if (!"layout/fragment_finishing_introduction_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_finishing_introduction is invalid. Received: " + tag);
                    }
                    return new FragmentFinishingIntroductionBindingImpl(dataBindingComponent, view);
                // fragment_scanning sorts after fragment_finishing_introduction and before
                // fragment_troubleshoot, which gives it index 11. The same alphabetical rule fixes
                // every index here.
                case 11:
                    if (!"layout/fragment_scanning_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_scanning is invalid. Received: " + tag);
                    }
                    return new FragmentScanningBindingImpl(dataBindingComponent, view);
                case 12:
                    if (!"layout/fragment_troubleshoot_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_troubleshoot is invalid. Received: " + tag);
                    }
                    return new FragmentTroubleshootBindingImpl(dataBindingComponent, view);
                case 13:
                    if (!"layout/fragment_workorder_details_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_workorder_details is invalid. Received: " + tag);
                    }
                    return new FragmentWorkorderDetailsBindingImpl(dataBindingComponent, view);
                case 14:
                    if (!"layout/investigate_instructions_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for investigate_instructions_layout is invalid. Received: " + tag);
                    }
                    return new InvestigateInstructionsLayoutBindingImpl(dataBindingComponent, view);
                // For example, a view inflated from new_wo_item must carry the tag
                // "layout/new_wo_item_0". A view tagged "layout/new_wo_item_1" throws
                // IllegalArgumentException here.
                case 15:
                    if (!"layout/new_wo_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for new_wo_item is invalid. Received: " + tag);
                    }
                    return new NewWoItemBindingImpl(dataBindingComponent, view);
                case 16:
                    if (!"layout/qa_nav_active_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for qa_nav_active_item is invalid. Received: " + tag);
                    }
                    return new QaNavActiveItemBindingImpl(dataBindingComponent, view);
                case 17:
                    if (!"layout/qa_nav_divider_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for qa_nav_divider is invalid. Received: " + tag);
                    }
                    return new QaNavDividerBindingImpl(dataBindingComponent, view);
                case 18:
                    if (!"layout/qa_nav_dual_divider_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for qa_nav_dual_divider is invalid. Received: " + tag);
                    }
                    return new QaNavDualDividerBindingImpl(dataBindingComponent, view);
                case 19:
                    if (!"layout/qa_nav_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for qa_nav_fragment is invalid. Received: " + tag);
                    }
                    return new QaNavFragmentBindingImpl(dataBindingComponent, view);
                case 20:
                    if (!"layout/qa_nav_inactive_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for qa_nav_inactive_item is invalid. Received: " + tag);
                    }
                    return new QaNavInactiveItemBindingImpl(dataBindingComponent, view);
                // scan_layout_prod gets index 21 from its place after the five qa_nav_ layouts.
                case 21:
                    if (!"layout/scan_layout_prod_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for scan_layout_prod is invalid. Received: " + tag);
                    }
                    return new ScanLayoutProdBindingImpl(dataBindingComponent, view);
                case 22:
                    if (!"layout/text_and_image_dialog_layout_2_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for text_and_image_dialog_layout_2 is invalid. Received: " + tag);
                    }
                    return new TextAndImageDialogLayout2BindingImpl(dataBindingComponent, view);
                case 23:
                    if (!"layout/text_and_image_dialog_layout_prod_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for text_and_image_dialog_layout_prod is invalid. Received: " + tag);
                    }
                    return new TextAndImageDialogLayoutProdBindingImpl(dataBindingComponent, view);
                case 24:
                    if (!"layout/text_and_image_dialog_layout_troubleshoot_scan_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for text_and_image_dialog_layout_troubleshoot_scan is invalid. Received: " + tag);
                    }
                    return new TextAndImageDialogLayoutTroubleshootScanBindingImpl(dataBindingComponent, view);
                // work_order_list_fragment sorts before workorder_verify_fragment_scanning because
                // '_' comes before 'o', so it takes index 25 and the other takes 26.
                case 25:
                    if (!"layout/work_order_list_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for work_order_list_fragment is invalid. Received: " + tag);
                    }
                    return new WorkOrderListFragmentBindingImpl(dataBindingComponent, view);
                // This is the highest index. It equals the capacity of layoutIds and the number of
                // entries in the tag table.
                case 26:
                    if (!"layout/workorder_verify_fragment_scanning_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for workorder_verify_fragment_scanning is invalid. Received: " + tag);
                    }
                    return new WorkorderVerifyFragmentScanningBindingImpl(dataBindingComponent, view);
                // Every value currently put into layoutIds has a case. An index added to layoutIds
                // without a matching case would reach this branch and fall through to null without
                // any error.
                default:
                    break;
            }
        }
        // Reached for resource ids that are absent from layoutIds and for any index that has no
        // case.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Variant for bindings with several root views. The checks short-circuit in order, so
        // views[0] is read only when the array is non-null and non-empty. The method returns null
        // for a null or empty array, for an unknown layout, or when the first view has a tag. Only
        // views[0] is inspected.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Reached only for a known layout whose first root view has no tag. This method never
        // constructs a binding.
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        // This mapper comes from the data binding base adapters library. Listing it, together with
        // the core module's mapper, lets the data binding runtime resolve layouts and BR ids from
        // those modules alongside this one's.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.melletra.mobile.core.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // Looks up the name in InnerBrLookup, whose table is built on the first call. For example,
        // 1 gives "navModel", and an id with no entry, such as 5, gives null.
        return (String) InnerBrLookup.brNames.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer localizedLayoutId;
        // Assignment inside the condition: the map is read only for a non-null tag. A null tag, or
        // a tag absent from the table, yields 0. A known tag such as "layout/qa_nav_divider_0"
        // yields R.layout.qa_nav_divider.
        if (tag != null && (localizedLayoutId = (Integer) InnerLayoutIdLookup.layoutIdsByName.get(tag)) != null) {
            return localizedLayoutId.intValue();
        }
        // 0 is not a valid Android resource id, so callers can read it as "not found".
        return 0;
    }

    /**
     * The inverse of the tag checks in getDataBinder, mapping each expected tag string to its
     * R.layout id. As a nested static class, its table is built on the first use in getLayoutId,
     * not when DataBinderMapperImpl loads.
     */
    public static class InnerLayoutIdLookup {
        /**
         * Holds one entry per layout in layoutIds. Each key must match its case string in
         * getDataBinder character for character, or getLayoutId returns 0 for that layout while
         * getDataBinder still expects the tag.
         */
        public static final HashMap<String, Integer> layoutIdsByName = new HashMap<>(26);

        static {
            // Each key is "layout/", the layout name, and "_0". The value is the resource id cast
            // to int and then boxed for the map.
            layoutIdsByName.put("layout/checkmark_layout_0", Integer.valueOf((int) R.layout.checkmark_layout));
            layoutIdsByName.put("layout/component_loading_0", Integer.valueOf((int) R.layout.component_loading));
            layoutIdsByName.put("layout/dialog_input_0", Integer.valueOf((int) R.layout.dialog_input));
            layoutIdsByName.put("layout/dialog_input_for_string_0", Integer.valueOf((int) R.layout.dialog_input_for_string));
            layoutIdsByName.put("layout/dialog_verify_work_order_0", Integer.valueOf((int) R.layout.dialog_verify_work_order));
            layoutIdsByName.put("layout/fragment_emergency_qa_instructions_0", Integer.valueOf((int) R.layout.fragment_emergency_qa_instructions));
            layoutIdsByName.put("layout/fragment_emergency_qa_scan_0", Integer.valueOf((int) R.layout.fragment_emergency_qa_scan));
            layoutIdsByName.put("layout/fragment_emergency_qa_warning_0", Integer.valueOf((int) R.layout.fragment_emergency_qa_warning));
            layoutIdsByName.put("layout/fragment_emergency_scanning_0", Integer.valueOf((int) R.layout.fragment_emergency_scanning));
            layoutIdsByName.put("layout/fragment_finishing_introduction_0", Integer.valueOf((int) R.layout.fragment_finishing_introduction));
            layoutIdsByName.put("layout/fragment_scanning_0", Integer.valueOf((int) R.layout.fragment_scanning));
            layoutIdsByName.put("layout/fragment_troubleshoot_0", Integer.valueOf((int) R.layout.fragment_troubleshoot));
            layoutIdsByName.put("layout/fragment_workorder_details_0", Integer.valueOf((int) R.layout.fragment_workorder_details));
            layoutIdsByName.put("layout/investigate_instructions_layout_0", Integer.valueOf((int) R.layout.investigate_instructions_layout));
            layoutIdsByName.put("layout/new_wo_item_0", Integer.valueOf((int) R.layout.new_wo_item));
            layoutIdsByName.put("layout/qa_nav_active_item_0", Integer.valueOf((int) R.layout.qa_nav_active_item));
            layoutIdsByName.put("layout/qa_nav_divider_0", Integer.valueOf((int) R.layout.qa_nav_divider));
            layoutIdsByName.put("layout/qa_nav_dual_divider_0", Integer.valueOf((int) R.layout.qa_nav_dual_divider));
            layoutIdsByName.put("layout/qa_nav_fragment_0", Integer.valueOf((int) R.layout.qa_nav_fragment));
            layoutIdsByName.put("layout/qa_nav_inactive_item_0", Integer.valueOf((int) R.layout.qa_nav_inactive_item));
            layoutIdsByName.put("layout/scan_layout_prod_0", Integer.valueOf((int) R.layout.scan_layout_prod));
            layoutIdsByName.put("layout/text_and_image_dialog_layout_2_0", Integer.valueOf((int) R.layout.text_and_image_dialog_layout_2));
            layoutIdsByName.put("layout/text_and_image_dialog_layout_prod_0", Integer.valueOf((int) R.layout.text_and_image_dialog_layout_prod));
            // This is the longest key. It must still match the string checked in case 24 exactly.
            layoutIdsByName.put("layout/text_and_image_dialog_layout_troubleshoot_scan_0", Integer.valueOf((int) R.layout.text_and_image_dialog_layout_troubleshoot_scan));
            layoutIdsByName.put("layout/work_order_list_fragment_0", Integer.valueOf((int) R.layout.work_order_list_fragment));
            // This is the last of the 26 entries. A new layout needs a line here as well as a
            // constant, a layoutIds put and a case.
            layoutIdsByName.put("layout/workorder_verify_fragment_scanning_0", Integer.valueOf((int) R.layout.workorder_verify_fragment_scanning));
        }
    }

    /**
     * Names for the BR ids, read only by convertBrIdToString. The table is built the first time
     * that method runs.
     */
    public static class InnerBrLookup {
        /**
         * The capacity of 3 covers the ids 0 to 2 that are put below.
         */
        public static final SparseArray<String> brNames = new SparseArray<>(3);

        static {
            // Keys and names mirror the BR constants: _all is 0, navModel is 1 and workorder is 2.
            // A BR id added without an entry here converts to null.
            brNames.put(0, "_all");
            brNames.put(1, "navModel");
            // The number and the name must both match BR.workorder, or convertBrIdToString returns
            // a different name or null for that id.
            brNames.put(2, "workorder");
        }
    }
}
