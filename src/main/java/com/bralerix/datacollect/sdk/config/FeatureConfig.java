/*
 * Combines two feature sources behind one lazily created instance. Server-delivered features are
 * handled by FeatureOnlineBuilder, and defaults from a properties file by FeatureDefaultBuilder.
 * saveConfig stores and applies a server config, and init reapplies the stored one along with ids
 * from "META_INFO", then loads defaults. Queries merge the sources: a feature is open if either
 * source says so, online values take precedence, and event lookups union both sets.
 */
package com.bralerix.datacollect.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class FeatureConfig  implements Config {
    private static FeatureConfig instance = null;
    private FeatureOnlineBuilder featureOnlineBuilder = null;
    private FeatureDefaultBuilder featureDefaultBuilder = null;
    private String prefFeatureOnlineIds = "feature_online_ids";

    public JSONObject feature_env = new JSONObject();

    private FeatureConfig(){
        featureOnlineBuilder = new FeatureOnlineBuilder();
        featureDefaultBuilder = new FeatureDefaultBuilder();
    }

    /**
     * Synchronized so that concurrent first calls create one instance.
     */
    public synchronized static FeatureConfig getInstance(){
        if(instance == null)
            instance =  new FeatureConfig();
        return instance;
    }


    @Override
    public void saveConfig(Context ctx, JSONObject config) {
        // Stored first so that init can reapply it later; no id list is passed here.
        featureOnlineBuilder.saveConfToLocal(ctx, config.toString());
        featureOnlineBuilder.initOnlineFeatures(null, config);
    }


    @Override
    public void init(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        String stringOnlineFeatureIds = sp.getString(prefFeatureOnlineIds, null);

        JSONObject config = featureOnlineBuilder.getConfFromLocal(ctx);
        featureOnlineBuilder.initOnlineFeatures(stringOnlineFeatureIds, config);
        // A file on external storage takes precedence, and the bundled asset is read only when
        // that file is missing or unreadable.
        if(featureDefaultBuilder.loadLocalConfig(ctx)){
            return;
        }
        featureDefaultBuilder.load(ctx);
    }

    @Override
    public boolean isSend(Context ctx) {
        // Feature config always allows sending and always reports network setting 0.
        return true;
    }

    @Override
    public int getNetConfig() {
        return 0;
    }

    public boolean ifFeatureOpen(String feautureId) {
        return featureDefaultBuilder.isFeatureOpen(feautureId)
                || featureOnlineBuilder.isFeatureOpen(feautureId);
    }

    public String getFeatureValue(String featureId) {
        String featureValue=featureOnlineBuilder.getFeatureValue(featureId);
        if(featureValue==null){
            featureValue=featureDefaultBuilder.getFeatureValue(featureId);
        }
        return featureValue;
    }

    public void turnOffAllFeatures(Context ctx){
        featureOnlineBuilder.clearOnlineFeatures();
        // Persists an empty list so that the next init restores no online features; defaults are
        // unaffected.
        featureOnlineBuilder.saveConfToLocal(ctx, "{\"list\": \"\"} ");
    }



    public Set<String> getFeaturesOfEvent(String eventId){
        Set<String> featureInfos = new HashSet<>();
        // Either source may return null for an unknown event. The result is never null but may be
        // empty.
        Set<String> ids=featureDefaultBuilder.getFeaturesOfEvent(eventId);
        if(ids!=null)
            featureInfos.addAll(ids);
        ids=featureOnlineBuilder.getFeaturesOfEvent(eventId);
        if(ids!=null)
            featureInfos.addAll(ids);
        return featureInfos;
    }



}
