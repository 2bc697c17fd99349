/*
 * Runs a background looper thread that owns a location manager; once the looper starts,
 * onLooperPrepared builds a handler on it and then creates the manager under the shared lock.
 * Pause and resume requests are posted to that handler so they run on this thread, while
 * getLocation reads on the caller's thread. Until the looper is prepared the manager is null, so
 * each call does nothing and getLocation returns null.
 */
package com.melletra.mobile.android_sdk.threading;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import com.melletra.mobile.android_sdk.util.managers.StLocationManager;

public class LocationHandlerThread extends HandlerThread {

    /**
     * Static, so one lock is shared by every instance of this class.
     */
    public static final Object lock = new Object();

    public final Context context;

    public Handler handler;
    public StLocationManager locationManager;

    public LocationHandlerThread(Context context, String name, int priority) {
        super(name, priority);
        this.context = context;
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        // Bound to this thread's looper, so every runnable posted through it runs on this thread.
        handler = new Handler(getLooper());
        synchronized (lock) {
            locationManager = new StLocationManager(context);
        }
    }

    /**
     * Synchronizes on lock, like resumeLocationUpdates, so it sees the manager and handler as
     * published by onLooperPrepared.
     */
    public void pauseLocationUpdates() {
        synchronized (lock) {
            if (locationManager != null) {
                handler.post(locationManager::pauseLocationUpdates);
            }
        }
    }

    /**
     * Calls the manager directly on the calling thread rather than posting, so the result is
     * whatever latest location it holds at that moment.
     */
    public Location getLocation() {
        Location loc = null;
        synchronized (lock) {
            if (locationManager != null) {
                loc = locationManager.getLatestLocation();
            }
        }
        return loc;
    }

    public void resumeLocationUpdates() {
        synchronized (lock) {
            if (locationManager != null) {
                handler.post(locationManager::resumeLocationUpdates);
            }
        }
    }
}
