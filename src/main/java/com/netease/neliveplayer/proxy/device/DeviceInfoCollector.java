/*
 * Gathers the device facts sent with statistics and scheduling requests, through one shared
 * instance held by DeviceInfoHolder. Network type, operator and id are read fresh from the system
 * on each call, and each falls back to a fixed word when SdkContext has no context. The place is
 * cached: fetchLocation takes the last known network location and registers this object once for
 * updates. From then on onLocationChanged keeps lastLocation current until stopLocationUpdates.
 */
package com.netease.neliveplayer.proxy.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.neliveplayer.SdkContext;

import java.util.Random;

/**
 * What the statistics and the scheduling server are told about the device: network type,
 * operator, an id, and where it is (from the network's location, when the app may ask for it).
 */
public final class DeviceInfoCollector implements LocationListener {
    /**
     * One generator shared by all callers through randomInt.
     */
    private static final Random random = new Random();
    /**
     * Volatile because onLocationChanged writes it on the main looper's thread while other threads
     * read it.
     */
    private volatile Location lastLocation;
    /**
     * True while this object is registered with the LocationManager; it is read and written only
     * inside the synchronized methods, so at most one registration is made.
     */
    private boolean listening;

    public static final class DeviceInfoHolder {
        /**
         * Built once, by class initialization, when DeviceInfoHolder is first touched.
         */
        public static final DeviceInfoCollector instance = new DeviceInfoCollector();
    }

    /** A number from 0 to bound - 1. */
    public static int randomInt(int bound) {
        // bound must be positive; for example, randomInt(10) gives 0 to 9.
        return random.nextInt(bound);
    }

    /** "WIFI", "2G", "3G", "4G", "UNKNOWN" (another mobile network) or "NONE". */
    public String getNetworkType() {
        Context context = SdkContext.getContext();
        NetworkInfo info = context == null ? null
                : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No context, no active network, or a network that is not yet connected all count as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Mobile networks go by subtype; any subtype not listed, such as NR, gives UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "UNKNOWN";
        }
    }

    /** The SIM's operator, or "unknown". */
    public String getIsp() {
        Context context = SdkContext.getContext();
        String name = context == null ? null
                : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
        // A null or empty name, or no context, gives unknown.
        return TextUtils.isEmpty(name) ? "unknown" : name;
    }

    public String getDeviceId() {
        Context context = SdkContext.getContext();
        // The device's ANDROID_ID; no context or an empty value gives unknown.
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    /** The last known place, and from now on each new one, until stopLocationUpdates. */
    public synchronized Location fetchLocation() {
        Context context = SdkContext.getContext();
        if (context == null) {
            // Without a context nothing is asked of the system, and the cached place, possibly
            // null, is returned.
            return lastLocation;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location known = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (known != null) {
                // A null last-known place keeps the older cached one rather than clearing it.
                lastLocation = known;
            }
            if (!listening && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Updates come at most every 60000 ms with no minimum distance and are delivered
                // on the main looper, whatever thread calls this.
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, this, Looper.getMainLooper());
                listening = true;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or no network provider: the place stays unknown
        }
        return lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public synchronized void stopLocationUpdates() {
        Context context = SdkContext.getContext();
        // Nothing is removed when fetchLocation never registered.
        if (listening && context != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        }
        listening = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    /**
     * Status and provider changes are ignored; lastLocation keeps its last value.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
