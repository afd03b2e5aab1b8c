package com.ixvonix.lib;

import org.json.JSONObject;

/** One ringtone of the server's list and its row state in RingActivity. */
public class RingtoneItem {
    private String key = "";
    private String name = "";
    private String url = "";
    private String restriction = "";
    private boolean playing;
    private boolean preparing;
    private boolean downloading;

    public static RingtoneItem fromJson(JSONObject json) {
        RingtoneItem item = new RingtoneItem();
        item.key = json.optString("key");
        item.name = json.optString("name");
        item.url = json.optString("url");
        item.restriction = json.optString("restriction");
        return item;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /** Non-empty for a ringtone that cannot be chosen (e.g. "vip"). */
    public String getRestriction() {
        return restriction;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public void setPreparing(boolean preparing) {
        this.preparing = preparing;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
