/*
 * Gathers device, app, display, carrier and identifier facts into one process-wide instance built
 * by getInstance, and classifies the current connection on demand in getNetworkType. The
 * constructor reads everything synchronously except the advertising id info. A background task
 * fills that in later, and only when the Play Store package is installed, so advertisingInfo can
 * stay null for a while or for good. Many fields stay null when a service, permission or manifest
 * entry is missing. DeviceType and NetworkType pair each constant with a numeric code.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Locale;

public class DeviceInfo {
    /**
     * Written only inside the synchronized block of getInstance; volatile lets the unlocked first
     * reads in getInstance and peekInstance see a fully built object.
     */
    public static volatile DeviceInfo instance;
    public String advertisingId;
    /**
     * Set from the background task through setAdvertisingInfo; stays null without the Play Store
     * or when the lookup throws.
     */
    public AdvertisingIdClient.Info advertisingInfo = null;
    public final Context appContext;
    public final ConnectivityManager connectivityManager;
    public final String manufacturer;
    public final String model;
    public final String product;
    public final String osVersion;
    public final DeviceType deviceType;
    public final int screenWidth;
    public final int screenHeight;
    public final float density;
    public final String libraryVersion;
    public final String appVersion;
    public final String packageName;
    /**
     * Filled from the manifest application meta-data keys OX_KEY and OX_SECRET; null when the
     * bundle or a key is absent or the package lookup fails.
     */
    public String key;
    public String secret;
    public String appName;
    public String operatorCode;
    public String networkOperatorCode;
    /**
     * Set only on a CDMA phone with a ready SIM, otherwise null.
     */
    public String simOperatorCode;
    public String networkCountry;
    public String simCountry;
    public String networkOperatorName;
    public String simOperatorName;
    public String androidId;

    public DeviceInfo(@NonNull Context context) {
        // Only the application context is stored, so the long-lived instance holds no reference to
        // the caller's context; system services below are still fetched from the caller's context.
        appContext = context.getApplicationContext();
        boolean hasPlayStore = true;
        try {
            // Probes for the Play Store package; the exception for a missing package, or any other
            // exception, clears hasPlayStore.
            appContext.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            hasPlayStore = false;
        }
        // The advertising id is only requested when the Play Store is installed
        if (hasPlayStore) {
            // The lookup runs on BackgroundExecutor, so the constructor returns before
            // advertisingInfo is set; each of the three caught exceptions is printed and leaves
            // the field null.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        setAdvertisingInfo(DeviceInfo.this, AdvertisingIdClient.getAdvertisingIdInfo(getAppContext(DeviceInfo.this)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        product = Build.PRODUCT;
        osVersion = Build.VERSION.RELEASE;
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        DeviceType type;
        // Maps the UI mode to a DeviceType, e.g. UI_MODE_TYPE_TELEVISION gives CONNECTED_TV with
        // code 3, while VR headset and car modes share CONNECTED_DEVICE.
        if (uiModeManager != null) {
            int currentModeType = uiModeManager.getCurrentModeType();
            if (currentModeType == Configuration.UI_MODE_TYPE_APPLIANCE) {
                type = DeviceType.SET_TOP_BOX;
            } else if (currentModeType == Configuration.UI_MODE_TYPE_DESK) {
                type = DeviceType.PERSONAL_COMPUTER;
            } else if (currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                type = DeviceType.CONNECTED_TV;
            } else if (currentModeType == Configuration.UI_MODE_TYPE_VR_HEADSET || currentModeType == Configuration.UI_MODE_TYPE_CAR) {
                type = DeviceType.CONNECTED_DEVICE;
            } else if (currentModeType == Configuration.UI_MODE_TYPE_NORMAL) {
                // Masking keeps only the size bits of screenLayout, and the size constants rise
                // from small to xlarge, so large and xlarge screens count as TABLET and small,
                // normal or undefined as PHONE.
                type = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DeviceType.TABLET : DeviceType.PHONE;
            } else {
                type = null;
            }
        } else {
            type = null;
        }
        // Null when the UiModeManager is missing or the mode is not one of those listed, so
        // readers of deviceType must handle null.
        deviceType = type;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Captured once at construction; later rotation or resizing is not reflected in these
        // final fields.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        libraryVersion = "1.1.9";
        // getAppVersion returns null on any failure, so appVersion may be null.
        appVersion = getAppVersion(appContext);
        PackageManager packageManager = appContext.getPackageManager();
        packageName = context.getPackageName();
        ApplicationInfo info = null;
        try {
            // Without GET_META_DATA, metaData is not filled in.
            info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, leaving key and secret
            // null.
            if (info.metaData != null) {
                key = (String) info.metaData.get("OX_KEY");
                secret = (String) info.metaData.get("OX_SECRET");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // key, secret and app name stay unset
        }
        if (info != null) {
            // Runs only when getApplicationInfo succeeded; otherwise appName stays null.
            appName = (String) packageManager.getApplicationLabel(info);
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // getNetworkOperator gives the numeric MCC+MNC of the registered network; both fields
            // start from it.
            operatorCode = telephonyManager.getNetworkOperator();
            networkOperatorCode = telephonyManager.getNetworkOperator();
            // Only a CDMA phone with a ready SIM switches operatorCode from the network operator
            // to the SIM operator.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                operatorCode = telephonyManager.getSimOperator();
                simOperatorCode = telephonyManager.getSimOperator();
            }
            // Both calls return ISO country codes, which may be empty when the network or SIM is
            // unavailable.
            networkCountry = telephonyManager.getNetworkCountryIso();
            simCountry = telephonyManager.getSimCountryIso();
            // A SecurityException from either name lookup clears both names instead of escaping
            // the constructor.
            try {
                networkOperatorName = telephonyManager.getNetworkOperatorName();
                // The SIM operator name is read only with a ready SIM, so it stays null otherwise.
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    simOperatorName = telephonyManager.getSimOperatorName();
                }
            } catch (SecurityException e) {
                networkOperatorName = null;
                simOperatorName = null;
            }
        }
        // Reads the ANDROID_ID secure setting through the caller's content resolver.
        androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    /**
     * Static accessors let the anonymous background Runnable read the context and store its
     * result.
     */
    public static Context getAppContext(DeviceInfo deviceInfo) {
        return deviceInfo.appContext;
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static AdvertisingIdClient.Info setAdvertisingInfo(DeviceInfo deviceInfo, AdvertisingIdClient.Info advertisingInfo) {
        deviceInfo.advertisingInfo = advertisingInfo;
        return advertisingInfo;
    }

    @NonNull
    public final NetworkType getNetworkType() {
        // Without ACCESS_NETWORK_STATE the ConnectivityManager queries below would throw a
        // SecurityException, so the method answers UNKNOWN before making them.
        if (!PermissionUtils.hasPermission(this.appContext, "android.permission.ACCESS_NETWORK_STATE")) {
            return NetworkType.UNKNOWN;
        }
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as UNKNOWN.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        // getAllNetworks and NetworkCapabilities only exist from Lollipop, so older releases check
        // the type of the active network instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NetworkType.ETHERNET;
            }
        } else {
            // Scans every network, not only the active one, so any network with the Ethernet
            // transport yields ETHERNET even while Wi-Fi is the active one.
            for (Network network : this.connectivityManager.getAllNetworks()) {
                NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return NetworkType.ETHERNET;
                }
            }
        }
        // Wi-Fi is checked before mobile, so when both report connected the result is WIFI.
        NetworkInfo wifiInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return NetworkType.WIFI;
        }
        NetworkInfo mobileInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A connected active network that is neither Ethernet, Wi-Fi nor mobile, such as
        // Bluetooth, also yields UNKNOWN here.
        if (mobileInfo == null || !mobileInfo.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        // Example: an LTE subtype gives CELL_4G with code 6; HSPAP is grouped with LTE as 4G, and
        // subtypes not listed, such as NR, give CELL_UNKNOWN.
        switch (mobileInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.CELL_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkType.CELL_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.CELL_4G;
            default:
                return NetworkType.CELL_UNKNOWN;
        }
    }

    /**
     * Returns the instance without creating it, so the result is null until getInstance has run
     * once; a null first read is retried under the class lock.
     */
    @Nullable
    public static DeviceInfo peekInstance() {
        DeviceInfo deviceInfo = instance;
        if (deviceInfo == null) {
            synchronized (DeviceInfo.class) {
                deviceInfo = instance;
            }
        }
        return deviceInfo;
    }

    /**
     * Double-checked locking: only the first caller's context builds the instance, and later
     * contexts are ignored.
     */
    @NonNull
    public static DeviceInfo getInstance(@NonNull Context context) {
        DeviceInfo deviceInfo = instance;
        if (deviceInfo == null) {
            synchronized (DeviceInfo.class) {
                deviceInfo = instance;
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo(context);
                    instance = deviceInfo;
                }
            }
        }
        return deviceInfo;
    }

    /**
     * Prefers the language of the resources' configuration locale and falls back to the default
     * locale's when that is null or blank; e.g. a configuration locale of fr_CA gives "fr".
     */
    @NonNull
    public static String getLanguage2(@NonNull Context context) {
        String defaultLanguage = Locale.getDefault().getLanguage().trim();
        Locale configLocale = context.getResources().getConfiguration().locale;
        return configLocale != null && !configLocale.getLanguage().trim().isEmpty() ? configLocale.getLanguage().trim() : defaultLanguage;
    }

    /**
     * Any exception, including a package that cannot be found, yields null; versionName itself is
     * also null when the manifest declares none.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Codes run from 2 to 7; a null deviceType carries no code.
     */
    public enum DeviceType {
        PERSONAL_COMPUTER(2),
        CONNECTED_TV(3),
        PHONE(4),
        TABLET(5),
        CONNECTED_DEVICE(6),
        SET_TOP_BOX(7);

        public int code;

        DeviceType(int code) {
            this.code = code;
        }
    }

    /**
     * Codes run from 0 for UNKNOWN to 6 for CELL_4G, in the order getNetworkType's checks and
     * subtype groups produce them.
     */
    public enum NetworkType {
        UNKNOWN(0),
        ETHERNET(1),
        WIFI(2),
        CELL_UNKNOWN(3),
        CELL_2G(4),
        CELL_3G(5),
        CELL_4G(6);

        public int code;

        NetworkType(int code) {
            this.code = code;
        }
    }
}
