package com.ixvonix.lib;

import org.json.JSONException;
import org.json.JSONObject;

/** One call theme of the server's list: a video or a GIF shown while a call rings, and its preview image. */
public class ThemeInfo {
    private String id = "";
    private String name = "";
    private String previewUrl = "";
    private String videoUrl = "";
    private String gifUrl = "";

    public static ThemeInfo fromJson(JSONObject json) {
        ThemeInfo theme = new ThemeInfo();
        theme.id = json.optString("id");
        theme.name = json.optString("name");
        theme.previewUrl = json.optString("preview");
        theme.videoUrl = json.optString("video");
        theme.gifUrl = json.optString("gif");
        return theme;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("id", id).put("name", name).put("preview", previewUrl)
                    .put("video", videoUrl).put("gif", gifUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    @Override
    public String toString() {
        return "ThemeInfo{id=" + id + ", name=" + name + ", video=" + videoUrl + ", gif=" + gifUrl + "}";
    }
}
