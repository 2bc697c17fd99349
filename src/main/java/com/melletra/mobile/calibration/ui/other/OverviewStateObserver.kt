/*
 * Applies one kind of overview state, chosen by the type given at construction, to
 * OverviewFragment by changing its binding, navigating or showing an alert. The untyped value t is
 * cast to whatever that state carries, so each instance must only be fed values of its own kind or
 * the cast throws. Every binding!! access requires the fragment's view to exist when a value
 * arrives. Dialog buttons send their action back through OverviewDialogClickListener or
 * DismissClickListener, which decides whether the activity closes.
 */
package com.melletra.mobile.calibration.ui.other

import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.adapter.ProofsheetAdapter
import com.melletra.mobile.calibration.data.PsCodeItem
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.core.R as CoreR
import com.melletra.mobile.core.ui.showLoginExpiredDialog
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.utils

// type selects which overview state this instance reacts to
class OverviewStateObserver(private val fragment: OverviewFragment,private val type :Int):(Any?) -> Unit {
    override fun invoke(t: Any?) {
        when(type){
            0->{
                // t must be a non-null Boolean; anything else throws at the cast.
                fragment.binding!!.useOpticsText.visibility = if (t as Boolean) View.VISIBLE else View.GONE

            }
            1->{
                // A new ProofsheetAdapter is built for every list emitted, replacing the previous
                // adapter rather than updating it.
                fragment.binding!!.codeGrid.adapter = ProofsheetAdapter(t as List<PsCodeItem>)
            }
            2->{
                // Only the two listed progress events change visibility; any other ProgressEvent
                // leaves the loading layout as it is.
                when(t as ProgressEvent){
                    ProgressEvent.SHOW_COMMON_PROGRESS->fragment.binding!!.loading.loadingLayout.visibility = View.VISIBLE
                    ProgressEvent.HIDE_COMMON_PROGRESS->fragment.binding!!.loading.loadingLayout.visibility = View.GONE
                }
            }
            3->{
                // true switches the button to submit with the upload icon, false back to scan with
                // the arrow; the MaterialButton cast needed for setIconResource throws if the
                // layout holds another button type.
                if(t as Boolean){
                    fragment.binding!!.nextButton.text = fragment.getString(R.string.submit)
                    (fragment.binding!!.nextButton as MaterialButton).setIconResource(R.drawable.ic_upload)
                }else{
                    fragment.binding!!.nextButton.text = fragment.getString(R.string.scan)
                    (fragment.binding!!.nextButton as MaterialButton).setIconResource(R.drawable.ic_arrow)
                }
            }
            4->{
                // The dialog can't be cancelled, so OK is the only way out, and listener type 0
                // then finishes the activity.
                MaterialAlertDialogBuilder(fragment.requireContext(), CoreR.style.Theme_ST_Dialog_Alert_Default)
                    .setTitle("Thank you!")
                    .setMessage("Calibration session submitted")
                    .setPositiveButton(fragment.getString(android.R.string.ok),OverviewDialogClickListener(fragment,0))
                    .setCancelable(false)
                    .show()
            }
            5->{
                // NavController throws if this action is not reachable from the current
                // destination, for example when the value arrives twice after navigation already
                // happened.
                fragment.findNavController().navigate(R.id.action_overviewFragment_to_scanningFragment)
            }
            else->{
                // Any type above 5, or below 0, lands here and must carry
                // DataCommonNetworkEventData.
                val data = t as DataCommonNetworkEventData
                when (data.commonNetworkDialogType){
                    CommonNetworkDialogTypes.NETWORK_ISSUE->{
                        MaterialAlertDialogBuilder(fragment.requireContext(), CoreR.style.Theme_ST_Dialog_Alert_Default)
                            .setTitle(fragment.getString(CoreR.string.network_issue))
                            .setMessage(fragment.getString(CoreR.string.fix_network) + "\n\n" + data.errorCode+"\n"+data.formattedEMsg)
                            .setPositiveButton(fragment.getString(CoreR.string.go_to_settings),OverviewDialogClickListener(fragment,1))
                            .setNegativeButton(fragment.getString(android.R.string.cancel),DismissClickListener(1))
                            .setCancelable(false)
                            .show()
                    }
                    CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE->{
                        // OK goes to listener type 2, which finishes the activity.
                        MaterialAlertDialogBuilder(fragment.requireContext(),CoreR.style.Theme_ST_Dialog_Alert_redTitle)
                            .setTitle(fragment.getString(CoreR.string.blocking_issue))
                            .setMessage(fragment.getString(CoreR.string.blocking_issue_msg)+"\n"+data.errorCode+"\n"+data.formattedEMsg)
                            .setPositiveButton(fragment.getString(android.R.string.ok),OverviewDialogClickListener(fragment,2))
                            .setCancelable(false)
                            .show()
                    }
                    CommonNetworkDialogTypes.ERROR->{
                        // Same title as the blocking case but with the app message, and its OK
                        // goes to DismissClickListener instead of finishing the activity.
                        MaterialAlertDialogBuilder(fragment.requireContext(),CoreR.style.Theme_ST_Dialog_Alert_redTitle)
                            .setTitle(fragment.getString(CoreR.string.blocking_issue))
                            .setMessage(fragment.getString(CoreR.string.blocking_issue_app_msg)+"\n"+data.errorCode+"\n"+data.formattedEMsg)
                            .setPositiveButton(fragment.getString(android.R.string.ok),DismissClickListener(2))
                            .setCancelable(false)
                            .show()
                    }
                    CommonNetworkDialogTypes.LOGOUT->{
                        fragment.showLoginExpiredDialog(utils.getLoginIntent(fragment.requireContext().applicationContext, false))
                    }
                }
            }
        }
    }
}
