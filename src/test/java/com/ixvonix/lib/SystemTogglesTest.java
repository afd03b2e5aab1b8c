package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemTogglesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADMIN);
    }

    @Test
    public void wifiIsReadAndSwitchedOnTheDevice() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        assertFalse(SystemToggles.isWifiOn(app));
        SystemToggles.setWifi(app, true);
        assertTrue(wifi.isWifiEnabled());
        assertTrue(SystemToggles.isWifiOn(app));
    }

    @Test
    public void bluetoothIsReadAndSwitchedOnTheDevice() {
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        manager.getAdapter().disable();
        assertFalse(SystemToggles.isBluetoothOn(app));
        SystemToggles.setBluetooth(app, true);
        assertTrue(manager.getAdapter().isEnabled());
        assertTrue(SystemToggles.isBluetoothOn(app));
        SystemToggles.setBluetooth(app, false);
        assertFalse(SystemToggles.isBluetoothOn(app));
    }

    @Test
    public void ringerAndVibrateAreRingerModes() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SystemToggles.setVibrate(app, true);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertTrue(SystemToggles.isVibrateOn(app));
        assertFalse(SystemToggles.isRingerOn(app));
        SystemToggles.setRinger(app, false);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        SystemToggles.setRinger(app, true);
        assertTrue(SystemToggles.isRingerOn(app));
        assertFalse(SystemToggles.isVibrateOn(app));
    }

    @Test
    public void rotationAndBrightnessAreSystemSettings() {
        SystemToggles.setAutoRotate(app, true);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertTrue(SystemToggles.isAutoRotate(app));
        SystemToggles.setAutoBrightness(app, true);
        assertTrue(SystemToggles.isAutoBrightness(app));
        SystemToggles.setAutoBrightness(app, false);
        assertFalse(SystemToggles.isAutoBrightness(app));
        // The raw brightness is kept within 0..255.
        SystemToggles.setBrightness(app, 300);
        assertEquals(255, SystemToggles.getBrightness(app));
        SystemToggles.setBrightness(app, 128);
        assertEquals(128, SystemToggles.getBrightness(app));
    }

    @Test
    public void theHotspotIsLeftToTheSystemScreen() {
        SystemToggles.setHotspot(app, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertFalse(SystemToggles.isHotspotOn(app));
    }

    @Test
    public void flashlightFollowsTheCameraFlashFeature() {
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, false);
        assertFalse(SystemToggles.hasFlashlight(app));
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, true);
        assertTrue(SystemToggles.hasFlashlight(app));
    }
}
