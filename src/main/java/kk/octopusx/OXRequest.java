package kk.octopusx;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.ixvonix.lib.AdConfig2;
import com.ixvonix.lib.AdNetworkClient;
import com.ixvonix.lib.ConfigManager;
import com.ixvonix.lib.DeviceInfo;
import com.ixvonix.lib.SdkUtils;

public class OXRequest {
    public String app_name;
    public String app_bundle;
    public String app_key;
    public String app_ver;
    public String auid;
    public String at;
    public Long ts;
    public String os;
    public String osv = "";
    public String device_id;
    public String mac;
    public String lang;
    public String ifa;
    public String sign;
    public Double geo_lat;
    public Double geo_lon;
    public String mccmnc;

    public String make;
    public String model;
    public String ua;
    public String carrier;
    public String cab;
    public Integer device_type;
    public Integer network;
    public Integer dw;
    public Integer dh;

    public Integer user_yob;
    public String user_gender;

    public Integer test;
    public String rt = "sdk";
    public String ver = "1.1.9";

    public OXRequest() {
        this.os = "Android";
    }

    public static OXRequest onBuild(Context context, String placementId, String auid) {
        OXRequest request = new OXRequest();
        request.at = placementId;
        request.auid = auid;
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        request.app_key = deviceInfo.key;
        request.app_name = deviceInfo.appName;
        request.app_bundle = deviceInfo.packageName;
        ConfigManager.Cab cab = ConfigManager.getInstance().config.cab;
        if (cab != null && cab.enabled) {
            request.cab = cab.value;
        }
        request.app_ver = deviceInfo.appVersion;
        request.osv = deviceInfo.osVersion;
        if (deviceInfo.advertisingInfo != null) {
            request.ifa = deviceInfo.advertisingInfo.getId();
        }
        request.ua = AdNetworkClient.getInstance().userAgent;
        Location location = SdkUtils.getLocation(context);
        if (location != null) {
            request.geo_lon = location.getLongitude();
            request.geo_lat = location.getLatitude();
        }
        DeviceInfo.DeviceType deviceType = deviceInfo.deviceType;
        if (deviceType != null) {
            request.device_type = Integer.valueOf(deviceType.code);
        }
        request.make = deviceInfo.manufacturer;
        request.model = deviceInfo.model;
        request.carrier = deviceInfo.networkOperatorName;
        String operator = deviceInfo.operatorCode;
        if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
            operator = operator.substring(0, 3) + "-" + operator.substring(3);
            request.mccmnc = operator;
        }

        request.mac = deviceInfo.advertisingId;
        request.device_id = deviceInfo.androidId;
        request.network = Integer.valueOf(deviceInfo.getNetworkType().code);
        request.dw = deviceInfo.screenWidth;
        request.dh = deviceInfo.screenHeight;

        request.lang = DeviceInfo.getLanguage2(context);
        request.ts = System.currentTimeMillis();
        if (AdConfig2.getInstance().isTestMode()) {
            request.test = 1;
        }
        return request;
    }

    public void createSign() {
        String secret = DeviceInfo.peekInstance().secret;
        this.sign = SdkUtils.sign(this, secret);
    }

    public OXRequest onMale() {
        this.user_gender = "M";
        return this;
    }

    public OXRequest onFemale() {
        this.user_gender = "F";
        return this;
    }

    public OXRequest onYob(int year) {
        this.user_yob = year;
        return this;
    }
}
