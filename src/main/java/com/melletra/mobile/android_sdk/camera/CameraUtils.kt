/*
 * Maps each of the device's non-front-facing cameras to a value: its physical camera ids if it is
 * a logical multi-camera on Android P or later, otherwise null.
 */
package com.melletra.mobile.android_sdk.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build

fun getCameraChoices(context: Context) : Map<String,ArrayList<String>?>{
	val mapOfChoices = HashMap<String,ArrayList<String>?>()
	val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
	for (cameraId in cameraManager.cameraIdList) {
		val characteristics = cameraManager.getCameraCharacteristics(cameraId)

		// Front facing cameras are not used.
		val cameraDirection = characteristics.get(CameraCharacteristics.LENS_FACING)
		// A camera with no reported facing is kept, as are back and external lenses; only front
		// lenses are dropped.
		if (cameraDirection == null || cameraDirection != CameraCharacteristics.LENS_FACING_FRONT) {
			// physicalCameraIds needs API 28, so on older versions every kept camera maps to null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				val availableCamCapabilities =
					characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
				if (availableCamCapabilities != null &&
					availableCamCapabilities.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA)) {
					mapOfChoices[cameraId] = ArrayList(characteristics.physicalCameraIds.toMutableList())
				}else{
					mapOfChoices[cameraId] = null
				}
			}else{
				mapOfChoices[cameraId] = null
			}
		}
	}
	return mapOfChoices
}
