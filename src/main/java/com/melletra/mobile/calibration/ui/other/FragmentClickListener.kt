/*
 * Dispatches a view click by the type fixed at construction. Type 0 treats the fragment as
 * IntroFragment and opens CalibrationActivity, asking for the required permissions first if any
 * are missing. Every other value treats it as OverviewFragment and passes the click to its view
 * model. A type that doesn't match the fragment's class makes the cast throw at click time.
 */
package com.melletra.mobile.calibration.ui.other

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.melletra.mobile.calibration.ui.CalibrationActivity
import com.melletra.mobile.core.R
import pub.devrel.easypermissions.EasyPermissions

class FragmentClickListener(private val fragment: Fragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            //Intro: open the calibration once the permissions are granted
            0 -> {
                with(fragment as IntroFragment) {
                    // This is true only when every entry in REQUIRED_PERMISSIONS is granted; one
                    // missing permission sends the click to the request branch, and the activity
                    // is not started on this click.
                    if (EasyPermissions.hasPermissions(requireContext(), *IntroFragment.REQUIRED_PERMISSIONS)) {
                        startActivity(Intent(activity, CalibrationActivity::class.java))
                    } else {
                        // Passing the fragment as host makes the permission result come back to
                        // that fragment under REQUEST_CODE.
                        EasyPermissions.requestPermissions(
                            this,
                            getString(R.string.permission_rationale),
                            IntroFragment.REQUEST_CODE,
                            *IntroFragment.REQUIRED_PERMISSIONS
                        )
                    }
                }

            }
            //Overview: forward the click to the view model
            else -> {
                (fragment as OverviewFragment).viewModel.buttonClicked()
            }
        }
    }
}
