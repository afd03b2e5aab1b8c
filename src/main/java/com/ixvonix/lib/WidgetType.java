/*
 * Lists the launcher's built-in widget shortcuts, each with an icon, a title, an optional
 * preference counter key, a widget key and a changeable enabled flag. The nested Companion maps an
 * item to a type: four special item classes map straight to a type, and other items are matched by
 * the component they target against a fixed set of activities. The static methods on the enum only
 * forward to the single companion instance. createIntent builds a launch intent from the resolved
 * type.
 */
package com.ixvonix.lib;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import org.jetbrains.annotations.NotNull;

import android.content.ComponentName;
import android.content.Intent;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.kikawidget.AliasAppLockActivity;
import com.android.launcher3.kikawidget.AliasBatteryActivity;
import com.android.launcher3.kikawidget.AliasCPUCoolerActivity;
import com.android.launcher3.kikawidget.AliasGameCenterActivity;
import com.android.launcher3.kikawidget.AliasJunkCleanerActivity;
import com.android.launcher3.kikawidget.AliasNotificationCleanerActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public enum WidgetType {
    BOOSTER(R.drawable.kika_widget_list_icon_booster, R.string.kika_widget_list_title_booster,
            "prefCountKeyBooster", "kika_widget_boost"),
    WEATHER_CLOCK(R.drawable.kika_widget_list_icon_weather_clock,
            R.string.kika_widget_list_title_weather_clock, "prefCountKeyClock", "kika_widget_weather_clock"),
    /**
     * SEARCH and MORE pass null for the counter key, so getPrefCountKey returns null for them;
     * every other constant has one.
     */
    SEARCH(R.drawable.kika_widget_list_icon_searchsearch, R.string.kika_widget_list_title_search,
            null, "kika_widget_search"),
    THEMES(R.drawable.icon_themes,
            R.string.kika_widget_list_title_themes, "prefCountKeyThemes", "kika_widget_themes"),
    WALLPAPERS(R.drawable.icon_wallpapers,
            R.string.kika_widget_list_title_wallpapers, "prefCountKeyWallpapers", "kika_widget_wallpapers"),
    SUBSCRIBE_STORE(R.drawable.icon_subscribe_store,
            R.string.subscribe_store_icon_label, "prefCountSubscribeStore", "kika_widget_subscribe_store"),
    EFFECTS(R.drawable.kika_widget_list_icon_effects, R.string.kika_widget_list_title_effects,
            "prefCountKeyEffects", "kika_widget_effects"),
    CPU_COOLER(R.drawable.icon_cpu_cooler,
            R.string.dashboard_performance_dashboard_trigger_cpu_cooler_btn,
            "prefCountKeyCooler", "kika_widget_cpu_cooler"),
    BATTERY(R.drawable.icon_battery, R.string.kika_widget_list_title_battery,
            "prefCountKeyBattery", "kika_widget_battery"),
    JUNK_CLEANER(R.drawable.icon_junk_cleaner,
            R.string.kika_widget_list_title_junk_cleaner, "prefCountKeyJunkCleaner", "kika_widget_junk_cleaner"),
    SETTINGS(R.drawable.icon_settings,
            R.string.kika_widget_list_title_settings, "prefCountKeySettings", "kika_widget_settings"),

    EMOJI_SENDING(R.drawable.icon_emoji_sending,
            R.string.kika_widget_list_title_emoji_sending, "prefCountKeyEmojiSending", "kika_widget_emoji_sending"),
    NOTIFICATION_CLEANER(R.drawable.icon_notification_center,
            R.string.kika_widget_list_title_notification_cleaner, "prefCountKeyNotificationCleaner",
            "kika_widget_notification_center"),
    APP_LOCK(R.drawable.icon_app_lock,
            R.string.kika_widget_list_title_app_lock, "prefCountKeyAppLock", "kika_widget_app_lock"),
    GAME_CENTER(R.drawable.icon_game_center,
            R.string.kika_widget_list_title_game_center, "prefCountKeyGameCenter", "kika_widget_game_center"),
    ALL_APPS(R.drawable.kika_widget_list_icon_all_apps, R.string.kika_widget_list_title_all_apps,
            "prefCountKeyAllApps", "kika_widget_all_apps"),
    MORE(R.drawable.kika_widget_list_icon_more, R.string.kika_widget_list_title_more, null,
            "kika_widget_more");

    public final int getIconRes() {
        return iconRes;
    }

    public final @NotNull String getWidgetKey() {
        return widgetKey;
    }

    public final @Nullable String getPrefCountKey() {
        return prefCountKey;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final int iconRes;
    public final int titleRes;
    public final @NotNull String widgetKey;
    public final @Nullable String prefCountKey;
    /**
     * The only mutable field. It starts false and is never set by the constructor. Because each
     * enum constant is a single shared object, setEnabled changes the flag for every user of that
     * constant.
     */
    public boolean enabled;

    /**
     * The parameters put prefCountKey before widgetKey, the reverse of the field declarations, so
     * each constant's third argument is the nullable counter key and its fourth the widget key.
     */
    WidgetType(@DrawableRes int iconRes, @StringRes int titleRes, String prefCountKey, String widgetKey) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.prefCountKey = prefCountKey;
        this.widgetKey = widgetKey;
    }

    /**
     * Each static method from here to fromItemAndComponent passes its arguments unchanged to the
     * companion instance.
     */
    @JvmStatic
    public static final @Nullable Intent createLaunchIntent(@NotNull ItemInfo itemInfo) {
        return companion.createIntent(itemInfo);
    }

    @JvmStatic
    public static final boolean isWidgetItem(@NotNull ItemInfo itemInfo) {
        // An item counts as a widget when it resolves to any type, either by its class or by its
        // own target component.
        return companion.isWidgetItem(itemInfo);
    }

    @JvmStatic
    public static final boolean matchesComponent(@NotNull ItemInfo itemInfo, @Nullable ComponentName componentName) {
        return companion.matchesComponent(itemInfo, componentName);
    }

    @JvmStatic
    public static final @Nullable WidgetType fromComponent(@Nullable ComponentName componentName) {
        return companion.fromComponent(componentName);
    }

    @JvmStatic
    public static final @Nullable WidgetType fromItemInfo(@NotNull ItemInfo itemInfo) {
        return companion.fromItemInfo(itemInfo);
    }

    @JvmStatic
    public static final @Nullable WidgetType fromItemAndComponent(@NotNull ItemInfo itemInfo, @Nullable ComponentName componentName) {
        return companion.fromItemAndComponent(itemInfo, componentName);
    }

    /**
     * Holds all the lookup logic and keeps no state, so the one shared instance serves every
     * caller.
     */
    public static final class Companion {
        @JvmStatic
        public final @Nullable Intent createIntent(@NotNull ItemInfo itemInfo) {
            // Stays null unless the type is NOTIFICATION_CLEANER, the only case that builds an
            // intent; every other type, and any item with no type, gives null.
            Intent intent = null;
            WidgetType widgetType = fromItemInfo(itemInfo);
            if (widgetType != null) {
                // The application instance serves as the context for building the intent.
                LauncherApplication context = LauncherApplication.getInstance();
                switch (widgetType) {
                    case NOTIFICATION_CLEANER: {
                        // Passes "from_widget" as the second argument to the alias activity's
                        // intent factory.
                        intent = AliasNotificationCleanerActivity.Companion.createIntent(context, "from_widget");
                        break;
                    }
                    case BOOSTER:
                    case SUBSCRIBE_STORE:
                    case ALL_APPS:
                    case WEATHER_CLOCK:
                    case SEARCH:
                    case MORE:
                    case EFFECTS:
                    case THEMES:
                    case WALLPAPERS:
                    case SETTINGS:
                    case EMOJI_SENDING:
                    case APP_LOCK:
                    case JUNK_CLEANER:
                    case CPU_COOLER:
                    case GAME_CENTER:
                    case BATTERY: {
                        break;
                    }
                }
            }
            return intent;
        }

        @JvmStatic
        public final boolean isWidgetItem(@NotNull ItemInfo itemInfo) {
            // Passing null makes the lookup fall back to the item's own target component.
            return matchesComponent(itemInfo, null);
        }

        @JvmStatic
        public final boolean matchesComponent(@NotNull ItemInfo itemInfo, @Nullable ComponentName componentName) {
            WidgetType widgetType = fromItemAndComponent(itemInfo, componentName);
            // True exactly when fromItemAndComponent resolves a type.
            boolean matched = widgetType != null;
            if (matched) {
                return true;
            }
            return matched;
        }

        @JvmStatic
        public final @Nullable WidgetType fromComponent(@Nullable ComponentName componentName) {
            // A null component, such as one from an item that is neither AppItem2 nor AppInfo,
            // resolves to no type.
            if (componentName == null) {
                return null;
            }
            // Each candidate is built with the application's package, and ComponentName equality
            // compares both package and class, so a component from another package never matches
            // even with the same class name.
            LauncherApplication application = LauncherApplication.getInstance();
            // Checks run in a fixed order and the first equal component wins; activities named by
            // string and those named by class are compared the same way.
            if (componentName.equals(new ComponentName(application, "com.android.launcher3.themes.ThemeCenterActivity"))) {
                return THEMES;
            }
            if (componentName.equals(new ComponentName(application, "com.android.launcher3.wallpapers.WallpaperCenterActivity"))) {
                return WALLPAPERS;
            }
            if (componentName.equals(new ComponentName(application, "com.android.launcher3.settings.RemoveAdsActivity"))) {
                return SUBSCRIBE_STORE;
            }
            if (componentName.equals(new ComponentName(application, "com.android.launcher3.settings.KikaSettingsActivity"))) {
                return SETTINGS;
            }
            if (componentName.equals(new ComponentName(application, AliasJunkCleanerActivity.class))) {
                return JUNK_CLEANER;
            }
            if (componentName.equals(new ComponentName(application, AliasBatteryActivity.class))) {
                return BATTERY;
            }
            if (componentName.equals(new ComponentName(application, AliasCPUCoolerActivity.class))) {
                return CPU_COOLER;
            }
            if (componentName.equals(new ComponentName(application, "com.android.launcher3.emoji.EmojiSendingActivity"))) {
                return EMOJI_SENDING;
            }
            if (componentName.equals(new ComponentName(application, AliasAppLockActivity.class))) {
                return APP_LOCK;
            }
            if (componentName.equals(new ComponentName(application, AliasNotificationCleanerActivity.class))) {
                return NOTIFICATION_CLEANER;
            }
            if (componentName.equals(new ComponentName(application, AliasGameCenterActivity.class))) {
                return GAME_CENTER;
            }
            // This method never produces BOOSTER, WEATHER_CLOCK, EFFECTS, ALL_APPS, SEARCH or
            // MORE; the first four come only from item classes in fromItemAndComponent.
            return null;
        }

        @JvmStatic
        public final @Nullable WidgetType fromItemInfo(@NotNull ItemInfo itemInfo) {
            return fromItemAndComponent(itemInfo, null);
        }

        @JvmStatic
        public final @Nullable WidgetType fromItemAndComponent(@NotNull ItemInfo itemInfo, @Nullable ComponentName componentName) {
            // The item class checks come first, so these four types win even when a component is
            // given; component matching is reached only for other items.
            if (itemInfo instanceof LauncherItem) {
                return BOOSTER;
            }
            if (itemInfo instanceof WeatherClockItem) {
                return WEATHER_CLOCK;
            }
            if (itemInfo instanceof EffectsItem) {
                return EFFECTS;
            }
            if (itemInfo instanceof AllAppsItem) {
                return ALL_APPS;
            }
            // Without an explicit component, use the one the item itself points to.
            if (componentName == null) {
                // AppItem2 is tested before AppInfo, so an item of both kinds uses its target
                // component. Any other item type leaves the component null, which fromComponent
                // turns into no type.
                if (itemInfo instanceof AppItem2) {
                    componentName = ((AppItem2) itemInfo).getTargetComponent();
                } else if (itemInfo instanceof AppInfo) {
                    componentName = ((AppInfo) itemInfo).componentName;
                }
            }
            // For example, an AppInfo whose componentName is this package's AliasBatteryActivity
            // resolves to BATTERY, while the same class under another package resolves to null.
            return fromComponent(componentName);
        }

        public Companion() {
        }

        /**
         * The marker is ignored; this constructor only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Created with a null marker; this is the one instance that every static forwarding method
     * uses.
     */
    public static final Companion companion = new Companion(null);
}
