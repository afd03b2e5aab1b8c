package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A badge on one theme-center item, from remote config: a JSON array of {"key": the item's key,
 * "label": what the badge says}.
 */
public final class ThemeItemBadge {

    private final String key;
    private final String label;

    public ThemeItemBadge(String key, @Nullable String label) {
        this.key = key;
        this.label = label;
    }

    /** The badges in the JSON array; entries without a key are skipped, bad JSON gives none. */
    @NonNull
    public static List<ThemeItemBadge> parseList(@Nullable String json) {
        List<ThemeItemBadge> items = new ArrayList<>();
        if (json == null) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                String key = entry.optString("key", "");
                if (!key.isEmpty()) {
                    items.add(new ThemeItemBadge(key, entry.has("label") ? entry.getString("label") : null));
                }
            }
        } catch (JSONException e) {
            Logger.warn("ThemeItemBadge", "bad theme badge json: " + e.getMessage());
        }
        return items;
    }

    public String getKey() {
        return key;
    }

    @Nullable
    public String getLabel() {
        return label;
    }
}
