/*
 * Keeps the event-upload policy in one shared instance: the on/off switch, send interval, line
 * count, daily size threshold, network setting, and per-id include, exclude and sampling tables.
 * saveConfig applies a server JSON object to these fields and writes them to the "META_INFO"
 * preferences. init reads them back from those preferences at start-up. When no stored sampling
 * pair survives, init uses ratios read from a bundled asset properties file. isSend and
 * getNetConfig read the current fields to decide whether events go out and which network setting
 * applies.
 */
package com.bralerix.datacollect.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.datacollect.sdk.common.CommonUtil;
import com.bralerix.datacollect.sdk.object.AgentData;
import com.bralerix.datacollect.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventConfig implements Config {

    public boolean event_switch  = true;
    /**
     * Held in milliseconds. The default 6 * 3600 * 1000 = 21,600,000 ms is six hours, and
     * saveConfig converts the server's seconds into this unit.
     */
    public int     event_interval  = 6 * 3600 * 1000;  // time interval for event sending
    public int     event_lines  = 200;               // event lines for event sending
    /**
     * Compared in isSend against AgentData.getDayeventdatatotal(). The default 200 * 1024 =
     * 204,800, while a server value is stored exactly as received, without scaling.
     */
    public int     event_size_threshold = 200* 1024;       //daily视角event数据大小阈值
    /**
     * Set from the asset's version_code entry in loadEventSampling and only used for logging.
     */
    private String properties_versionCode = null;


    /**
     * Only the "net" key is read back; the constructor seeds it with 1.
     */
    public JSONObject event_env = new JSONObject();

    public Set<String> event_oid_in  = new HashSet<>();
    public Set<String> event_oid_out = new HashSet<>();
    public Map<String, Integer> event_oid_sampling = new HashMap<>();

    public static final String EVENT_SAMPLING_FILE = "koala_event_sampling.properties";
    private static final String EVENT_SAMPLING_FILE_VERSIONCODE = "version_code";

    public static final String SP_LAST_POST_TIME = "sp_last_event_post_time";

    /**
     * 载入event采样配置
     */
    private Map<String, Integer> loadEventSampling(Context ctx) throws IOException {
        InputStream inputStream = null;
        Map<String, Integer> eventSampling = new HashMap<>();
        Properties prop = new Properties();
        try {
            inputStream = ctx.getAssets().open(EVENT_SAMPLING_FILE);
            prop.load(inputStream);
        } finally {
            IOUtils.closeSafely(inputStream);
        }

        // The asset must contain a version_code entry, because get returns null otherwise and
        // toString throws. init's catch then leaves the sampling map empty.
        properties_versionCode = prop.get(EVENT_SAMPLING_FILE_VERSIONCODE).toString();

        for (Map.Entry<Object, Object> entry : prop.entrySet()) {
            String key=entry.getKey().toString();
            // Keys with this prefix are feature definitions read by FeatureDefaultBuilder from the
            // same file, so they are not sampling ratios.
            if(key.startsWith(FeatureDefaultBuilder.FEATURE_DEF_REQ_PREFIX)){
                continue;
            }
            // Every other value, version_code included, must be an integer string; one bad value
            // throws NumberFormatException and aborts the whole load.
            eventSampling.put(entry.getKey().toString(), Integer.valueOf(entry.getValue().toString()));
            if(CommonUtil.verbose()){
                CommonUtil.printLog("eventSampling.", "event: "+ entry.getKey().toString() + " value: " + entry.getValue().toString());
            }
        }

        if(CommonUtil.verbose()){
            CommonUtil.printLog("eventSampling init succeed.", "version Code: "+ properties_versionCode );
        }

        return eventSampling;
    }

    public static EventConfig getInstance() {
        return event;
    }

    @Override
    public boolean isSend(Context context) {
        // Sending stops once today's total reaches the threshold. With the default 204,800, a
        // total of 204,799 still sends and 204,800 does not.
        return event_switch && AgentData.getDayeventdatatotal() < event_size_threshold;
    }

    @Override
    public void saveConfig(Context context,JSONObject eventConfig) {
        // Same preference file and key names that init reads, so renaming a key here requires the
        // same change there.
        SharedPreferences sp = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {

            // A missing "switch" throws JSONException before any put, so the apply at the end then
            // persists nothing.
            event_switch = eventConfig.getInt("switch")==1;
            editor.putBoolean("event_switch", event_switch);
            // Only the switch is persisted when off. The other fields keep their previous values,
            // and init returns right after restoring the switch.
            if (!event_switch) {
                editor.apply();
                return;
            }

            // event策略
            event_interval = eventConfig.getInt("interval") * 1000;  // 转成milisec.
            // For example, an interval of 3600 seconds becomes 3,600,000 ms. Values above
            // 2,147,483 seconds overflow the int product.
            editor.putInt("event_interval", event_interval);

            event_lines = eventConfig.getInt("lines");
            editor.putInt("event_lines", event_lines);

            event_env = eventConfig.getJSONObject("env");
            // Only "net" is persisted; any other env keys live in memory until init rebuilds env
            // from "net" alone.
            editor.putInt("event_env_net", event_env.getInt("net"));

            event_size_threshold = eventConfig.getInt("size_threshold");
            editor.putInt("event_size_threshold", event_size_threshold);

            JSONArray array;

            // A missing key yields an empty array, so the include set is cleared rather than kept.
            array = eventConfig.has("oid_in") ? eventConfig.getJSONArray("oid_in") : new JSONArray();
            event_oid_in = new HashSet<>();
            for(int i=0, num=array.length(); i<num; i++) {
                // Blank entries are skipped; non-blank ones are added untrimmed.
                if(!array.getString(i).trim().equals("")){
                    event_oid_in.add(array.getString(i));
                }
            }
            // Joins the set with commas, for example {a, b} becomes "a,b" in HashSet iteration
            // order; init splits on commas, so an id containing a comma comes back as two ids.
            String eventOidIn = "";
            boolean isFirst = false;
            for(String oid : event_oid_in) {
                if(!isFirst){
                    eventOidIn = oid;
                    isFirst = true;
                }else{
                    eventOidIn += "," + oid;
                }
            }
            editor.putString("event_oid_in", eventOidIn);

            // Same rule as the include list: a missing key clears the exclude set.
            array = eventConfig.has("oid_out") ? eventConfig.getJSONArray("oid_out") : new JSONArray();
            event_oid_out = new HashSet<>();
            for(int i=0, num=array.length(); i<num; i++) {
                if(!array.getString(i).trim().equals("")){
                    event_oid_out.add(array.getString(i));
                }
            }
            String eventOidOut = "";
            isFirst = false;
            for(String oid : event_oid_out) {
                if(!isFirst){
                    eventOidOut = oid;
                    isFirst = true;
                }else{
                    eventOidOut += "," + oid;
                }
            }
            editor.putString("event_oid_out", eventOidOut);

            // Unlike the include and exclude lists, a missing or empty sampling array leaves the
            // previous map and stored string untouched.
            array = eventConfig.has("oid_sampling") ? eventConfig.getJSONArray("oid_sampling") : new JSONArray();
            if(array.length() > 0) {
                event_oid_sampling = new HashMap<>();
                String stringSampling = "";
                for(int i=0, num=array.length(); i<num; i++) {
                    if(!array.getString(i).trim().equals("")){
                        // Each entry must be "id:ratio". For example, "e1:10" maps e1 to 10, while
                        // "e1:x" or "a:b:c" is dropped, and only accepted entries reach the stored
                        // string.
                        String[] oidSampling = array.getString(i).split(":");
                        if(oidSampling.length == 2) {
                            try {
                                event_oid_sampling.put(oidSampling[0], Integer.parseInt(oidSampling[1]));
                                if(CommonUtil.verbose()){
                                    CommonUtil.printLog("ratio event", oidSampling[0] + ":" + oidSampling[1]);
                                }
                                stringSampling += array.getString(i) + ",";
                            } catch(NumberFormatException nfe) {
                                // do nothing.
                            }
                        }
                    }
                }
                // Strips the trailing comma, so "e1:10,e2:5," is stored as "e1:10,e2:5". If
                // nothing was accepted, the stored string stays as before even though the map is
                // now empty.
                if(stringSampling.endsWith(",")) {
                    editor.putString("event_oid_sampling", stringSampling.substring(0, stringSampling.length()-1));
                }
            }
        } catch (Exception e) {
            // malformed config: keep whatever was applied before the failure.
        }
        // Runs after a failure too, so every put made before the failing step is persisted to
        // match the fields already changed.
        editor.apply();
    }

    @Override
    public void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);

        // Each read falls back to the current field, so a first run keeps the built-in defaults.
        event_switch = sp.getBoolean("event_switch", event_switch);
        // When off, the remaining fields are not restored and keep their defaults.
        if (!event_switch) return;

        event_interval = sp.getInt("event_interval", event_interval);
        event_lines = sp.getInt("event_lines", event_lines);
        try {
            try {
                // env is rebuilt with "net" alone, defaulting to 1.
                int event_env_net = sp.getInt("event_env_net", 1);
                event_env = new JSONObject().put("net", event_env_net);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            event_size_threshold = sp.getInt("event_size_threshold", event_size_threshold);

            // An empty stored string splits into [""], which the check below filters out, giving
            // an empty set.
            String[] oidInArray = sp.getString("event_oid_in", "").trim().split(",");
            event_oid_in = new HashSet<>();
            for(String oid : oidInArray) {
                if(!oid.equals("")){
                    event_oid_in.add(oid);
                }
            }

            String[] oidOutArray = sp.getString("event_oid_out", "").trim().split(",");
            event_oid_out = new HashSet<>();
            for(String oid : oidOutArray) {
                if(!oid.equals("")){
                    event_oid_out.add(oid);
                }
            }

            // Reads the "id:ratio" pairs written by saveConfig; malformed pairs are skipped one by
            // one.
            String[] oidSamplingArray = sp.getString("event_oid_sampling", "").trim().split(",");
            event_oid_sampling = new HashMap<>();
            for(String oidSampling : oidSamplingArray) {
                String[] oidSamplingMap = oidSampling.split(":");
                if(oidSamplingMap.length == 2) {
                    try {
                        event_oid_sampling.put(oidSamplingMap[0], Integer.parseInt(oidSamplingMap[1]));
                    } catch(NumberFormatException e) {
                        // this oid sampling pair is illegal. do nothing.
                    }
                }
            }
            // The asset is also used when the server never sent sampling, since no pair was ever
            // stored.
            if (event_oid_sampling.isEmpty()) {
                event_oid_sampling = loadEventSampling(context);
            }
        } catch (Exception e){
            if(CommonUtil.verbose()){
                CommonUtil.printErrorLog("FATAL EXCEPIOTN EventConfig", e.getMessage());
            }
        }

    }

    /**
     * Created when the class loads; the private constructor means this is the only instance.
     */
    private static EventConfig event = new EventConfig();

    private EventConfig() {
        try {
            // Seeds "net" = 1 so getNetConfig returns 1 before any config has been applied.
            event_env.put("net", 1);
        } catch (JSONException e) {
        }
    }

    @Override
    public int getNetConfig() {
        try {
            // Returns 0 only when env is null, the stored "net" value otherwise, and 1 when env
            // lacks "net".
            if(event_env == null) return 0;
            else {
                return getInstance().event_env.getInt("net");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

}
