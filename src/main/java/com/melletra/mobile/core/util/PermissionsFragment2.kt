/*
 * Requests runtime permissions when a subclass fragment is created and reports the result through
 * two callbacks. onCreate takes the subclass's list, drops the permissions already granted, and
 * either requests the rest or calls permissionsGranted at once. The result handler checks only
 * mandatory items. It calls permissionsDenied for the first mandatory permission that was refused,
 * or permissionsGranted otherwise, so a refused optional permission never blocks success. The
 * toolbar home button finishes the host activity.
 */
package com.melletra.mobile.core.util

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

abstract class PermissionsFragment2 : Fragment() {

    enum class PermissionImportance {
        OPTIONAL,
        MANDATORY
    }

    data class PermissionItem(
        val permission: String,
        val importance: PermissionImportance
    )

    abstract fun inputPermissions(): List<PermissionItem>
    abstract fun permissionsGranted()
    abstract fun permissionsDenied(permission: String)

    companion object {
        /**
         * Only results carrying this request code are handled; other codes are ignored.
         */
        private const val REQUEST_ALL_PERMISSIONS = 100000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        val permissionsToRequest = inputPermissions().filterNot {
            ContextCompat.checkSelfPermission(requireContext(), it.permission) == PackageManager.PERMISSION_GRANTED
        }

        if (permissionsToRequest.isNotEmpty()) {
            this.requestPermissions(permissionsToRequest.map { it.permission }.toTypedArray(), REQUEST_ALL_PERMISSIONS)
        } else {
            this.permissionsGranted()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQUEST_ALL_PERMISSIONS -> {
                // inputPermissions is called again here, so it must return the same items it
                // returned in onCreate.
                val permissionItems = inputPermissions().filter { it.importance == PermissionImportance.MANDATORY }
                // Android delivers empty arrays when the request is cancelled, so each mandatory
                // item's current grant state is checked directly instead.
                if (permissions.isEmpty()) {
                    val missingItem = permissionItems.firstOrNull {
                        ContextCompat.checkSelfPermission(requireContext(), it.permission) != PackageManager.PERMISSION_GRANTED
                    }
                    if (missingItem != null) {
                        this.permissionsDenied(missingItem.permission)
                        return
                    }
                }
                // Example: with CAMERA mandatory and location optional, a refused location still
                // reaches permissionsGranted, while a refused CAMERA calls permissionsDenied with
                // the CAMERA name and stops.
                permissions.forEachIndexed { index, name ->
                    val requestedPermissionItem = permissionItems.firstOrNull { permissionItem -> permissionItem.permission == name }
                    if (requestedPermissionItem != null) {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            this.permissionsDenied(name)
                            return
                        }
                    }
                }
                this.permissionsGranted()
            }
        }
    }
}
