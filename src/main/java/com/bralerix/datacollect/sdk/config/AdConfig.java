/*
 * Ad reporting settings kept in one shared instance. saveConfig copies the server JSON into the
 * fields and the META_INFO preferences, init restores them on start, and isSend and getNetConfig
 * read them. Only the net value of env is persisted, so after a restart ad_env holds that single
 * key.
 */
package com.bralerix.datacollect.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.datacollect.sdk.common.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig implements Config {
    private static AdConfig ad = new AdConfig();

    public static AdConfig getInstance() {
        return ad;
    }

    private AdConfig() {
        try {
            // Seeds net as 0 so getNetConfig answers 0 before init or saveConfig have run.
            ad_env.put("net", 0);
        } catch (JSONException ignored) {
        }
    }

    public boolean ad_switch = true;
    public boolean ad_listen_apps = true;
    public JSONObject ad_env = new JSONObject();


    @Override
    public boolean isSend(Context ctx) {
        return ad_switch;
    }

    @Override
    public void saveConfig(Context ctx, JSONObject ad) {
        SharedPreferences sp = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        try {
            ad_switch = (ad.getInt("switch") == 1);
            editor.putBoolean("ad_switch", ad_switch);
            // listen_apps is read and stored before the switch check, so it is kept even when ads
            // are switched off.
            ad_listen_apps = (ad.getInt("listen_apps") == 1);
            editor.putBoolean("ad_listen_apps", ad_listen_apps);

            if (!ad_switch) {
                editor.apply();
                return;
            }

            // A missing env or net throws here; the switch values put above are still written by
            // the apply call after the catch.
            ad_env = ad.getJSONObject("env");
            editor.putInt("ad_env_net", ad_env.getInt("net"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        editor.apply();
    }

    @Override
    public void init(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        ad_switch = sp.getBoolean("ad_switch", ad_switch);
        ad_listen_apps = sp.getBoolean("ad_listen_apps", ad_listen_apps);
        // With ads off, ad_env keeps its in-memory value, which is the constructor default unless
        // saveConfig replaced it.
        if (!ad_switch) {
            return;
        }

        try {
            int net = sp.getInt("ad_env_net", 0);
            ad_env = new JSONObject().put("net", net);
        } catch (JSONException e) {
            if (CommonUtil.verbose()) {
                CommonUtil.printErrorLog("FATAL EXCEPIOTN AdConfig", e.getMessage());
            }
        }
    }

    @Override
    public int getNetConfig() {
        try {
            if (ad_env == null) {
                return 0;
            }
            return ad_env.getInt("net");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
