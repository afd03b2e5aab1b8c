/*
 * Keeps the error reporting switch and net setting in one shared instance. saveConfig writes them
 * to META_INFO, init reads them back, and isSend and getNetConfig expose them. While the switch is
 * off, env is neither stored nor reloaded.
 */
package com.bralerix.datacollect.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.datacollect.sdk.common.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorConfig implements Config {

    private static ErrorConfig error = new ErrorConfig();

    public static ErrorConfig getInstance(){
        return error;
    }

    private ErrorConfig(){
        try {
            // Gives env a net of 0 so getNetConfig returns 0 before any config is loaded.
            error_env.put("net", 0);
        } catch (JSONException ignored) {
        }
    }

    public boolean error_switch = true;
    public JSONObject error_env = new JSONObject();

    @Override
    public boolean isSend(Context ctx){
        return error_switch;
    }

    @Override
    public void saveConfig(Context ctx, JSONObject error) {
        SharedPreferences sp = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        try {
            error_switch = (error.getInt("switch") == 1);
            editor.putBoolean("error_switch", error_switch);
            if (!error_switch) {
                editor.apply();
                return;
            }

            // The whole env object from the server is kept in memory, but only its net value is
            // persisted; after a restart init rebuilds env with net alone.
            error_env = error.getJSONObject("env");
            editor.putInt("error_env_net", error_env.getInt("net"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        editor.apply();
    }

    @Override
    public void init(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        error_switch = sp.getBoolean("error_switch", error_switch);
        // With the switch off, the stored net is skipped and error_env keeps its current value.
        if (!error_switch) {
            return;
        }

        try {
            int net = sp.getInt("error_env_net", 0);
            error_env = new JSONObject().put("net", net);
        } catch (JSONException e) {
            if (CommonUtil.verbose()) {
                CommonUtil.printErrorLog("FATAL EXCEPIOTN ErrorConfig", e.getMessage());
            }
        }
    }

    @Override
    public int getNetConfig(){
        try {
            if (error_env == null) {
                return 0;
            }
            // A missing net key is caught and reported as 0.
            return getInstance().error_env.getInt("net");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
