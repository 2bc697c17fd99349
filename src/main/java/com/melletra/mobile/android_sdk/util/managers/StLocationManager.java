/*
 * Keeps the best known device location from the network and gps providers. The constructor seeds
 * bestLocation from last-known fixes no more than two minutes old. Each listener replaces it under
 * the shared static lock when isBetterLocation accepts the new fix. resumeLocationUpdates
 * registers a provider-change receiver and requests updates for the enabled providers, and
 * pauseLocationUpdates undoes both. While updates are active, provider enable, disable and status
 * changes call restartLocationUpdates, which removes every registration and requests updates
 * again. getLatestLocation hands out a copy.
 */
package com.melletra.mobile.android_sdk.util.managers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.TextUtils;

import com.melletra.mobile.android_sdk.util.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class StLocationManager {

    /**
     * Maps a provider to a numeric id: UNKNOWN 0, NETWORK 3, GPS 4.
     */
    public enum GeolocationProvider {
        UNKNOWN(0),
        NETWORK(3),
        GPS(4);

        private final int melleTraGeoId;

        GeolocationProvider(int id){
            melleTraGeoId = id;
        }

        public int getMelleTraGeoId(){
            return melleTraGeoId;
        }

    }

    public Location bestLocation;
    public final Context context;
    public LocationManager locationManager;
    public boolean locationUpdatesActive = false;
    /**
     * Static, so one lock is shared by every instance; it guards bestLocation and the removal and
     * re-request of updates.
     */
    public static final Object locationLock = new Object();
    private static final String LOCATION_LOG_TAG = "LOCATION MANAGER";
    /**
     * 120,000 ms, which is two minutes. It limits how old a cached fix may be and marks the point
     * where a fix counts as significantly newer or older in isBetterLocation.
     */
    private static final int LOCATION_RECALCULATION_TIME_INTERVAL = 1000*60*2;

    /**
     *
     * @param providerString The string provider (network/gps)
     * @return A {@link GeolocationProvider} corresponding to the one provided
     */
    public static GeolocationProvider getMelleTraPositioningString(String providerString) {
        // TextUtils.equals accepts null, so a null or any other provider string falls through to
        // UNKNOWN.
        if(TextUtils.equals(providerString, LocationManager.NETWORK_PROVIDER)) {
            return GeolocationProvider.NETWORK;
        }
        else if (TextUtils.equals(providerString, LocationManager.GPS_PROVIDER)) {
            return GeolocationProvider.GPS;
        }
        return GeolocationProvider.UNKNOWN;
    }

    /**
     * @param providerString The string provider (network/gps)
     * @return The ID for the {@link GeolocationProvider} corresponding to the one provided
     */
    public static int getMelleTraPositioningId(String providerString){
        return getMelleTraPositioningString(providerString).getMelleTraGeoId();
    }

    /**
     * Formats a coordinate with up to 7 decimals using US symbols
     * @param coords The location coordinates
     * @return The formatted coordinate
     */
    public static String getFormatedCoordinate(double coords) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        // Up to 7 decimals with trailing zeros dropped, and US symbols so the decimal separator is
        // a dot whatever the device locale; for example 12.34567891 becomes "12.3456789" and 1.5
        // becomes "1.5".
        DecimalFormat df = new DecimalFormat("###.#######", symbols);
        return df.format(coords);
    }

    /**
     * Both listeners write bestLocation only under locationLock, the same lock getLatestLocation
     * reads under.
     */
    public final LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if(location == null) {return;}
            Logger.d(LOCATION_LOG_TAG, "net location received:" + location.getLongitude() + " " + location.getLatitude());
            synchronized (locationLock) {
                if (isBetterLocation(StLocationManager.this, location, bestLocation)) {
                    Logger.d(LOCATION_LOG_TAG, "net location received and was better");
                    bestLocation = location;
                }
            }
        }
        @Override
        public void onProviderDisabled(String provider) {
            Logger.d(LOCATION_LOG_TAG, "net provider disabled");
            // A restart happens only while updates are meant to be active; after
            // pauseLocationUpdates these callbacks only log.
            if (locationUpdatesActive) {
                Logger.d(LOCATION_LOG_TAG, "net provider disabled but was needed");
                restartLocationUpdates(StLocationManager.this);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.d(LOCATION_LOG_TAG, "net provider enabled");
            if (locationUpdatesActive) {
                Logger.d(LOCATION_LOG_TAG, "net provider enabled and was needed");
                restartLocationUpdates(StLocationManager.this);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.d(LOCATION_LOG_TAG, "net status changed:" + status);

            // Any status other than TEMPORARILY_UNAVAILABLE, such as AVAILABLE or OUT_OF_SERVICE,
            // re-registers the listeners while updates are active.
            if (status != LocationProvider.TEMPORARILY_UNAVAILABLE && locationUpdatesActive) {
                restartLocationUpdates(StLocationManager.this);
            }
        }
    };

    /**
     * Mirrors networkListener and feeds the same bestLocation, so fixes from both providers
     * compete through isBetterLocation.
     */
    public final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) { return; }
            Logger.d(LOCATION_LOG_TAG, "gps location received:" + location.getLongitude() + " " + location.getLatitude());
            synchronized (locationLock) {
                if (isBetterLocation(StLocationManager.this, location, bestLocation)) {
                    Logger.d(LOCATION_LOG_TAG, "gps location received and was better");
                    bestLocation = location;
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.d(LOCATION_LOG_TAG, "gps provider disabled");
            if (locationUpdatesActive) {
                Logger.d(LOCATION_LOG_TAG, "gps provider disabled but was needed");
                restartLocationUpdates(StLocationManager.this);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.d(LOCATION_LOG_TAG, "gps provider enabled");
            if (locationUpdatesActive) {
                Logger.d(LOCATION_LOG_TAG, "gps provider enabled and was needed");
                restartLocationUpdates(StLocationManager.this);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.d(LOCATION_LOG_TAG, "gps status changed:" + status);

            if (status != LocationProvider.TEMPORARILY_UNAVAILABLE && locationUpdatesActive) {
                restartLocationUpdates(StLocationManager.this);
            }
        }
    };

    /**
     * Registered only together with gps updates and unregistered in pause and restart.
     */
    public final GnssStatus.Callback gnssStatusCallback = new LocationGnssCallback();

    public StLocationManager(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // getLastKnownLocation gives null when a provider has no fix; both results go through the
        // freshness filter below.
        Location lastLocationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location lastLocationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        Location cachedLocation = getBestCacheLocation(lastLocationNetwork, lastLocationGps);

        // With no fresh cached fix, bestLocation stays null until a listener delivers one.
        if (cachedLocation != null) {
            Logger.d(LOCATION_LOG_TAG, "Updating location from cache");
            synchronized (locationLock) {
                bestLocation = cachedLocation;
            }
        }
    }

    /**
     * If cached locations are available the most accurate is surely very useful for returning estimated location when
     * reporting data
     *
     * @param lastLocationNetwork The last known network location
     * @param lastLocationGps The last known gps location
     * @return The best recent cached location, or null if there is none
     */
    private Location getBestCacheLocation(Location lastLocationNetwork, Location lastLocationGps) {
        long currentTime = System.currentTimeMillis();
        // Both null skips straight to returning null.
        if (lastLocationNetwork != null || lastLocationGps != null) {
            Location[] locations = {lastLocationNetwork, lastLocationGps};
            ArrayList<Location> usableLocations = new ArrayList<>();

            //Add locations which are taken later than 2 minutes in the past
            for(Location loc : locations){
                // A fix is usable only if it is at most 120,000 ms old by wall-clock time; an
                // older fix or a null is dropped.
                if(loc != null && currentTime - loc.getTime() <= LOCATION_RECALCULATION_TIME_INTERVAL){
                    usableLocations.add(loc);
                }
            }

            if (!usableLocations.isEmpty()){
                // With a single usable fix there is nothing to compare. Past this check both fixes
                // are usable and therefore non-null.
                if (usableLocations.size() == 1){
                    //only one is available
                    return usableLocations.get(0);
                }
                //Compare the locations
                //The network location is newer than the gps location
                boolean networkLocationIsNewer = lastLocationNetwork.getTime() > lastLocationGps.getTime();

                // The difference is truncated to int, and a positive value means the network
                // radius is larger. For example, network 30 m against gps 10 m gives 20, so gps
                // counts as more accurate.
                int accuracyDeviation = (int) (lastLocationNetwork.getAccuracy() - lastLocationGps.getAccuracy());
                boolean gpsLocationIsMoreAccurate = accuracyDeviation > 0;
                boolean networkLocationIsMoreAccurate = accuracyDeviation < 0;
                //if network is too much less accurate
                boolean tooMuchAccuracyTradeOff = accuracyDeviation > 200;
                String lastLocationNetworkProvider = lastLocationNetwork.getProvider();
                String lastLocationGpsProvider = lastLocationGps.getProvider();
                // Provider strings are compared null-safely, and two nulls count as the same
                // provider.
                boolean isFromSameProvider = lastLocationNetworkProvider == null ? lastLocationGpsProvider == null
                        : lastLocationNetworkProvider.equals(lastLocationGpsProvider);
                boolean useNetwork = false;
                // The network fix wins if it is more accurate, or newer with accuracy at least as
                // good, or newer with at most 200 m worse accuracy from the same provider string.
                // Otherwise gps wins, including ties in time where network is not more accurate.
                // Example: network 60 s old at 50 m and gps 90 s old at 20 m gives a deviation of
                // 30, and network wins only if both fixes share a provider string.
                if (networkLocationIsMoreAccurate ||
                        (networkLocationIsNewer && !gpsLocationIsMoreAccurate) ||
                        (networkLocationIsNewer && !tooMuchAccuracyTradeOff && isFromSameProvider))
                    useNetwork = true;

                return (useNetwork) ? lastLocationNetwork : lastLocationGps;
            }
        }
        return null;
    }


    /**
     * A null current location always loses to the new one; newLocation itself must not be null,
     * and both listeners check that before calling.
     */
    public static boolean isBetterLocation(StLocationManager manager, Location newLocation, Location currentLocation) {
        if (currentLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = newLocation.getTime() - currentLocation.getTime();
        // A fix 120,000 ms or more newer wins at once, and one more than 120,000 ms older loses at
        // once; only fixes inside that window reach the accuracy checks.
        boolean isSignificantlyNewer = timeDelta >= LOCATION_RECALCULATION_TIME_INTERVAL;
        boolean isSignificantlyOlder = timeDelta < -LOCATION_RECALCULATION_TIME_INTERVAL;
        boolean isNewer = timeDelta > 0;


        if (isSignificantlyNewer) { // If it's a lot newer it must be better
            return true;
        }
        else if (isSignificantlyOlder) { // If it's a lot older it must be worse
            return false;
        }

        //location is neither significantly newer or older to the current one
        int accuracyDeviation = (int) (newLocation.getAccuracy() - currentLocation.getAccuracy());
        boolean isLessAccurate = accuracyDeviation > 0;
        boolean isMoreAccurate = accuracyDeviation < 0;
        //if the new location is too much less accurate
        boolean tooMuchAccuracyTradeOff = accuracyDeviation > 200;

        // Check if the old and new location are from the same provider
        String newProvider = newLocation.getProvider();
        String currentProvider = currentLocation.getProvider();
        boolean isFromSameProvider = newProvider == null ? currentProvider == null : newProvider.equals(currentProvider);

        // Checked in order. A more accurate fix wins even if older. A newer fix wins if not less
        // accurate. Otherwise it must be newer, at most 200 m worse and from the same provider;
        // for example, 30 s newer at 25 m against 20 m passes only with the same provider.
        if (isMoreAccurate) {
            //the new location is more accurate
            return true;
        }
        else if (isNewer && !isLessAccurate) { //the new location is newer and not less accurate
            return true;
        }
        else return isNewer && !tooMuchAccuracyTradeOff && isFromSameProvider;
    }

    /**
     * When a provider is changed and was already in use it needs to be restarted to receive updates
     * with the new preferred provider
     */
    public static void restartLocationUpdates(StLocationManager instance) {
        // Everything is removed before re-requesting, so a provider that is now disabled stops and
        // a newly enabled one starts. Holding the lock keeps a listener from writing bestLocation
        // during the switch.
        Logger.d(LOCATION_LOG_TAG, "In RESTART");
        synchronized (locationLock) {
            instance.locationManager.unregisterGnssStatusCallback(instance.gnssStatusCallback);
            instance.locationManager.removeUpdates(instance.gpsListener);
            instance.locationManager.removeUpdates(instance.networkListener);
            ArrayList<String> providers = instance.getEnabledProviders();
            instance.requestUpdatesFor(providers);
        }
    }

    public final BroadcastReceiver providerChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates are requested for every enabled provider without removing the earlier ones
            // first. The filter also admits Intent.ACTION_PROVIDER_CHANGED, but this check ignores
            // it.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                LocationManager locationManager1 = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager1 != null) {
                    boolean isGPSEnabled = locationManager1.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isNetworkEnabled = locationManager1.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (isGPSEnabled || isNetworkEnabled) {
                        requestUpdatesFor(getEnabledProviders());
                    }
                }
            }
        }
    };

    /**
     * @return An array with the enabled providers
     */
    public final ArrayList<String> getEnabledProviders() {
        ArrayList <String> enabledProviders = new ArrayList<>();
        // Network is checked first, then gps; an empty list leads requestUpdatesFor to register
        // nothing.
        if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            enabledProviders.add(LocationManager.NETWORK_PROVIDER);
        }
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            enabledProviders.add(LocationManager.GPS_PROVIDER);
        }
        Logger.d(LOCATION_LOG_TAG, "Checking providers" + enabledProviders.toString());
        return enabledProviders;
    }

    @SuppressLint("MissingPermission")
    public final void requestUpdatesFor(ArrayList<String> enabledProviders) {
        Logger.d(LOCATION_LOG_TAG, "Enabled providers" + enabledProviders.toString());
        if (enabledProviders.contains(LocationManager.GPS_PROVIDER)) {
            // Updates come at most every 20,000 ms with no minimum distance. The GNSS callback is
            // registered only when gps is enabled.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20000, 0, gpsListener);
            locationManager.registerGnssStatusCallback(gnssStatusCallback, null);
        }
        if (enabledProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 20000, 0, networkListener);
        }
    }

    /**
     * After this, pauseLocationUpdates and restartLocationUpdates use locationManager directly,
     * and only resumeLocationUpdates fetches a new one.
     */
    public void destroyManager(){
        synchronized (locationLock) {
            locationManager = null;
        }
    }

    /**
     * @return The latest registered location with an associated timestamp
     */
    public Location getLatestLocation() {
        Location ret;
        synchronized (locationLock){
            // A copy is returned so callers can't change bestLocation. Without any fix, callers
            // get a new Location with provider "unknown" and default fields rather than null.
            ret = bestLocation != null ? new Location(bestLocation) : new Location("unknown");
        }
        return ret;
    }

    /**
     * This must be invoked every time the host activity pauses
     */
    @SuppressLint("MissingPermission")
    public void pauseLocationUpdates() throws SecurityException {
        Logger.d(LOCATION_LOG_TAG, "In PAUSE UPDATES");
        synchronized (locationLock) {
            locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);
            // The receiver must be registered first. Android throws IllegalArgumentException when
            // unregistering a receiver that isn't registered, so this call must pair with an
            // earlier resumeLocationUpdates.
            context.unregisterReceiver(providerChangeReceiver);
            // Clearing the flag stops the listeners' provider callbacks from triggering restarts
            // while paused.
            locationUpdatesActive = false;
        }
    }

    /**
     * This must be invoked every time the host activity resumes (following an onPause)
     */
    @SuppressLint("MissingPermission")
    public void resumeLocationUpdates() throws SecurityException {
        Logger.d(LOCATION_LOG_TAG, "In RESUME UPDATES");
        synchronized (locationLock) {
            // Gets a new LocationManager if destroyManager cleared it.
            if (locationManager == null) {
                locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            }
            IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction(Intent.ACTION_PROVIDER_CHANGED);
            this.context.registerReceiver(providerChangeReceiver, filter);
            ArrayList<String> enabledProviders = getEnabledProviders();
            // The flag is set before the requests, so provider changes from then on trigger
            // restarts.
            locationUpdatesActive = true;
            requestUpdatesFor(enabledProviders);
        }
    }
}
