package com.melletra.mobile.android_sdk.util.managers;

import android.location.GnssStatus;

// No-op callback registered together with the gps location updates
class LocationGnssCallback extends GnssStatus.Callback {
}
