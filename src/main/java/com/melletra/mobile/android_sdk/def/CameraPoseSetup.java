package com.melletra.mobile.android_sdk.def;

/**
 * Where the camera intrinsics used by the pose estimator come from.
 */
public enum CameraPoseSetup {
    UNCALIBRATED,
    BASIC_CALIBRATION,
    REFINED_CALIBRATION,
    CAMERA_PROVIDED
}
