/*
 * Builds default feature definitions from a properties file whose keys follow
 * featuredef.<appkey>.<featureId>.<attr>. readProperties groups attributes per feature into
 * FeatureDefaultComponent objects and adds device and app context. It drops components that fail
 * ifLegal, and indexes the rest by event id and word-trace flag. The file comes from a "koala"
 * folder in the app's external files directory or from the assets, under the same name as
 * EventConfig's sampling file. Each lookup rechecks expiration and evicts expired features.
 */
package com.bralerix.datacollect.sdk.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.bralerix.datacollect.sdk.common.CommonUtil;
import com.bralerix.datacollect.sdk.object.AgentData;
import com.bralerix.datacollect.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class FeatureDefaultBuilder implements FeatureBuilder {

    public static final String FEATURE_DEF_REQ_PREFIX = "featuredef.";
    String feature_def_req_prefix_appkey=null;
    int feature_def_req_prefix_length=0;

    Map<String, FeatureDefaultComponent> defaultComponentMap = null;
    Map<String, Set<String>> eventsOfFeatures = null;
    Set<String> wordTraceFeatures = null;

    public FeatureDefaultBuilder() {
        super();
        // APP_KEY is read once at construction, so the prefix reflects its value at that moment.
        feature_def_req_prefix_appkey = FEATURE_DEF_REQ_PREFIX + AgentData.APP_KEY + ".";
        // Used to cut the prefix off each matching key.
        feature_def_req_prefix_length= feature_def_req_prefix_appkey.length();
        defaultComponentMap = new HashMap<String, FeatureDefaultComponent>();
        eventsOfFeatures = new HashMap<String, Set<String>>();
        wordTraceFeatures = new HashSet<>();
    }

    public boolean loadLocalConfig(Context ctx) {
        boolean mExternalStorageAvailable = false;
        try {
            //设置是否可用sdcard
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) || android.os.Environment.isExternalStorageRemovable()) {
                mExternalStorageAvailable = true;
            }

        } catch (Exception e) {
            mExternalStorageAvailable = false;
        }
        if(mExternalStorageAvailable){
            FileInputStream is=null;
            try{
                // The path is <external files dir>/koala/koala_event_sampling.properties.
                File file = new File(ctx.getExternalFilesDir("") + "/koala", "koala_event_sampling.properties");
                // Returning false makes FeatureConfig fall back to the asset.
                if (!file.exists()){
                    return false;
                }
                is = new FileInputStream(file);
                readProperties(ctx, is);
                CommonUtil.printLog("FeatureConfig init from local file.", "succeeds.");
                // Returning true skips the asset even if the file held no matching keys.
                return true;
            }catch (Exception e){
                if(CommonUtil.verbose()){
                    CommonUtil.printLog("FeatureConfig init from local sdcard file failed.", e.getMessage());
                }
            }finally {
                IOUtils.closeSafely(is);
            }
        }

        return false;
    }


    public void load(Context ctx) {
        InputStream is=null;
        try {
            AssetManager am = ctx.getAssets();
            // Without an AssetManager nothing is loaded.
            if(am==null)
                return;
            is = am.open("koala_event_sampling.properties");
            readProperties(ctx, is);
        }catch (Exception e){
            if(CommonUtil.verbose()){
                CommonUtil.printLog("FeatureConfig init from default file failed.", e.getMessage());
            }
        }
        finally {
            IOUtils.closeSafely(is);
        }
    }

    public void readProperties(Context ctx, InputStream is) throws IOException {
        Properties prop = new Properties();
        prop.load(is);
        for (Map.Entry<Object, Object> entry : prop.entrySet()) {
            // Keys and values are lowercased before matching and storing.
            String key=entry.getKey().toString().toLowerCase();
            String value=entry.getValue().toString().toLowerCase();
            if(!key.startsWith(feature_def_req_prefix_appkey)){
                continue;
            }
            if(value.length()==0){
                continue;
            }
            // For example, with app key k1, "featuredef.k1.f1.events" becomes "f1.events", giving
            // feature id f1 and attribute "events".
            key = key.substring(feature_def_req_prefix_length);
            int idx = key.indexOf(".");
            // Skips keys with no dot after the prefix, or with an empty feature id.
            if(idx<=0){
                continue;
            }
            String feature_id = key.substring(0, idx);
            String attr = key.substring(idx + 1);
            if (!defaultComponentMap.containsKey(feature_id))
                defaultComponentMap.put(feature_id, new FeatureDefaultComponent(feature_id));
            // Attributes merge into an existing component, so repeated loads accumulate into the
            // same components.
            defaultComponentMap.get(feature_id).addRefAttr(attr, value.toLowerCase());
        }
        // Removal is deferred because removing from the map while iterating values() would throw
        // ConcurrentModificationException.
        List<String> deleteIds = new ArrayList<>();
        for(FeatureDefaultComponent component : defaultComponentMap.values()) {
            // Every component in the map, including ones from earlier loads, is given the current
            // device and app context.
            component.addAttrs(AgentData.getDeviceUid(), CommonUtil.getNation(ctx), CommonUtil.getLanguage()
                    , CommonUtil.getOsVersion(), CommonUtil.getManufacturerName()
                    , AgentData.getAppVersion(), AgentData.getFirstInstallAppVersion());
            if(!component.ifLegal()) {
                deleteIds.add(component.getFeature_id());
            }
            else {
                component.verifyValue();
                // Only legal components are indexed by event, so dropped ones never appear in
                // event lookups.
                for (String event_id : component.getEvents()) {
                    if (!eventsOfFeatures.containsKey(event_id))
                        eventsOfFeatures.put(event_id, new HashSet<String>());
                    eventsOfFeatures.get(event_id).add(component.getFeature_id());
                }
                if(component.wordTrace){
                    wordTraceFeatures.add(component.getFeature_id());
                }
                if(CommonUtil.verbose()){
                    CommonUtil.printLog("LOAD LEGAL FeatureDefault", component.toString());
                }
            }
        }
        for(String id : deleteIds) {
            defaultComponentMap.remove(id);
        }
    }

    @Override
    public synchronized boolean isFeatureOpen(String feature_id) {
        FeatureDefaultComponent featureComponent=defaultComponentMap.get(feature_id);
        if(featureComponent!=null) {
            if (featureComponent.ifExpirationLegal()) {
                return true;
            } else
                defaultComponentMap.remove(feature_id);
        }
        return false;
    }

    @Override
    public Set<String> getFeaturesOfEvent(String event_id) {
        // Returns null for an unknown event, and FeatureConfig handles that case.
        Set<String> featureIds = eventsOfFeatures.get(event_id);
        if(featureIds == null)
            return null;
        Set<String> featureInfos = new HashSet<>();
        for(String feature_id:featureIds) {
            if (isFeatureOpen(feature_id)) {
                FeatureDefaultComponent featureComponent=defaultComponentMap.get(feature_id);
                String feature_info = null;
                // Entries read "id:value", or "id:" when the component has no value.
                if(featureComponent.getValue()==null)
                    feature_info = feature_id + ":" ;
                else
                    feature_info = feature_id + ":" + featureComponent.getValue();
                featureInfos.add(feature_info);
            }
        }
        return featureInfos;
    }

    @Override
    public Set<String> getAllFeatures(){
        // Returns the map's own key view, so it reflects later removals.
        return defaultComponentMap.keySet();
    }

    @Override
    public String getFeatureValue(String id) {
        // A value is returned only while the feature is open and unexpired.
        if(isFeatureOpen(id)){
            return defaultComponentMap.get(id).getValue();
        }
        return null;
    }

}
