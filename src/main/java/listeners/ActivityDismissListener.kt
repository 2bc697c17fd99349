package listeners

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.melletra.mobile.core.ui.activeActivities

/**
 * Dismiss listener of the login-expired dialog: clears the activity's entry, so the dialog can be
 * shown again in that activity.
 */
class ActivityDismissListener(private val activity: FragmentActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // Removes the entry keyed by this activity instance, the one the listener was built with.
        activeActivities.remove(activity)
    }
}
