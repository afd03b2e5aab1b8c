package com.ixvonix.lib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.TreeMap;

/** Helpers of the own ad network's requests: where the device is, and the request's signature. */
public final class SdkUtils {
    private SdkUtils() {
    }

    /** The newest last known location of any provider, or null without location permission. */
    public static Location getLocation(Context context) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * MD5 (hex) of the request's set fields other than sign, as key=value pairs sorted by key and
     * joined with '&', followed by the secret.
     */
    public static String sign(Object request, String secret) {
        try {
            JSONObject json = new JSONObject(JsonSerializer2.toJson(request));
            TreeMap<String, String> sorted = new TreeMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("sign")) {
                    sorted.put(key, json.getString(key));
                }
            }
            StringBuilder text = new StringBuilder();
            for (String key : sorted.keySet()) {
                text.append(text.length() > 0 ? "&" : "").append(key).append('=').append(sorted.get(key));
            }
            text.append(secret);
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
