/*
 * Turns the summary screen's selected option into a one-shot navigation command, wrapped in Event
 * and published through LiveData that the fragment observes.
 */
package com.melletra.mobile.calibration.ui.sessions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.util.NavigationCommand
import com.melletra.mobile.common.utils.Event

class SessionSummaryViewModel(sharedModel: CalibSharedViewModel, repository: CalibrationRepository) : ViewModel() {

    private val _navigationCommands = MutableLiveData<Event<NavigationCommand>>()

    /**
     * Index 0 goes to the overview and 1 to the new-session screen. Any other index posts no
     * command and records a RuntimeException to Crashlytics.
     */
    fun buttonClicked(buttonIndex : Int){
       when (buttonIndex) {
            0 -> _navigationCommands.value = Event(NavigationCommand.To(R.id.action_sessionSummaryFragment_to_overviewFragment))
            1 -> _navigationCommands.value = Event(NavigationCommand.To(R.id.action_sessionSummaryFragment_to_newSessionFragment))
            else -> FirebaseCrashlytics.getInstance().recordException(RuntimeException("Calibration session summary button does not exist."))
        }
    }
    /**
     * Read-only view of the mutable LiveData, so only this class can post commands.
     */
    val navigationCommands : LiveData<Event<NavigationCommand>> get() = _navigationCommands

}
