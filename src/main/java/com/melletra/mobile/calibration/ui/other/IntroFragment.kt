/*
 * Shows the calibration intro and lets calibration start only once runtime permissions are
 * granted. The Scan button's listener is built with this fragment. The system's permission result
 * comes back through onRequestPermissionsResult, which hands it to EasyPermissions, and
 * EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this fragment.
 * CalibrationActivity is started only from the granted path, and only when both entries of
 * REQUIRED_PERMISSIONS are held.
 */
package com.melletra.mobile.calibration.ui.other

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.databinding.IntroFragmentBinding
import com.melletra.mobile.calibration.ui.CalibrationActivity
import pub.devrel.easypermissions.EasyPermissions

/**
 * Calibration intro (drawer's nav_calibration); Scan starts CalibrationActivity once the camera
 * and location permissions are granted.
 */
class IntroFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: IntroFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.intro_fragment, container, false)
        binding.scanButton.setOnClickListener(FragmentClickListener(this, 0))
        return binding.root
    }

    /**
     * Without this forwarding, EasyPermissions never learns the result and neither callback below
     * runs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // EasyPermissions also reports a partial grant here, e.g. CAMERA granted and location
        // denied; hasPermissions then fails and nothing starts.
        if (requestCode == REQUEST_CODE && EasyPermissions.hasPermissions(requireContext(), *REQUIRED_PERMISSIONS)) {
            startActivity(Intent(activity, CalibrationActivity::class.java))
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) = Unit

    companion object {
        val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        const val REQUEST_CODE = 10
    }
}
