/*
 * Holds the event data switch and config id, which saveConfig persists in META_INFO and init
 * restores. Each isSend call first checks whether the daily counters should roll over to a new
 * period.
 */
package com.bralerix.datacollect.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.datacollect.sdk.common.CommonUtil;
import com.bralerix.datacollect.sdk.object.AgentData;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConfig implements Config {

    private static DataConfig data = new DataConfig();

    public static DataConfig getInstance() {
        return data;
    }

    public boolean dataSwitch = true;

    public int dataConfigId = 0;

    /**
     * Starts a new day period once more than AgentData.dayTime has passed since the stored start.
     * It stores now as the new start, zeroes the three daily totals and clears both overflow
     * flags. With a start at t, a check at t plus dayTime plus 1 resets; a check at exactly t plus
     * dayTime does not.
     */
    public static void checkday(final Context ctx){
        long timedis = System.currentTimeMillis() - AgentData.getDaydatastarttime();
        if (timedis > AgentData.dayTime) {
            CommonUtil.saveLong(ctx, System.currentTimeMillis(),"DAY_DATA_START");
            CommonUtil.saveInt(ctx, 0,"DAY_DATA_TOTAL");
            CommonUtil.saveInt(ctx, 0,"DAY_WORD_DATA_TOTAL");
            CommonUtil.saveInt(ctx, 0,"DAY_EVENT_DATA_TOTAL");
            CommonUtil.saveBoolean(ctx, false,"DAY_EVENT_OVER_FLOW");
            CommonUtil.saveBoolean(ctx, false,"DAY_WORD_OVER_FLOW");

        }
    }

    @Override
    public boolean isSend(Context ctx) {
        // 每次检查是否为 新的一天了:清除所有数据
        DataConfig.checkday(ctx);
        // 判断是否event数据要发送
        return dataSwitch;
    }

    @Override
    public void saveConfig(Context ctx, JSONObject data) {
        SharedPreferences sp = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        try {
            dataSwitch = (data.getInt("switch") == 1);
            editor.putBoolean("data_switch", dataSwitch);
            // If conf_id is missing, the switch put above is still applied after the catch and
            // dataConfigId keeps its old value.
            dataConfigId = data.getInt("conf_id");
            editor.putInt("data_config_id", dataConfigId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    @Override
    public void init(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        dataSwitch = sp.getBoolean("data_switch", dataSwitch);
        dataConfigId = sp.getInt("data_config_id", dataConfigId);
    }

    @Override
    public int getNetConfig() {
        return 0;
    }
}
