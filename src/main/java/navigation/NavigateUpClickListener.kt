/*
 * Click listener that asks NavigationUI to navigate up with the given controller and
 * AppBarConfiguration, ignoring whether any navigation happened.
 */
package navigation

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

class NavigateUpClickListener(
    val navController: NavController,
    val configuration: AppBarConfiguration,
    val variant: Int

) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Every variant value leads to the same navigateUp call.
        when (variant) {
            0 -> NavigationUI.navigateUp(navController, configuration)
            else -> NavigationUI.navigateUp(navController, configuration)
        }
    }
}
