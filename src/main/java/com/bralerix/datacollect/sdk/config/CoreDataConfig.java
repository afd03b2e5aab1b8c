/*
 * Controls core usage statistics: a switch, a send interval and a net setting loaded from and
 * saved to the CORE_INFO preferences, plus six named counters. Four counters are incremented
 * straight into storage through CommonUtil, while emoji clicks and key strokes are counted in
 * memory and only added to storage by flushEmojiAndKeyClick. flushCoreCount then reads all six
 * stored counters into a Bundle and zeroes them, so calling flushEmojiAndKeyClick first is what
 * puts the in-memory counts into that Bundle.
 */
package com.bralerix.datacollect.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.StringDef;

import com.bralerix.datacollect.sdk.common.CommonUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreDataConfig implements Config {

    private static CoreDataConfig sInstance = new CoreDataConfig();

    public static CoreDataConfig getInstance() {
        return sInstance;
    }

    public boolean core_switch = true;
    public long core_interval = 43200000L;
    private JSONObject core_env;

    /**
     * In-memory counts for EMOJI_CLICK and KEY_STROKE; clearData does not touch them, so they wait
     * for the next flushEmojiAndKeyClick.
     */
    private int mCoreDataCountEmojiClick = 0;
    private int mCoreDataCountKeyStroke = 0;

    @StringDef({KEYBOARD_POPUP, EMOJI_CLICK, KEY_STROKE, PUSH_RECEIVE,
            NOTIFICATION_CLICK, MAINAPP_ENTRANCE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CoreDataKey{}

    public static final String CORE_DATA_LAYOUT = "system";
    public static final String CORE_DATA_OPERATE = "item";
    public static final String CORE_DATA_ITEM = "stat";

    public static final String KEYBOARD_POPUP = "core_count_keyboard_popup";
    public static final String EMOJI_CLICK = "core_count_emoji_click";
    public static final String KEY_STROKE = "core_count_key_stroke";
    public static final String PUSH_RECEIVE = "core_count_push_receive";
    public static final String NOTIFICATION_CLICK = "core_count_notification_click";
    public static final String MAINAPP_ENTRANCE = "core_count_mainapp_entrance";

    public static final String SP_LAST_CORE_DATA_POST_TIME  = "sp_last_coredata_post_time";
    public static final String SP_LAST_CORE_DATA_RECORD_TIME  = "sp_last_coredata_record_time";
    /**
     * Order in which the counters are written to the Bundle and zeroed by clearData.
     */
    public static final String[] CORE_DATA_KEYS = new String[] { KEYBOARD_POPUP, EMOJI_CLICK,
            KEY_STROKE, PUSH_RECEIVE, NOTIFICATION_CLICK, MAINAPP_ENTRANCE };

    private CoreDataConfig() {
       //DO NOTHING HERE
    }

    /**
     * Context used for all counter storage; it is set by init or, if still null, by the first
     * persisted coreCount call, and it must be set before flushCoreCount, flushEmojiAndKeyClick or
     * clearData run.
     */
    private Context mContext;

    /**
     * 初始化 配置表
     * @param ctx
     */
    @Override
    public void init(Context ctx) {
        mContext = ctx;
        SharedPreferences sp = ctx.getSharedPreferences("CORE_INFO", Context.MODE_PRIVATE);
        core_switch = sp.getBoolean("core_switch", core_switch);
        // Unlike the META_INFO configs, the interval and net are loaded here whether or not the
        // switch is on.
        core_interval = sp.getLong("core_interval", core_interval);
        try {
            int net = sp.getInt("core_env_net", 0);
            core_env = new JSONObject().put("net", net);
        } catch (JSONException e) {
            if (CommonUtil.verbose()) {
                CommonUtil.printErrorLog("FATAL EXCEPTION Core Config", e.getMessage());
            }
        }
    }

    public void coreCount(Context context, @CoreDataKey String key) {
        switch (key) {
            case KEYBOARD_POPUP:
            case PUSH_RECEIVE:
            case NOTIFICATION_CLICK:
            case MAINAPP_ENTRANCE:
                if (mContext == null) {
                    mContext = context;
                }
                // Read, add one, write back: a stored 4 for KEYBOARD_POPUP becomes 5. Keys outside
                // the six names fall to default and are ignored.
                int count = CommonUtil.getInt(mContext,0, key);
                count++;
                CommonUtil.saveInt(mContext,count, key);
                break;
            case EMOJI_CLICK:
                mCoreDataCountEmojiClick++;
                break;
            case KEY_STROKE:
                mCoreDataCountKeyStroke ++;
                break;
            default:
                break;
        }
    }

    public Bundle flushCoreCount() {
        Bundle bundle = new Bundle();
        for (int i =0 ; i < CORE_DATA_KEYS.length; i++) {
            bundle.putString(CORE_DATA_KEYS[i], String.valueOf(
                    CommonUtil.getInt(mContext, 0, CORE_DATA_KEYS[i])));
        }

        // clear data
        clearData();
        return bundle;
    }

    public void flushEmojiAndKeyClick() {
        int emojiClickCount = CommonUtil.getInt(mContext,0, EMOJI_CLICK);
        // Adds the pending in-memory clicks to the stored total, so a stored 10 plus 3 pending
        // saves 13, then zeroes the pending count so it is not added twice.
        emojiClickCount += mCoreDataCountEmojiClick;
        CommonUtil.saveInt(mContext, emojiClickCount, EMOJI_CLICK);
        mCoreDataCountEmojiClick = 0;

        int keyStrokeCount = CommonUtil.getInt(mContext, 0,KEY_STROKE);
        keyStrokeCount +=mCoreDataCountKeyStroke;
        mCoreDataCountKeyStroke =0;
        CommonUtil.saveInt(mContext, keyStrokeCount,KEY_STROKE);
    }

    public void clearData(){
        for (int i = 0 ; i< CORE_DATA_KEYS.length; i++){
            CommonUtil.saveInt(mContext, 0, CORE_DATA_KEYS[i]);
        }
    }

    @Override
    public int getNetConfig(){
        try {
            if (core_env == null) {
                return 0;
            }
            // getInstance() returns this same single instance, so the null check above covers this
            // read; a missing net key yields 0.
            return getInstance().core_env.getInt("net");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean isSend(Context ctx) {
        return core_switch;
    }

    @Override
    public void saveConfig(Context ctx, JSONObject core) {
        SharedPreferences sp = ctx.getSharedPreferences("CORE_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        try {
            core_switch = (core.getInt("switch") == 1);
            editor.putBoolean("core_switch", core_switch);

            if (!core_switch) {
                editor.apply();
                return;
            }

            // The server interval is multiplied by 1000 as a long, so 43200 becomes 43200000, the
            // default value.
            core_interval = core.getInt("interval") * 1000L;
            editor.putLong("core_interval", core_interval);
            core_env = core.getJSONObject("env");
            editor.putInt("core_env_net", core_env.getInt("net"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        editor.apply();
    }
}
