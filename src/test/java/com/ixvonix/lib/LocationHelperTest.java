package com.ixvonix.lib;

import static com.android.launcher3.weatherclock.WeatherActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    private final List<String> places = new ArrayList<>();
    private int failures;
    private final LocationHelper.LocationListener listener = new LocationHelper.LocationListener() {
        @Override public void onLocationUpdated(String location) { places.add(location); }

        @Override public void onLocationFailed() { failures++; }
    };

    @Before
    public void setUp() {
        MiscPreferences.getInstance().setLastLocationLatitude("");
        MiscPreferences.getInstance().setLastLocationLongitude("");
        LocationHelper.INSTANCE.addListener(listener);
    }

    @After
    public void tearDown() {
        LocationHelper.INSTANCE.removeListener(listener);
    }

    /** Puts the device at the given place on every provider. */
    static void placeDevice(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, location);
        }
    }

    @Test
    public void fixIsSavedForWeatherAndNamedToListeners() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        placeDevice(35.68, 139.69);

        LocationHelper.INSTANCE.requestLocationUpdate();
        waitFor(() -> !places.isEmpty());

        assertEquals("35.68", MiscPreferences.getInstance().getLastLocationLatitude());
        assertEquals("139.69", MiscPreferences.getInstance().getLastLocationLongitude());
        // The host's geocoder knows no names, so the place is named by its coordinates.
        assertEquals("35.68, 139.69", places.get(0));
        assertEquals(0, failures);
    }

    @Test
    public void withoutPermissionListenersHearFailureAndNothingIsSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        placeDevice(35.68, 139.69);

        LocationHelper.INSTANCE.requestLocationUpdate();

        assertEquals(1, failures);
        assertEquals(0, places.size());
        assertEquals("", MiscPreferences.getInstance().getLastLocationLatitude());
    }

    @Test
    public void firstCallbackStartsALocationRequest() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        placeDevice(51.5, -0.12);
        final int[] updates = {0};
        LocationHelper.LocationCallback callback = new LocationHelper.LocationCallback() {
            @Override public void onLocationUpdated() { updates[0]++; }

            @Override public void onAdminLocationUpdated(String adminLocation) { }
        };
        LocationHelper.Companion.addLocationListener(callback);
        LocationHelper.Companion.addLocationListener(callback);
        waitFor(() -> updates[0] > 0);
        LocationHelper.Companion.removeLocationListener(callback);

        assertEquals(1, updates[0]);
        assertEquals("51.5", MiscPreferences.getInstance().getLastLocationLatitude());
    }
}
