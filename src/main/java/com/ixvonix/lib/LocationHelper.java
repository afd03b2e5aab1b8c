package com.ixvonix.lib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device's place: asks the location service for a fix, keeps the last coordinates in
 * MiscPreferences (where the weather requests read them) and tells its listeners the place name.
 */
public final class LocationHelper {
    public static final String TAG = "LocationHelper";
    public static final LocationHelper INSTANCE = new LocationHelper();
    public static final Companion Companion = new Companion();

    /** Screens that show the place. */
    public interface LocationListener {
        void onLocationUpdated(String location);

        void onLocationFailed();
    }

    /** Services that refresh when the place changes. */
    public interface LocationCallback {
        void onLocationUpdated();

        void onAdminLocationUpdated(String adminLocation);
    }

    private final List<LocationListener> listeners = new ArrayList<>();
    private final List<LocationCallback> callbacks = new ArrayList<>();
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final android.location.LocationListener fixListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationHelper() {
    }

    private static Context context() {
        return LauncherApplication.getInstance();
    }

    private static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The best enabled location provider, or null when location is switched off. */
    public String getProvider() {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        return lm.getBestProvider(criteria, true);
    }

    public void addListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Uses the last known fix at once, then asks for one fresh fix. Without permission or provider
     * the listeners hear onLocationFailed.
     */
    public void requestLocationUpdate() {
        Context context = context();
        String provider = getProvider();
        if (!hasPermission(context) || provider == null) {
            notifyFailed();
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = lm.getLastKnownLocation(provider);
            if (last != null) {
                onLocation(last);
            }
            lm.requestSingleUpdate(provider, fixListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.error(TAG, "requestLocationUpdate: " + e);
            notifyFailed();
        }
    }

    private void notifyFailed() {
        for (LocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationFailed();
        }
    }

    void onLocation(Location location) {
        MiscPreferences.getInstance().setLastLocationLatitude(String.valueOf(location.getLatitude()));
        MiscPreferences.getInstance().setLastLocationLongitude(String.valueOf(location.getLongitude()));
        geocodeExecutor.execute(() -> {
            String name = placeName(location);
            mainHandler.post(() -> {
                for (LocationCallback callback : new ArrayList<>(callbacks)) {
                    callback.onLocationUpdated();
                    callback.onAdminLocationUpdated(name);
                }
                for (LocationListener listener : new ArrayList<>(listeners)) {
                    listener.onLocationUpdated(name);
                }
            });
        });
    }

    /** The locality (or admin area) from the geocoder; the coordinates when it knows none. */
    static String placeName(Location location) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(context(), Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (!TextUtils.isEmpty(address.getLocality())) return address.getLocality();
                    if (!TextUtils.isEmpty(address.getAdminArea())) return address.getAdminArea();
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "geocoder: " + e);
        }
        return String.format(Locale.US, "%.2f, %.2f", location.getLatitude(), location.getLongitude());
    }

    public static final class Companion {
        /** The first callback starts a location request. */
        public void addLocationListener(LocationCallback callback) {
            if (!INSTANCE.callbacks.contains(callback)) {
                INSTANCE.callbacks.add(callback);
                if (INSTANCE.callbacks.size() == 1) {
                    INSTANCE.requestLocationUpdate();
                }
            }
        }

        public void removeLocationListener(LocationCallback callback) {
            INSTANCE.callbacks.remove(callback);
            if (INSTANCE.callbacks.isEmpty()) {
                LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
                if (lm != null) {
                    lm.removeUpdates(INSTANCE.fixListener);
                }
            }
        }
    }
}
