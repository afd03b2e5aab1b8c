/*
 * Holds the A/B test switch and interval as one process-wide instance. saveConfig takes the values
 * from a server JSON object and writes them to the META_INFO preferences, init reloads them from
 * there, and isSend reports the switch. The interval is only read or stored while the switch is
 * on.
 */
package com.bralerix.datacollect.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ABTestConfig implements Config {

    private static ABTestConfig abtest = new ABTestConfig();

    public static ABTestConfig getInstance() {
        return abtest;
    }

    private ABTestConfig() {
    }

    public boolean ab_switch = false;
    /**
     * Default interval, in the unit saveConfig produces by multiplying the server value by 1000; a
     * server value of 21600 would give this same number.
     */
    public int ab_interval = 21600000;


    @Override
    public boolean isSend(Context ctx) {
        return ab_switch;
    }

    @Override
    public void saveConfig(Context ctx, JSONObject ab) {
        SharedPreferences sp = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        try {
            ab_switch = (ab.getInt("switch") == 1);
            editor.putBoolean("ab_switch", ab_switch);
            if (!ab_switch) {
                editor.apply();
                return;
            }
            ab_interval = ab.getInt("interval") * 1000;
            editor.putInt("ab_interval", ab_interval);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    @Override
    public void init(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        ab_switch = sp.getBoolean("ab_switch", ab_switch);
        if (!ab_switch) {
            return;
        }

        ab_interval = sp.getInt("ab_interval", ab_interval);
    }

    @Override
    public int getNetConfig() {
        return 0;
    }
}
