/*
 * Turns a theme JSON object into a flat map from launcher resource names to string values, for
 * themes whose theme_type is "launcher". Most values come from theme_attr.launcher_resource_list.
 * The icon_set sub-object is flattened into icon_set_mask, icon_set_foreground and
 * icon_set_background, and live_wallpaper_attr.lv_style is read from the top level of the input.
 * The result is null for a non-launcher theme. Otherwise it is a map that may be partial, because
 * any JSON error stops parsing and returns what was collected so far.
 */
package com.ixvonix.lib;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherThemeParser {
    public static final String FOLDER_ICON = "folder_icon";
    public static final String ACTIVE_PAGE_INDICATOR = "active_page_indicator";
    public static final String INACTIVE_PAGE_INDICATOR = "inactive_page_indicator";
    public static final String BUBBLE_TEXT_COLOR = "bubble_text_color";
    public static final String ICON_SET_MASK = "icon_set_mask";
    public static final String ICON_SET_FOREGROUND = "icon_set_foreground";
    public static final String ICON_SET_BACKGROUND = "icon_set_background";
    public static final String LIVE_WALLPAPER_STYLE = "live_wallpaper_style";
    public static final String DESKTOP_SEARCH_BAR_STROKE_COLOR = "desktop_search_bar_stroke_color";
    public static final String DESKTOP_SEARCH_BAR_BG_COLOR = "desktop_search_bar_bg_color";
    public static final String WEATHER_CLOCK_WIDGET_TEXT_COLOR = "weather_clock_widget_text_color";

    public static final String PACK_EXTRA_RES_WEATHER_CLOCK_WIDGET_BACKGROUND = "pack_extra_res_weather_clock_widget_background";
    public static final String PACK_EXTRA_RES_WEATHER_CLOCK_WIDGET_LEFT = "pack_extra_res_weather_clock_widget_left";
    public static final String PACK_EXTRA_RES_WEATHER_CLOCK_WIDGET_RIGHT = "pack_extra_res_weather_clock_widget_right";

    public static final String APPLY = "apply";

    public static final String TAG = "if0";

    /**
     * header content
     */
    public static final String THEME_TYPE_KEY = "theme_type";
    public static final String THEME_ATTR_KEY = "theme_attr";

    /**
     * launcher res key
     */
    public static final String LAUNCHER_RESOURCE_LIST_KEY = "launcher_resource_list";
    public static final String WALLPAPER_KEY = "wallpaper";
    public static final String HOTSEAT_BACKGROUND_KEY = "hotseat_background";
    public static final String OVERVIEW_PANEL_BACKGROUND_KEY = "overview_panel_background";
    public static final String ALL_APPS_ICON_KEY = "all_apps_icon";
    public static final String FOLDER_ICON_KEY = "folder_icon";
    public static final String ACTIVE_PAGE_INDICATOR_KEY = "active_page_indicator";
    public static final String INACTIVE_PAGE_INDICATOR_KEY = "inactive_page_indicator";
    public static final String BUBBLE_TEXT_COLOR_KEY = "bubble_text_color";
    public static final String ICON_SET_KEY = "icon_set";
    public static final String MASK_KEY = "mask";
    public static final String FOREGROUND_KEY = "foreground";
    public static final String BACKGROUND_KEY = "background";

    /**
     * live wallpaper res key
     */
    public static final String LIVE_WALLPAPER_ATTR_KEY = "live_wallpaper_attr";
    public static final String LV_STYLE_KEY = "lv_style";

    public static final String DESKTOP_SEARCH_BAR_STROKE_COLOR_KEY = "desktop_search_bar_stroke_color";
    public static final String DESKTOP_SEARCH_BAR_BG_COLOR_KEY = "desktop_search_bar_bg_color";
    public static final String WEATHER_CLOCK_WIDGET_TEXT_COLOR_KEY = "weather_clock_widget_text_color";

    public static final String LAUNCHER_TYPE = "launcher";

    public static final String WALLPAPER_RES = "wallpaper";
    public static final String HOTSEAT_BACKGROUND_RES = "hotseat_background";
    public static final String OVERVIEW_PANEL_BACKGROUND_RES = "overview_panel_background";
    public static final String ALL_APPS_ICON_RES = "all_apps_icon";

    /**
     * Returns null only when theme_type is present but empty or not "launcher". A missing
     * theme_type, theme_attr or launcher_resource_list makes org.json throw JSONException, which
     * yields an empty map instead. Entries are added in the order below, so an error partway keeps
     * every entry put before it. For example, wallpaper and folder_icon followed by an icon_set
     * that is not an object returns a two-entry map.
     */
    public static HashMap<Object, String> parseLauncherTheme(JSONObject ct) {

        HashMap<Object, String> params = new HashMap<>();
        try {
            String theme_type = ct.getString(THEME_TYPE_KEY);
            if (TextUtils.isEmpty(theme_type) || !theme_type.equals(LAUNCHER_TYPE)) {
                return null;
            }
            JSONObject theme_attr = ct.getJSONObject(THEME_ATTR_KEY);
            JSONObject launcherResourceList = theme_attr.getJSONObject(LAUNCHER_RESOURCE_LIST_KEY);
            if (launcherResourceList == null) {
                return params;
            }
            // These eight keys are copied whenever present, even when the value is empty. Each
            // output key equals the input name, so "wallpaper" is stored under "wallpaper".
            if (launcherResourceList.has(WALLPAPER_KEY)) {
                params.put(WALLPAPER_RES, launcherResourceList.getString(WALLPAPER_KEY));
            }
            if (launcherResourceList.has(HOTSEAT_BACKGROUND_KEY)) {
                params.put(HOTSEAT_BACKGROUND_RES, launcherResourceList.getString(HOTSEAT_BACKGROUND_KEY));
            }
            if (launcherResourceList.has(OVERVIEW_PANEL_BACKGROUND_KEY)) {
                params.put(OVERVIEW_PANEL_BACKGROUND_RES, launcherResourceList.getString(OVERVIEW_PANEL_BACKGROUND_KEY));
            }
            if (launcherResourceList.has(ALL_APPS_ICON_KEY)) {
                params.put(ALL_APPS_ICON_RES, launcherResourceList.getString(ALL_APPS_ICON_KEY));
            }
            if (launcherResourceList.has(FOLDER_ICON_KEY)) {
                params.put(FOLDER_ICON, launcherResourceList.getString(FOLDER_ICON_KEY));
            }
            if (launcherResourceList.has(ACTIVE_PAGE_INDICATOR_KEY)) {
                params.put(ACTIVE_PAGE_INDICATOR, launcherResourceList.getString(ACTIVE_PAGE_INDICATOR_KEY));
            }
            if (launcherResourceList.has(INACTIVE_PAGE_INDICATOR_KEY)) {
                params.put(INACTIVE_PAGE_INDICATOR, launcherResourceList.getString(INACTIVE_PAGE_INDICATOR_KEY));
            }
            if (launcherResourceList.has(BUBBLE_TEXT_COLOR_KEY)) {
                params.put(BUBBLE_TEXT_COLOR, launcherResourceList.getString(BUBBLE_TEXT_COLOR_KEY));
            }
            // The three optional parts of icon_set are stored with an icon_set_ prefix, so
            // {"icon_set":{"mask":"m"}} yields icon_set_mask -> "m"; any of the three may be
            // absent.
            if (launcherResourceList.has(ICON_SET_KEY)) {
                JSONObject iconSet = launcherResourceList.getJSONObject(ICON_SET_KEY);
                if (iconSet != null) {
                    if (iconSet.has(MASK_KEY)) {
                        params.put(ICON_SET_MASK, iconSet.getString(MASK_KEY));
                    }
                    if (iconSet.has(FOREGROUND_KEY)) {
                        params.put(ICON_SET_FOREGROUND, iconSet.getString(FOREGROUND_KEY));
                    }
                    if (iconSet.has(BACKGROUND_KEY)) {
                        params.put(ICON_SET_BACKGROUND, iconSet.getString(BACKGROUND_KEY));
                    }
                }
            }
            // Read from the top-level object, not from theme_attr, and only a non-empty lv_style
            // is stored, under live_wallpaper_style.
            if (ct.has(LIVE_WALLPAPER_ATTR_KEY)) {
                JSONObject live_wallpaper_attr = ct.getJSONObject(LIVE_WALLPAPER_ATTR_KEY);
                if (live_wallpaper_attr != null && live_wallpaper_attr.has(LV_STYLE_KEY)) {
                    String lv_style_id = live_wallpaper_attr.getString(LV_STYLE_KEY);
                    if (!TextUtils.isEmpty(lv_style_id)) {
                        params.put(LIVE_WALLPAPER_STYLE, lv_style_id);
                    }
                }
            }

            // Unlike the resources above, these three colour values are skipped when empty, so an
            // empty string in the JSON leaves the key out of the map rather than storing "".
            if (launcherResourceList.has(DESKTOP_SEARCH_BAR_STROKE_COLOR_KEY)) {
                String searchBarStrokeColor = launcherResourceList.getString(DESKTOP_SEARCH_BAR_STROKE_COLOR_KEY);
                if (!TextUtils.isEmpty(searchBarStrokeColor)) {
                    params.put(DESKTOP_SEARCH_BAR_STROKE_COLOR, searchBarStrokeColor);
                }
            }

            if (launcherResourceList.has(DESKTOP_SEARCH_BAR_BG_COLOR_KEY)) {
                String searchBarBgColor = launcherResourceList.getString(DESKTOP_SEARCH_BAR_BG_COLOR_KEY);
                if (!TextUtils.isEmpty(searchBarBgColor)) {
                    params.put(DESKTOP_SEARCH_BAR_BG_COLOR, searchBarBgColor);
                }
            }

            // This is the last read, so a JSON error anywhere earlier, including in
            // live_wallpaper_attr, means the colour keys after that point are never read.
            if (launcherResourceList.has(WEATHER_CLOCK_WIDGET_TEXT_COLOR_KEY)) {
                String weatherClockWidgetTextColor = launcherResourceList.getString(WEATHER_CLOCK_WIDGET_TEXT_COLOR_KEY);
                if (!TextUtils.isEmpty(weatherClockWidgetTextColor)) {
                    params.put(WEATHER_CLOCK_WIDGET_TEXT_COLOR, weatherClockWidgetTextColor);
                }
            }

            return params;

        } catch (JSONException e) {
            // Returns the map as filled up to the failing read, never null here, so callers
            // receive a partial theme rather than an error.
            return params;
        }
    }
}
