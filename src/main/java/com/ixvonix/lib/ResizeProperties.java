package com.ixvonix.lib;

import org.json.JSONException;
import org.json.JSONObject;

/** MRAID resize properties: the new size and its offset from the banner's place, in dp. */
public class ResizeProperties {
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;

    public static ResizeProperties parse(String json) {
        ResizeProperties properties = new ResizeProperties();
        try {
            JSONObject data = new JSONObject(json);
            properties.width = data.optInt("width");
            properties.height = data.optInt("height");
            properties.offsetX = data.optInt("offsetX");
            properties.offsetY = data.optInt("offsetY");
        } catch (JSONException | NullPointerException e) {
            // nothing to resize to: the sizes stay 0
        }
        return properties;
    }
}
