/*
 * Holds one promoted theme icon: a gif URL, an icon name, an icon type, a theme package and a
 * recommend key. Instances come from a JSON object, an Item or a Recommend through the shared
 * Factory, and the static methods only forward to FACTORY. The JSON path returns null when a key
 * is missing, and the Item and Recommend paths always set the type to GIF. Two icons count as
 * equal when their theme package and recommend key match, whatever their icon, type or gif URL.
 */
package com.ixvonix.lib;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.Recommend;

import org.json.JSONException;
import org.json.JSONObject;

public final class PromoteThemeIcon {
    /**
     * These four key names are the fields fromJson reads; no key exists for the gif URL, so
     * JSON-built icons get an empty one.
     */
    public static final String KEY_ICON = "icon";
    public static final String KEY_ICON_TYPE = "icon_type";
    public static final String KEY_THEME_PACKAGE = "theme_package";
    public static final String KEY_RECOMMEND_KEY = "recommend_key";
    /**
     * Single shared Factory built through the marker constructor, which only delegates to the
     * no-argument one.
     */
    public static final Factory FACTORY = new Factory(null);

    @NotNull
    public final String gifUrl;
    @NotNull
    public final String icon;
    @NotNull
    public final IconType iconType;
    @NotNull
    public final String themePackage;
    @NotNull
    public final String recommendKey;

    /**
     * Every argument is checked before any field is set, so a null argument throws and no
     * half-built object escapes.
     */
    public PromoteThemeIcon(@NotNull String gifUrl, @NotNull String icon, @NotNull IconType iconType, @NotNull String themePackage, @NotNull String recommendKey) {
        Intrinsics.checkNotNullParameter(gifUrl, "gifUrl");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(iconType, "iconType");
        Intrinsics.checkNotNullParameter(themePackage, "themePackage");
        Intrinsics.checkNotNullParameter(recommendKey, "recommendKey");
        this.gifUrl = gifUrl;
        this.icon = icon;
        this.iconType = iconType;
        this.themePackage = themePackage;
        this.recommendKey = recommendKey;
    }

    /**
     * Used by fromJson; it supplies an empty gifUrl and otherwise passes its arguments through
     * unchanged.
     */
    public PromoteThemeIcon(@NotNull String icon, @NotNull IconType iconType, @NotNull String themePackage, @NotNull String recommendKey) {
        this("", icon, iconType, themePackage, recommendKey);
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(iconType, "iconType");
        Intrinsics.checkNotNullParameter(themePackage, "themePackage");
        Intrinsics.checkNotNullParameter(recommendKey, "recommendKey");
    }

    @NotNull
    public final String getGifUrl() {
        return this.gifUrl;
    }

    @NotNull
    public final String getIcon() {
        return this.icon;
    }

    @NotNull
    public final IconType getIconType() {
        return this.iconType;
    }

    @NotNull
    public final String getIconUrl() {
        // Appends icon to a fixed base path with no encoding, so an icon of "a.png" becomes that
        // base followed by "a.png".
        return "https://cdn.example/promoteThemeIcon/" + this.icon;
    }

    @NotNull
    public final String getRecommendKey() {
        return this.recommendKey;
    }

    @NotNull
    public final String getThemePackage() {
        return this.themePackage;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("icon: ");
        s.append(this.icon);
        s.append(", iconType: ");
        s.append(this.iconType.name());
        s.append(", themePackage: ");
        s.append(this.themePackage);
        s.append(", recommendKey: ");
        s.append(this.recommendKey);
        // The gif URL appears under the label imgPreviewGif rather than its field name.
        s.append(", imgPreviewGif: ");
        s.append(this.gifUrl);
        return s.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(other instanceof PromoteThemeIcon)) {
            return false;
        }
        PromoteThemeIcon that = (PromoteThemeIcon) other;
        // Only themePackage and recommendKey are compared, so two icons with the same package and
        // key but different icon names are equal.
        return Intrinsics.areEqual(that.themePackage, this.themePackage) && Intrinsics.areEqual(that.recommendKey, this.recommendKey);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, keeping hashCode consistent with it;
        // the multiply-and-add may overflow and wrap, which is harmless for hashing.
        return 31 * this.themePackage.hashCode() + this.recommendKey.hashCode();
    }

    @Nullable
    @JvmStatic
    public static final PromoteThemeIcon fromJson(@NotNull JSONObject appsPromoteThemeIconObj) {
        return FACTORY.fromJson(appsPromoteThemeIconObj);
    }

    @NotNull
    @JvmStatic
    public static final PromoteThemeIcon fromItem(@NotNull Item item) {
        return FACTORY.fromItem(item);
    }

    @NotNull
    @JvmStatic
    public static final PromoteThemeIcon fromRecommend(@NotNull Recommend recommend) {
        return FACTORY.fromRecommend(recommend);
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        @Nullable
        @JvmStatic
        public final PromoteThemeIcon fromJson(@NotNull JSONObject appsPromoteThemeIconObj) {
            Intrinsics.checkNotNullParameter(appsPromoteThemeIconObj, "appsPromoteThemeIconObj");
            try {
                // getString throws JSONException when a key is absent, so a missing icon, type,
                // package or key sends control to the catch and the method returns null.
                String icon = appsPromoteThemeIconObj.getString(PromoteThemeIcon.KEY_ICON);
                String iconTypeName = appsPromoteThemeIconObj.getString(PromoteThemeIcon.KEY_ICON_TYPE);
                Intrinsics.checkNotNullExpressionValue(iconTypeName, "appsPromoteThemeIconObj.getString(KEY_ICON_TYPE)");
                // An unrecognized type string does not fail the parse; parseIconType turns it into
                // IMAGE.
                IconType iconType = parseIconType(iconTypeName);
                String themePackage = appsPromoteThemeIconObj.getString(PromoteThemeIcon.KEY_THEME_PACKAGE);
                String recommendKey = appsPromoteThemeIconObj.getString(PromoteThemeIcon.KEY_RECOMMEND_KEY);
                Intrinsics.checkNotNullExpressionValue(icon, "icon");
                Intrinsics.checkNotNullExpressionValue(themePackage, "themePackage");
                Intrinsics.checkNotNullExpressionValue(recommendKey, "recommendKey");
                return new PromoteThemeIcon(icon, iconType, themePackage, recommendKey);
            } catch (JSONException e) {
                // Parse failures are printed and turned into a null result, so callers must check
                // for null.
                e.printStackTrace();
                return null;
            }
        }

        @NotNull
        @JvmStatic
        public final PromoteThemeIcon fromItem(@NotNull Item item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // An Item maps launcherGif to gifUrl, name to icon and pkgName to themePackage, and
            // its type is always GIF.
            String launcherGif = item.launcherGif;
            Intrinsics.checkNotNullExpressionValue(launcherGif, "item.launcherGif");
            String name = item.name;
            Intrinsics.checkNotNullExpressionValue(name, "item.name");
            IconType iconType = IconType.GIF;
            String pkgName = item.pkgName;
            Intrinsics.checkNotNullExpressionValue(pkgName, "item.pkgName");
            String key = item.key;
            Intrinsics.checkNotNullExpressionValue(key, "item.key");
            return new PromoteThemeIcon(launcherGif, name, iconType, pkgName, key);
        }

        @NotNull
        @JvmStatic
        public final PromoteThemeIcon fromRecommend(@NotNull Recommend recommend) {
            Intrinsics.checkNotNullParameter(recommend, "recommend");
            // Same mapping as fromItem, reading imgLauncherGif as the gif URL.
            String imgLauncherGif = recommend.imgLauncherGif;
            Intrinsics.checkNotNullExpressionValue(imgLauncherGif, "recommend.imgLauncherGif");
            String name = recommend.name;
            Intrinsics.checkNotNullExpressionValue(name, "recommend.name");
            IconType iconType = IconType.GIF;
            String pkgName = recommend.pkgName;
            Intrinsics.checkNotNullExpressionValue(pkgName, "recommend.pkgName");
            String key = recommend.key;
            Intrinsics.checkNotNullExpressionValue(key, "recommend.key");
            return new PromoteThemeIcon(imgLauncherGif, name, iconType, pkgName, key);
        }

        /**
         * Matches against each type's getValue string: the IMAGE value gives IMAGE, the GIF value
         * gives GIF, and any other string, such as "png", gives IMAGE.
         */
        private final IconType parseIconType(String value) {
            if (Intrinsics.areEqual(value, IconType.IMAGE.getValue())) {
                return IconType.IMAGE;
            }
            return Intrinsics.areEqual(value, IconType.GIF.getValue()) ? IconType.GIF : IconType.IMAGE;
        }
    }
}
