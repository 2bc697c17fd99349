/*
 * Shows the guest main screen. It sets the toolbar and the guest drawer menu, blanks the header's
 * company and email, fills in the version label, loads the guest navigation graph into the nav
 * host, and wires both the drawer and the toolbar's up button to that one controller. The three
 * drawer destinations are top level, so the toolbar shows the drawer toggle on them rather than an
 * up arrow.
 */
package com.melletra.mobile.qa

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.melletra.mobile.qa.databinding.ActivityGuestMainBinding
import com.melletra.mobile.qa.databinding.NavHeaderMainBinding

/**
 * Main screen for guest use, with its own navigation graph and drawer menu.
 */
class MainGuestActivity : AppCompatActivity() {

    private lateinit var appBarGuestConfiguration: AppBarConfiguration

    /**
     * Inflating the binding also makes it the content view, so its first use, in the
     * setSupportActionBar call in onCreate, is what attaches the layout.
     */
    private val binding: ActivityGuestMainBinding by lazy {
        ActivityGuestMainBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.appBar.toolbar)

        binding.navView.inflateMenu(R.menu.activity_main_drawer_guest)
        NavHeaderMainBinding.bind(binding.navView.getHeaderView(0)).apply {
            company.text = ""
            email.text = ""

            // If the package lookup fails, only the stack trace is printed and the version label
            // keeps the text from the layout.
            try {
                val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
                val version = pInfo.versionName
                val build = 112
                binding.appVersion.text = getString(R.string.v_string, version, build.toString())

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        // This lookup needs the layout to be attached, which the earlier binding access has
        // already done.
        val navController = findNavController(R.id.nav_host_main_guest_fragment)
        navController.setGraph(R.navigation.mobile_navigation_guest)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarGuestConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_workorders,
                R.id.nav_calibration,
                R.id.nav_about
            )
        ).setOpenableLayout(binding.drawerLayout)
            .setFallbackOnNavigateUpListener {
                // When the controller has no up destination, returning false makes navigateUp
                // report failure, so onSupportNavigateUp falls through to the superclass.
                false
            }
            .build()
        setupActionBarWithNavController(navController, appBarGuestConfiguration)

        // Every item closes the drawer and returns true, so the item shows as selected; an id
        // other than the three destinations only closes the drawer.
        binding.navView.setNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.nav_workorders -> {
                    navController.navigate(R.id.nav_workorders)
                }
                R.id.nav_calibration -> {
                    navController.navigate(R.id.nav_calibration)
                }
                R.id.nav_about -> {
                    navController.navigate(R.id.nav_about)
                }
            }
            binding.drawerLayout.close()
            true
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_main_guest_fragment)

        return navController.navigateUp(appBarGuestConfiguration)
                || super.onSupportNavigateUp()
    }
}
