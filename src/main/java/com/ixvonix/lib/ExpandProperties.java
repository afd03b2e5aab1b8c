package com.ixvonix.lib;

import org.json.JSONException;
import org.json.JSONObject;

/** MRAID expand properties: the expanded size in dp, -1 (or none given) for the whole screen. */
public class ExpandProperties {
    public int width = -1;
    public int height = -1;

    public static ExpandProperties parse(String json) {
        ExpandProperties properties = new ExpandProperties();
        try {
            JSONObject data = new JSONObject(json);
            properties.width = data.optInt("width", -1);
            properties.height = data.optInt("height", -1);
        } catch (JSONException | NullPointerException e) {
            // no properties: the whole screen
        }
        return properties;
    }
}
