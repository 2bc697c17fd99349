/*
 * Takes the values emitted for the emergency QA scan screen and applies each one to the fragment's
 * UI, with the constructor type deciding how the value is cast and used. Types 0 to 4 update the
 * count and the done menu item, attach the overlay view, forward triggered events, show
 * instruction text and switch progress states. Type 5, and any other type, turn network and scan
 * outcomes into alert dialogs. Each dialog's buttons get a DialogClickHandler, or another
 * listener, whose type decides whether scanning resumes or the screen is left. Every dialog is
 * built non-cancelable, so outside touches and back presses do not cancel it.
 */
package com.melletra.mobile.production.ui.troubleshoot

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.core.ui.showIn
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils
import com.melletra.mobile.login.ui.login.DialogKeyListener
import com.melletra.mobile.production.R
import com.melletra.mobile.production.ui.qanav.DismissClickListener
import com.melletra.mobile.production.ui.workorder.ScanLayoutChangeListener

// type selects which fragment observer this callback serves
class ScanEventObserver(
    private val fragment: EmergencyQAScanFragment,
    private val type:Int
):(Any?)->Any?{
    /**
     * Each branch casts obj to the type it expects, so a value of another type throws
     * ClassCastException. The method returns Unit in every case.
     */
    override fun invoke(obj: Any?): Any? {
        when(type){
            0 ->{
                // The emitted value is the total as an Int, shown in qaLeftStats.
                val total = obj as Int
                fragment.binding!!.qaLeftStats.text = total.toString()
                // The done item appears only from 20 onward: a total of 19 hides it and a total of
                // 20 shows it. If the menu is not there yet, the safe call does nothing.
                fragment.doneMenuItem?.isVisible = total >= 20
            }
            1->{
                val view = obj as View
                // A view can have only one parent, so it is removed from its old one first;
                // otherwise addView below would throw IllegalStateException.
                view.parent?.let { (it as ViewGroup).removeView(view) }
                fragment.overlayView = view
                // The overlay's layout params are replaced with FrameLayout params, matching the
                // frameLayout it goes into, so it wraps its content and is centred horizontally.
                fragment.overlayView!!.layoutParams =
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                fragment.binding!!.frameLayout.addView(fragment.overlayView)
                // The fragment handles touches on the overlay, and ScanLayoutChangeListener is
                // told of its layout changes.
                fragment.overlayView?.setOnTouchListener(fragment)
                // The fragment's updateWindowProportion is passed as a bound function reference,
                // and it runs when the overlay's layout changes.
                fragment.overlayView?.addOnLayoutChangeListener(
                    ScanLayoutChangeListener(
                        fragment::updateWindowProportion
                    )
                )
            }
            2->{
                // The emitted value is ignored here; only the fact that an event arrived matters.
                fragment.onEventTriggered()

            }
            3->{

                    // obj is a string resource id, and it is resolved through the fragment before
                    // being shown in the bubble.
                    fragment.binding!!.scanningUi.showInstructionBubble(
                        fragment.getString(obj as Int)
                    )

            }
            4->{
                // The analysing events fill or clear the result container, and scanning progress only
                // moves the progress value; the common progress events switch the loading layout.
                val content = obj as EmergencyQAScanViewModel.ProgressContent
                // The image and progress fields of the content are read only by the events that
                // use them.
                when(content.progressEvent){
                    EmergencyQAScanViewModel.AuthProgressEvent.SHOW_COMMON_PROGRESS ->{
                        fragment.binding!!.loadingPb.loadingLayout.visibility = View.VISIBLE
                    }
                    EmergencyQAScanViewModel.AuthProgressEvent.HIDE_COMMON_PROGRESS ->{
                        fragment.binding!!.loadingPb.loadingLayout.visibility = View.GONE
                    }
                    EmergencyQAScanViewModel.AuthProgressEvent.SHOW_ANALYSING ->{
                        fragment.binding!!.scanningUi.showResultContainer(true)
                        // The image carried in the content is what the result container displays
                        // while analysing.
                        fragment.binding!!.scanningUi.setResultImg(content.image)
                    }
                    EmergencyQAScanViewModel.AuthProgressEvent.HIDE_ANALYSING ->{
                        fragment.binding!!.scanningUi.showResultContainer(false)
                        fragment.binding!!.scanningUi.setResultImg(null)
                    }
                    EmergencyQAScanViewModel.AuthProgressEvent.SHOW_SCANNING_PROGRESS ->{
                        fragment.binding!!.scanningUi.setScanningProgress(content.progress)
                    }
                }
            }
            5 ->{
                // Network events carry the dialog type, an error code and a formatted message, and
                // the last two are shown in the dialogs below.
                val data = obj as DataCommonNetworkEventData
                when (data.commonNetworkDialogType) {

                    // The error code and the formatted message are appended to the positive
                    // button's label after a blank line, not to the message. The positive button
                    // opens settings (type 0), and cancel navigates up or finishes (type 1).
                    CommonNetworkDialogTypes.NETWORK_ISSUE ->
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_Default
                        )
                            .setTitle(fragment.getString(R.string.network_issue))
                            .setMessage(fragment.getString(R.string.fix_network))
                            .setPositiveButton(
                                fragment.getString(R.string.go_to_settings) + "\n\n" + data.errorCode + "\n" + data.formattedEMsg,
                                DialogClickHandler(
                                    fragment,
                                    0
                                )
                            )
                            .setNegativeButton(
                                fragment.getString(android.R.string.cancel),
                                DialogClickHandler(
                                    fragment,
                                    1
                                )
                            )
                            .setCancelable(false)
                            .showIn(fragment)
                    CommonNetworkDialogTypes.LOGOUT -> {
                        // The login intent is built from the application context, not from the
                        // fragment's context.
                        fragment.showLoginExpiredDialog(
                            utils.getLoginIntent(fragment.requireContext().applicationContext)
                        )
                    }
                    // The message joins the blocking-issue text, the error code and the formatted
                    // message on separate lines. OK uses type 2, which finishes the activity.
                    CommonNetworkDialogTypes.ERROR ->
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(
                                fragment.getString(R.string.blocking_issue_msg)
                                        + "\n" + data.errorCode +
                                        "   \n"
                                        + data.formattedEMsg
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DialogClickHandler(
                                    fragment,
                                    2
                                )
                            )
                            .setCancelable(false)
                            .showIn(fragment)
                    // Uses the app-specific message text, and its OK button gets
                    // DismissClickListener(2) rather than a DialogClickHandler.
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE ->
                        MaterialAlertDialogBuilder(
                            fragment.requireContext(),
                            R.style.Theme_ST_Dialog_Alert_redTitle
                        )
                            .setTitle(fragment.getString(R.string.blocking_issue))
                            .setMessage(
                                fragment.getString(R.string.blocking_issue_app_msg)
                                        + "\n" + data.errorCode
                                        + "\n" + data.formattedEMsg
                            )
                            .setPositiveButton(
                                fragment.getString(android.R.string.ok),
                                DismissClickListener(2)
                            )
                            .setCancelable(false)
                            .showIn(fragment)

                }
            }
            else ->{
            // Any type other than 0 to 5 expects an AuthDialogContent describing a scan result
            // dialog.
            val content = obj as EmergencyQAScanViewModel.AuthDialogContent
            when (content.dialogType) {
                EmergencyQAScanViewModel.AuthScanningDialogType.NOT_ST_CODE -> {
                    // The scanned content is formatted into the message resource and parsed as
                    // HTML. The value returned by showIn is kept so that the message view can be
                    // reached afterwards, and it may be null, hence the safe let below.
                    val dialog = MaterialAlertDialogBuilder(
                        fragment.requireContext(),
                        R.style.Theme_ST_Dialog_Alert_Default
                    )
                        .setTitle(fragment.getString(R.string.regular_code))
                        .setMessage(
                            Html.fromHtml(
                                fragment.getString(
                                    R.string.regular_code_msg,
                                    content.content
                                )
                            )
                        )
                        .setPositiveButton(
                            fragment.getString(android.R.string.ok),
                            DialogClickHandler(
                                fragment,
                                3
                            )
                        )
                        .setCancelable(false)
                        .showIn(fragment)
                    // make links in the message clickable
                    dialog?.let {
                        val textMessage = dialog.findViewById<TextView>(android.R.id.message)
                        // LinkMovementMethod is what lets the link spans produced by Html.fromHtml
                        // react to taps.
                        textMessage?.movementMethod = LinkMovementMethod.getInstance()
                    }

                }
                // The raw content string is the message, and OK resumes scanning through type 4.
                EmergencyQAScanViewModel.AuthScanningDialogType.PS_CODE ->
                    MaterialAlertDialogBuilder(
                        fragment.requireContext(),
                        R.style.Theme_ST_Dialog_Alert_Default
                    )
                        .setTitle(fragment.getString(R.string.ps_code))
                        .setMessage(content.content)
                        .setPositiveButton(
                            fragment.getString(android.R.string.ok),
                            DialogClickHandler(
                                fragment,
                                4
                            )
                        )
                        .setCancelable(false)
                        .showIn(fragment)
                // The fragment's dialogBinding root is reused as the dialog's body. It is detached
                // from any earlier parent first, so showing this dialog again does not trip the
                // one-parent rule.
                EmergencyQAScanViewModel.AuthScanningDialogType.QUALITY_ISSUE ->
                    MaterialAlertDialogBuilder(
                        fragment.requireContext(),
                        R.style.Theme_ST_Dialog_Alert_Default
                    )
                        .setTitle(fragment.getString(R.string.capture_quality_title))
                        .setView(fragment.dialogBinding!!.root.also { (it.parent as? ViewGroup)?.removeView(it) })
                        .setPositiveButton(
                            fragment.getString(android.R.string.ok),
                            DialogClickHandler(
                                fragment,
                                5
                            )
                        )
                        .setCancelable(false)
                        .showIn(fragment)
                // The content string is shown as the message, and OK resumes scanning through type
                // 6.
                EmergencyQAScanViewModel.AuthScanningDialogType.ERROR ->{
                    MaterialAlertDialogBuilder(fragment.requireContext(),R.style.Theme_ST_Dialog_Alert_Default)
                        .setTitle(fragment.getString(R.string.error))
                        .setMessage(content.content)
                        .setPositiveButton(
                            fragment.getString(android.R.string.ok),
                            DialogClickHandler(
                                fragment,
                                6
                            )
                        )
                        .setCancelable(false)
                        .showIn(fragment)
                }
                // Unlike the other branches, the message comes from the content's messageResource
                // id, not from its content string.
                EmergencyQAScanViewModel.AuthScanningDialogType.NOT_FOUND ->
                    MaterialAlertDialogBuilder(
                        fragment.requireContext(),
                        R.style.Theme_ST_Dialog_Alert_Default
                    )
                        .setTitle(fragment.getString(R.string.error))
                        .setMessage(fragment.getString(content.messageResource))
                        .setPositiveButton(
                            fragment.getString(android.R.string.ok),
                            DialogClickHandler(
                                fragment,
                                7
                            )
                        )
                        .setCancelable(false)
                        .showIn(fragment)
                // OK uses type 9, which resumes scanning and dismisses the dialog.
                EmergencyQAScanViewModel.AuthScanningDialogType.CODE_ALREADY_SCANNED ->{
                    MaterialAlertDialogBuilder(
                        fragment.requireContext(),
                        R.style.Theme_ST_Dialog_Alert_Default
                    )
                        .setTitle(fragment.getString(R.string.code_already_scanned))
                        .setMessage(fragment.getString(R.string.scan_a_dif_code))
                        .setPositiveButton(
                            fragment.getString(android.R.string.ok),
                            DialogClickHandler(
                                fragment,
                                9
                            )
                        )
                        .setCancelable(false)
                        .showIn(fragment)
                }
                // This is the only scan dialog with the red-title style and a key listener,
                // DialogKeyListener(fragment, 1). Its OK uses type 10, which the handler's else
                // branch treats as resume and dismiss.
                EmergencyQAScanViewModel.AuthScanningDialogType.NOT_IN_WO ->
                    MaterialAlertDialogBuilder(
                        fragment.requireContext(),
                        R.style.Theme_ST_Dialog_Alert_redTitle
                    )
                        .setTitle(fragment.getString(R.string.code_not_in_wo))
                        .setMessage(fragment.getString(R.string.scan_codes_from_wo))
                        .setPositiveButton(
                            fragment.getString(android.R.string.ok),
                            DialogClickHandler(
                                fragment,
                                10
                            )
                        )
                        .setOnKeyListener(DialogKeyListener(fragment, 1))
                        .setCancelable(false)
                        .showIn(fragment)

            }
        }
        }
        // Every type ends here, so callers always receive Unit.
        return Unit

    }
}
