package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * The badge state of one icon type, as remote config sends it and as it is stored: a JSON array
 * of {"id": badge id, "style": "dot"|"text"|"number", "text", "count", "icon", "dismissed"}.
 */
public final class BadgeConfig {

    private final int badgeId;
    private final IconBadge.Style style;
    private final String text;
    private final int count;
    private final int iconId;
    private boolean dismissed;

    public BadgeConfig(int badgeId, IconBadge.Style style, @Nullable String text, int count, int iconId, boolean dismissed) {
        this.badgeId = badgeId;
        this.style = style;
        this.text = text;
        this.count = count;
        this.iconId = iconId;
        this.dismissed = dismissed;
    }

    /** The entry for the type's badge id in the JSON array, or null when it has none or the JSON is bad. */
    @Nullable
    public static BadgeConfig parse(@Nullable String json, @NonNull BadgeManager.BadgeType type) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                if (o.optInt("id", -1) == type.getBadgeId()) {
                    return new BadgeConfig(type.getBadgeId(), IconBadge.Style.fromName(o.optString("style", null)),
                            o.has("text") ? o.getString("text") : null, o.optInt("count", 0),
                            o.optInt("icon", 0), o.optBoolean("dismissed", false));
                }
            }
        } catch (JSONException e) {
            Logger.warn("BadgeConfig", "bad badge json: " + e.getMessage());
        }
        return null;
    }

    /** The states as one JSON array, in the form parse reads. */
    @NonNull
    public static String toJson(@NonNull Collection<BadgeConfig> configs) {
        JSONArray array = new JSONArray();
        try {
            for (BadgeConfig c : configs) {
                JSONObject o = new JSONObject();
                o.put("id", c.badgeId);
                o.put("style", c.style.name().toLowerCase());
                if (c.text != null) {
                    o.put("text", c.text);
                }
                o.put("count", c.count);
                o.put("icon", c.iconId);
                o.put("dismissed", c.dismissed);
                array.put(o);
            }
        } catch (JSONException e) {
            Logger.warn("BadgeConfig", "cannot write badge json: " + e.getMessage());
        }
        return array.toString();
    }

    /**
     * The state before remote config says anything: no badge. SMS types without a messaging app
     * have no icon to badge, so they get none.
     */
    @Nullable
    public static BadgeConfig createDefault(@NonNull BadgeManager.BadgeType type) {
        if (type.getComponent() == null) {
            return null;
        }
        return new BadgeConfig(type.getBadgeId(), IconBadge.Style.NONE, null, 0, 0, false);
    }

    public IconBadge.Style getStyle() {
        return style;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /** The user opened the badged item: the badge stays off until remote config sends a new one. */
    public void dismiss() {
        dismissed = true;
    }
}
