package com.ixvonix.lib;

import androidx.annotation.Nullable;

/** The badge drawn on a home-screen icon: its look and what it says. */
public final class IconBadge {

    private IconBadge() {
    }

    /** How the badge looks: none, a dot, a short text, or a number. */
    public enum Style {
        NONE, DOT, TEXT, NUMBER;

        /** The style named in remote config ("dot", "text", "number"); anything else is NONE. */
        public static Style fromName(@Nullable String name) {
            for (Style style : values()) {
                if (style.name().equalsIgnoreCase(name)) {
                    return style;
                }
            }
            return NONE;
        }
    }

    /** One icon's badge. */
    public static final class Info {
        private final String text;
        private final Style style;
        private final int count;
        private final int iconId;

        public Info(@Nullable String text, Style style, int count, int iconId) {
            this.text = text;
            this.style = style;
            this.count = count;
            this.iconId = iconId;
        }

        @Nullable
        public String getText() {
            return text;
        }

        public Style getStyle() {
            return style;
        }

        public int getCount() {
            return count;
        }

        public int getIconId() {
            return iconId;
        }
    }
}
