/*
 * Keeps the list of widget types the launcher offers, tracks whether each is enabled, and adds a
 * chosen type to the launcher model. The static block fills widgetItems from WidgetType, drops
 * NOTIFICATION_CLEANER when unsupported, and sets each type's enabled flag. A type counts as
 * enabled when its counter in a private SharedPreferences file is above zero, or, for SEARCH, when
 * the search bar setting is on. addWidget picks a builder for the type, and the builder creates
 * one ItemInfo and passes it through addWidgetItem to the model's addItems with a
 * WidgetAddCallback; a successful add leads back to incrementUsage. Weakly held listeners hear
 * about changes only from refreshWidgetStates(true).
 */
package com.ixvonix.lib;

import android.content.pm.LauncherActivityInfo;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.emoji.EmojiSendingActivity;
import com.android.launcher3.kikawidget.AliasAppLockActivity;
import com.android.launcher3.kikawidget.AliasBatteryActivity;
import com.android.launcher3.kikawidget.AliasCPUCoolerActivity;
import com.android.launcher3.kikawidget.AliasGameCenterActivity;
import com.android.launcher3.kikawidget.AliasJunkCleanerActivity;
import com.android.launcher3.kikawidget.AliasNotificationCleanerActivity;
import com.android.launcher3.settings.KikaSettingsActivity;
import com.android.launcher3.settings.RemoveAdsActivity;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.android.launcher3.wallpapers.WallpaperCenterActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WidgetManager {

	/**
	 * Declared before the static block so that it already exists when the block calls
	 * refreshWidgetStates on it.
	 */
	public static final WidgetManager INSTANCE = new WidgetManager();

	@NonNull
	public static final String PREFS_NAME = "com.android.launcher3.kikawidgets.prefs";

	/**
	 * Shared, mutable and static; it keeps WidgetType declaration order, minus any type the static
	 * block removes.
	 */
	@NonNull
	public static final List<WidgetType> widgetItems = new ArrayList<>();

	static {
		// The list starts with every WidgetType constant, in declaration order.
		java.util.Collections.addAll(widgetItems, WidgetType.values());

		// The notification cleaner is only offered where it is supported
		if (!PreferenceHelper.notificationSupported) {
			widgetItems.remove(WidgetType.NOTIFICATION_CLEANER);
		}
		// False is required here: listeners is declared below this block, so it is still null now
		// and notifyListeners would fail on it.
		INSTANCE.refreshWidgetStates(false);
	}

	/**
	 * Weak references mean that registering does not keep a listener alive; cleared entries are
	 * pruned in notifyListeners.
	 */
	public static final List<WeakReference<WidgetListener>> listeners = new ArrayList<>();

	/**
	 * Builds the item by hand instead of resolving an activity. It takes the icon from a drawable
	 * resource, an empty intent, the user from PackageRecord.fromUser(null), and a title with a
	 * user-badged content description. It is marked not enabled and keeps the icon resource.
	 */
	private void addAllAppsShortcut(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();

		AllAppsItem shortcutInfo = new AllAppsItem();
		final Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
				context,
				R.drawable.all_apps_button_icon);
		shortcutInfo.setIcon(PreferenceHelper.getIcon(iconResource.packageName, iconResource.resourceName, context));
		shortcutInfo.intent = new Intent();
		final PackageRecord currentUser = PackageRecord.fromUser(null);
		shortcutInfo.user = currentUser;
		shortcutInfo.title = context.getString(R.string.app_name_kika_widget_all_apps);
		shortcutInfo.contentDescription = context.getPackageManager()
				.getUserBadgedLabel(shortcutInfo.title,
						currentUser.getUser());
		shortcutInfo.enabled = false;
		shortcutInfo.iconResource = iconResource;

		addWidgetItem(shortcutInfo, callback);
	}

	/**
	 * Resolves the in-package activity through PackageManager and wraps its ActivityInfo as an
	 * AppItem2. The other shortcut builders below that take an activity class repeat these steps
	 * with a different activity.
	 */
	private void addAppLockShortcut(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();
		Intent intent = new Intent(context, AliasAppLockActivity.class);
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
		addWidgetItem(shortcutInfo, callback);
	}

	private void addBatteryShortcut(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();
		Intent intent = new Intent(context, AliasBatteryActivity.class);
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
		addWidgetItem(shortcutInfo, callback);
	}

	/**
	 * Only the title is set on a plain LauncherItem; no intent, icon or user is filled in here.
	 */
	private void addBoosterWidget(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();
		LauncherItem shortcutInfo = new LauncherItem();
		shortcutInfo.title = context.getString(R.string.boost_widget_title);
		addWidgetItem(shortcutInfo, callback);
	}

	private void addCpuCoolerShortcut(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();
		Intent intent = new Intent(context, AliasCPUCoolerActivity.class);
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
		addWidgetItem(shortcutInfo, callback);
	}

	/**
	 * Uses the same hand-built pattern as addAllAppsShortcut, with the effects icon and title on
	 * an EffectsItem.
	 */
	private void addEffectsWidget(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();

		EffectsItem shortcutInfo = new EffectsItem();
		final Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
				context,
				R.drawable.kika_widget_list_icon_effects);
		shortcutInfo.setIcon(PreferenceHelper.getIcon(iconResource.packageName, iconResource.resourceName, context));
		shortcutInfo.intent = new Intent();
		final PackageRecord currentUser = PackageRecord.fromUser(null);
		shortcutInfo.user = currentUser;
		shortcutInfo.title = context.getString(R.string.app_name_kika_widget_effects);
		shortcutInfo.contentDescription = context.getPackageManager()
				.getUserBadgedLabel(shortcutInfo.title,
						currentUser.getUser());
		shortcutInfo.enabled = false;
		shortcutInfo.iconResource = iconResource;

		addWidgetItem(shortcutInfo, callback);
	}

	private void addEmojiSendingShortcut(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();
		Intent intent = new Intent(context, EmojiSendingActivity.class);
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
		addWidgetItem(shortcutInfo, callback);
	}

	private void addGameCenterShortcut(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();
		Intent intent = new Intent(context, AliasGameCenterActivity.class);
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
		addWidgetItem(shortcutInfo, callback);
	}

	private void addJunkCleanerShortcut(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();
		Intent intent = new Intent(context, AliasJunkCleanerActivity.class);
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
		addWidgetItem(shortcutInfo, callback);
	}

	/**
	 * This check covers direct calls with this type. When notifications are unsupported nothing is
	 * added and the callback never runs, so no count, toast or event follows.
	 */
	private void addNotificationCleanerShortcut(AppModel.ResultCallback callback) {
		if (PreferenceHelper.notificationSupported) {
			Application context = LauncherApplication.getInstance();
			Intent intent = new Intent(context, AliasNotificationCleanerActivity.class);
			PackageManager packageManager = context.getPackageManager();
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
			AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
			addWidgetItem(shortcutInfo, callback);
		}
	}

	private void addSettingsShortcut(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();
		Intent intent = new Intent(context, KikaSettingsActivity.class);
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
		addWidgetItem(shortcutInfo, callback);
	}

	private void addSubscribeStoreShortcut(AppModel.ResultCallback callback) {
		Application context = LauncherApplication.getInstance();
		Intent intent = new Intent(context, RemoveAdsActivity.class);
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
		addWidgetItem(shortcutInfo, callback);
	}

	private void addThemesShortcut(AppModel.ResultCallback callback) {
		final Application context = LauncherApplication.getInstance();
		Intent intent = new Intent(context, ThemeCenterActivity.class);
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
		addWidgetItem(shortcutInfo, callback);
	}

	private void addWallpapersShortcut(AppModel.ResultCallback callback) {
		final Application context = LauncherApplication.getInstance();
		Intent intent = new Intent(context, WallpaperCenterActivity.class);
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		AppItem2 shortcutInfo = AppItem2.fromActivityInfo(resolveInfo.activityInfo, context);
		addWidgetItem(shortcutInfo, callback);
	}

	/**
	 * The minimum span equals the span, so the item asks for a fixed 4 by 1 cell area.
	 */
	private void addWeatherClockWidget(AppModel.ResultCallback callback) {
		WeatherClockItem launcherItem = new WeatherClockItem();
		launcherItem.spanX = 4;
		launcherItem.spanY = 1;
		launcherItem.minSpanX = 4;
		launcherItem.minSpanY = 1;
		addWidgetItem(launcherItem, callback);
	}

	/**
	 * SEARCH follows the search bar setting. Types whose count key is null keep their current
	 * flag. Every other type is enabled only when its stored count is above 0, and a key that was
	 * never written reads as 0, which means disabled.
	 */
	public void refreshWidgetStates(boolean notify) {
		for (WidgetType widgetItem : widgetItems) {
			if (widgetItem == WidgetType.SEARCH) {
				widgetItem.setEnabled(
						SearchPreferences.getInstance()
								.isSearchBarOn(LauncherApplication.getInstance()));
			} else if (widgetItem.getPrefCountKey() == null) {
				continue;
			} else {
				widgetItem.setEnabled(
						getPrefs(LauncherApplication.getInstance())
								.getInt(widgetItem.getPrefCountKey(), 0) > 0);
			}
		}
		if (notify) {
			notifyListeners(widgetItems);
		}
	}

	/**
	 * Duplicates are not checked, so adding the same listener twice notifies it twice. The caller
	 * must hold its own strong reference, or the entry may be cleared and dropped.
	 */
	public final void addListener(@NonNull WidgetListener listener) {
		listeners.add(new WeakReference<>(listener));
	}

	/**
	 * Stores the value as given without touching the enabled flag; a later refreshWidgetStates
	 * reads the new count.
	 */
	public void setWidgetCount(@NonNull WidgetType widgetItem, int value) {
		if (TextUtils.isEmpty(widgetItem.getPrefCountKey())) {
			return;
		}
		getPrefs(LauncherApplication.getInstance())
				.edit()
				.putInt(widgetItem.getPrefCountKey(), value)
				.apply();
	}

	/**
	 * Example: a stored 2 becomes 1 and the type stays enabled; a stored 1 becomes 0 and it is
	 * disabled. The value is not clamped, so a missing key, read as 0, is stored as -1. Listeners
	 * are not notified.
	 */
	public void decrementUsage(@NonNull WidgetType widgetItem) {
		if (TextUtils.isEmpty(widgetItem.getPrefCountKey())) {
			return;
		}
		int prefCount = getPrefs(LauncherApplication.getInstance()).getInt(
				widgetItem.getPrefCountKey(),
				0);
		int newVal = prefCount - 1;
		getPrefs(LauncherApplication.getInstance())
				.edit()
				.putInt(widgetItem.getPrefCountKey(), newVal)
				.apply();
		widgetItem.setEnabled(newVal > 0);
	}

	/**
	 * Fixed activity lists; the order of each list sets the order of the shortcuts resolved from
	 * it.
	 */
	@NonNull
	private List<Class<? extends Activity>> getMainActivities() {
		return java.util.Arrays.asList(
				ThemeCenterActivity.class,
				WallpaperCenterActivity.class,
				KikaSettingsActivity.class,
				EmojiSendingActivity.class);
	}

	@NonNull
	private List<Class<? extends Activity>> getCenterActivities() {
		return java.util.Arrays.asList(ThemeCenterActivity.class, WallpaperCenterActivity.class);
	}

	@NonNull
	private List<Class<? extends Activity>> getAliasActivities() {
		return java.util.Arrays.asList(
				AliasBatteryActivity.class,
				AliasJunkCleanerActivity.class,
				AliasAppLockActivity.class,
				AliasNotificationCleanerActivity.class,
				AliasGameCenterActivity.class,
				AliasCPUCoolerActivity.class);
	}

	/**
	 * Each class is resolved for the given user through LauncherAppsCompat. Classes that do not
	 * resolve are skipped, so the result may be shorter than the input but keeps its order.
	 */
	@NonNull
	private ArrayList<LauncherActivityInfo> resolveShortcuts(List<? extends Class<? extends Activity>> activitiesList,
	                                                         PackageRecord user) {
		ArrayList<LauncherActivityInfo> resolvedList = new ArrayList<>();
		Application context = LauncherApplication.getInstance();
		for (Class<? extends Activity> cls : activitiesList) {
			Intent intent = new Intent(context, cls);
			LauncherActivityInfo resolved = LauncherAppsCompat.getInstance(
					context)
					.resolveActivity(
							intent,
							user);
			if (resolved != null) {
				resolvedList.add(resolved);
			}
		}
		return resolvedList;
	}

	/**
	 * Every usage counter lives in this one private preferences file.
	 */
	private SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Pruning goes through iterator.remove so that cleared references can be dropped during the
	 * walk itself. The parameter hides the static widgetItems of the same name.
	 */
	private void notifyListeners(List<? extends WidgetType> widgetItems) {
		final Iterator<WeakReference<WidgetListener>> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			final WeakReference<WidgetListener> next = iterator.next();
			final WidgetListener listener = next.get();
			if (listener == null) {
				iterator.remove();
			} else {
				listener.onWidgetItemsChanged(widgetItems);
			}
		}
	}

	@NonNull
	public ArrayList<LauncherActivityInfo> getMainShortcuts(@NonNull PackageRecord user) {
		return resolveShortcuts(getMainActivities(), user);
	}

	@NonNull
	public ArrayList<LauncherActivityInfo> getCenterShortcuts(@NonNull PackageRecord user) {
		return resolveShortcuts(getCenterActivities(), user);
	}

	@NonNull
	public ArrayList<LauncherActivityInfo> getAliasShortcuts(@NonNull PackageRecord user) {
		return resolveShortcuts(getAliasActivities(), user);
	}

	/**
	 * Returns the shared static list itself, so any change a caller makes is seen by every user of
	 * WidgetManager.
	 */
	@NonNull
	public List<WidgetType> getWidgetItems() {
		return widgetItems;
	}

	/**
	 * Example: a missing key reads 0 and is stored as 1, which enables the type; a stored -1
	 * becomes 0 and the type stays disabled. Listeners are not notified.
	 */
	public void incrementUsage(@NonNull WidgetType widgetItem) {
		if (TextUtils.isEmpty(widgetItem.getPrefCountKey())) {
			return;
		}
		int prefCount = getPrefs(LauncherApplication.getInstance()).getInt(
				widgetItem.getPrefCountKey(),
				0);
		int newVal = prefCount + 1;
		getPrefs(LauncherApplication.getInstance()).edit()
				.putInt(widgetItem.getPrefCountKey(),
						newVal)
				.apply();
		widgetItem.setEnabled(newVal > 0);
	}

	/**
	 * Flips the search bar setting, then reads it back so the SEARCH flag matches what was stored.
	 * No callback is involved, so no usage count or event is recorded, and the toast appears only
	 * when the bar was turned on.
	 */
	private void toggleSearchWidget() {
		LauncherApplication context = LauncherApplication.getInstance();
		final boolean searchBarOn = SearchPreferences.getInstance()
				.isSearchBarOn(context);
		SearchPreferences.getInstance()
				.setSearchBarOn(context, !searchBarOn);
		WidgetType.SEARCH.setEnabled(SearchPreferences.getInstance().isSearchBarOn(context));
		if (SearchPreferences.getInstance().isSearchBarOn(context)) {
			Toast.makeText(LauncherApplication.getInstance(),
					R.string.notify_widget_added,
					Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Each call makes a new callback bound to this type, and SEARCH ignores it. A constant without
	 * a case here does nothing.
	 */
	public void addWidget(@NonNull WidgetType widgetItem) {
		final WidgetAddCallback callback = new WidgetAddCallback(widgetItem);
		switch (widgetItem) {
			case BOOSTER:
				addBoosterWidget(callback);
				break;
			case EFFECTS:
				addEffectsWidget(callback);
				break;
			case WEATHER_CLOCK:
				addWeatherClockWidget(callback);
				break;
			case SEARCH:
				toggleSearchWidget();
				break;
			case THEMES:
				addThemesShortcut(callback);
				break;
			case WALLPAPERS:
				addWallpapersShortcut(callback);
				break;
			case SETTINGS:
				addSettingsShortcut(callback);
				break;
			case APP_LOCK:
				addAppLockShortcut(callback);
				break;
			case CPU_COOLER:
				addCpuCoolerShortcut(callback);
				break;
			case BATTERY:
				addBatteryShortcut(callback);
				break;
			case JUNK_CLEANER:
				addJunkCleanerShortcut(callback);
				break;
			case EMOJI_SENDING:
				addEmojiSendingShortcut(callback);
				break;
			case NOTIFICATION_CLEANER:
				addNotificationCleanerShortcut(callback);
				break;
			case SUBSCRIBE_STORE:
				addSubscribeStoreShortcut(callback);
				break;
			case GAME_CENTER:
				addGameCenterShortcut(callback);
				break;
			case ALL_APPS:
				addAllAppsShortcut(callback);
				break;
		}
	}

	/**
	 * Wraps the single item in a list for the model's addItems call and hands it the result
	 * callback.
	 */
	private void addWidgetItem(ItemInfo shortcutTag, AppModel.ResultCallback resultCallback) {
		Context context = LauncherApplication.getInstance();
		ArrayList<ItemInfo> widgets = new ArrayList<>();
		widgets.add(shortcutTag);
		LauncherAppState app = LauncherAppState.getInstance();
		app.getModel().addItems(context, widgets, resultCallback);
	}

	/**
	 * Implementations receive the full current widget list each time refreshWidgetStates(true)
	 * runs.
	 */
	public interface WidgetListener {
		void onWidgetItemsChanged(@NonNull List<? extends WidgetType> widgetItems);
	}
}
