/*
 * Navigation menu listener that navigates to the selected item's destination and, only when that
 * succeeds, dismisses whatever container holds the NavigationView.
 */
package navigation

import android.view.MenuItem
import android.view.ViewParent
import androidx.customview.widget.Openable
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView

class NavigationItemSelectedListener(

    val navigationView: NavigationView,
    val navController: NavController,
    val closeDrawer: Boolean

) : NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val handled = NavigationUI.onNavDestinationSelected(item, navController, closeDrawer)
        if (handled) {
            val parent: ViewParent? = navigationView.parent
            // An Openable parent such as a drawer is closed; otherwise a bottom sheet found among
            // the view's ancestors is hidden, and with neither, nothing is dismissed.
            when (parent) {
                is Openable -> (parent as Openable).close()
                else -> {
                    val bottomSheetBehavior = NavigationUI.findBottomSheetBehavior(navigationView)
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }
            }
        }
        // The result tells NavigationView whether to show the item as selected, so false leaves
        // the current selection unchanged.
        return handled
    }
}
