package com.ixvonix.lib;

import android.content.ComponentName;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher model's badges by the component of the icon they sit on (BadgeManager keeps them
 * up to date).
 */
public class BadgeData {

    private final Map<ComponentName, BadgeInfo> mBadges = new HashMap<>();

    /** The badge on the component's icon, or null when it has none. */
    @Nullable
    public synchronized BadgeInfo getBadgeInfo(@Nullable ComponentName component) {
        return component == null ? null : mBadges.get(component);
    }

    /** The component's icon now has this badge (an info of style NONE takes it off). */
    public synchronized void setBadge(@Nullable ComponentName component, IconBadge.Info info) {
        if (component != null) {
            mBadges.put(component, new BadgeInfo(BadgeState.valueOf(info.getStyle().name()), info));
        }
    }

    /** How an icon is badged. */
    public enum BadgeState {
        NONE, DOT, TEXT, NUMBER
    }

    /** One icon's badge. */
    public static class BadgeInfo {
        private final BadgeState mState;
        private final IconBadge.Info mInfo;

        public BadgeInfo(BadgeState state, IconBadge.Info info) {
            mState = state;
            mInfo = info;
        }

        public BadgeState getState() {
            return mState;
        }

        public IconBadge.Info getInfo() {
            return mInfo;
        }
    }
}
