/*
 * Lists the camera and location permissions requested together.
 */
package com.melletra.mobile.core.util

import android.Manifest

val requiredPermissions = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)
