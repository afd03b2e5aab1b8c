package com.ixvonix.lib;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A native ad from the own ad server, read from OpenRTB native assets: title, icon (image type 1),
 * cover (image type 3), description (data type 2), call to action (data type 12) and the sponsor
 * label on the cover (data type 1); with its click URL and its click and impression trackers.
 */
public class AdData extends AdResponse {
    public String title;
    public String description;
    public String callToAction;
    public String coverLabel;
    public String iconUrl;
    public String coverUrl;
    public String clickUrl;
    public String[] clickTrackingUrls = new String[0];
    public String[] impressionTrackingUrls = new String[0];

    public AdData() {
        super("native");
    }

    public void setAssets(JSONArray assets) {
        for (int i = 0; i < assets.length(); i++) {
            JSONObject asset = assets.optJSONObject(i);
            if (asset == null) {
                continue;
            }
            if (asset.has("title")) {
                title = asset.optJSONObject("title").optString("text");
            } else if (asset.has("img")) {
                JSONObject img = asset.optJSONObject("img");
                if (img.optInt("type") == 1) {
                    iconUrl = img.optString("url");
                } else {
                    coverUrl = img.optString("url");
                }
            } else if (asset.has("data")) {
                JSONObject data = asset.optJSONObject("data");
                int type = data.optInt("type");
                if (type == 2) {
                    description = data.optString("value");
                } else if (type == 12) {
                    callToAction = data.optString("value");
                } else if (type == 1) {
                    coverLabel = data.optString("value");
                }
            }
        }
    }

    public void setImpressionTrackers(JSONArray trackers) {
        impressionTrackingUrls = strings(trackers);
    }

    public void setClickTrackers(JSONArray trackers) {
        clickTrackingUrls = strings(trackers);
    }

    /** Calls each impression tracker once. */
    public void reportImpression() {
        for (String url : impressionTrackingUrls) {
            AdNetworkClient.getInstance().fetchTextAsync(url, null);
        }
    }

    private static String[] strings(JSONArray array) {
        String[] out = new String[array.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.optString(i);
        }
        return out;
    }
}
