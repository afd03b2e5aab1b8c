/*
 * Decides whether a guide window for a clean type may appear, then shows it either as a
 * full-screen overlay added through the WindowManager or, without overlay permission, by starting
 * CWContainerActivity. createLogWindow asks canShowLogWindow, which checks network, remote config,
 * CWConfig switches, a per-type registered criteria and per-type rate limits kept in shared
 * preferences; checks that pass record their show time and push it to other installed theme
 * packages. Callbacks, criteria and activity references sit in SparseArrays keyed by clean type on
 * one process-wide instance. Showing state is autoCleanWindow in overlay mode and a non-empty
 * activity map otherwise, and destoryView clears whichever applies.
 */
package com.obtetix.lib.cw.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obtetix.lib.cw.CWApp;
import com.obtetix.lib.cw.CWConfig;
import com.obtetix.lib.cw.ativities.CWContainerActivity;
import com.obtetix.lib.cw.services.CWSyncTimeWithPeerService;
import com.obtetix.lib.cw.services.CWSyncTimeWithPeerServiceIncomingHandler;
import com.obtetix.lib.cw.tracker.CWTracker;
import com.obtetix.lib.cw.ui.CWGuideWindow;
import com.obtetix.lib.cw.utils.CWLog;
import com.obtetix.lib.cw.utils.CWNetworkTools;
import com.obtetix.lib.cw.utils.CWPackagesInstalled;
import com.obtetix.lib.cw.utils.CWPackagesUtil;
import com.obtetix.lib.cw.utils.CWSharedPreferencesUtils;
import com.obtetix.lib.cw.utils.CWTimeUtil;
import com.obtetix.lib.cw.utils.CWUiUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CWGuideWindowManager {

	/**
	 * One hour in milliseconds (3,600,000), the minimum spacing between insufficient-memory
	 * windows outside debug mode.
	 */
	public static final long INSUFFICIENT_WINDOW_SHOW_TIME_GAP = 60 * 60 * 1000;
	/**
	 * 24 hours in milliseconds (86,400,000), the minimum spacing between uninstall-app windows
	 * outside debug mode.
	 */
	public static final long UNINSTALL_APP_WINDOW_SHOW_TIME_GAP = 24 * 60 * 60 * 1000;
	public static final long KB_NOT_INSTALL_BLOCK_AD_TIME = 24 * 60 * 60 * 1000;

	/**
	 * Bundle key under which createLogWindow hands the incremented show count to the tracker.
	 */
	public static final String KEY_COUNT = "count";
	/**
	 * Lifetime counters raised once per createLogWindow call that reaches the tracker event,
	 * before addView, so a failed add is still counted; nothing here resets them.
	 */
	public static final String KEY_INSUFFICIENT_WINDOW_SHOW_COUNT = "key_insufficient_window_show_count";
	public static final String KEY_UNINSTALL_APP_WINDOW_SHOW_COUNT = "key_uninstall_app_window_show_count";

	/**
	 * Last show time of the insufficient-memory window, read and written by canShowCleanWindowAd
	 * and then pushed to peers.
	 */
	public static final String KEY_CLEAN_WINDOW_LAST_SHOW_TIME = "KEY_CLEAN_WINDOW_LAST_SHOW_TIME";
	public static final String KEY_UNINSTALL_ALL_WINDOW_LAST_SHOW_TIME = "KEY_UNINSTALL_ALL_WINDOW_LAST_SHOW_TIME";

	/**
	 * Per-day count paired with KEY_CLEAN_WINDOW_LAST_SHOW_TIME; it restarts from zero when the
	 * stored time is not on the current day.
	 */
	public static final String KEY_CLEAN_WINDOW_SHOW_COUNT = "KEY_CLEAN_WINDOW_SHOW_COUNT";

	/**
	 * At most one callback per clean type; registering again for the same type replaces the
	 * earlier one.
	 */
	public interface CWGuideWindowCallback {
		void onButtonClick(View buttonView);
		void onWindowDismiss();
	}

	/**
	 * Per-type gate asked by canShowLogWindow; outside debug mode a type with no criteria never
	 * shows.
	 */
	public interface CWGuideWindowShowCriteria {
		boolean showCWGuideWindow();
	}

	public interface WindowShowInterceptor {
		boolean interceptShow(int cleanType);
	}

	/**
	 * Each map is keyed by clean type and locked on itself while it is changed.
	 */
	@NonNull public final SparseArray<CWGuideWindowCallback> mCallbacks = new SparseArray<>();
	@NonNull public final SparseArray<CWGuideWindowShowCriteria> mCriteria = new SparseArray<>();
	/**
	 * Weak references let a finished container activity be collected; the map's size is what
	 * isLogWindowShowing reports in activity mode.
	 */
	@NonNull public final SparseArray<WeakReference<Activity>> mActivityStyleCW = new SparseArray<>();
	public WeakReference<WindowShowInterceptor> mShowInterceptor = null;

	/**
	 * The overlay view currently added, or null; non-null means a window is showing in overlay
	 * mode.
	 */
	public CWGuideWindow autoCleanWindow;
	/**
	 * Fetched lazily by getWindowManager and cleared after a successful removeView, so the next
	 * use fetches it again from whatever context is passed.
	 */
	public WindowManager windowManager;

	/**
	 * Holder idiom: the instance is built on first access through getInstance, and class
	 * initialization guarantees only one is created.
	 */
	public static class SingletonHolder {
		public static final CWGuideWindowManager instance = new CWGuideWindowManager();
	}

	public static CWGuideWindowManager getInstance() {
		return SingletonHolder.instance;
	}

	private WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	public void unregisterCWGuideWindowCallback(int cleanType) {
		synchronized (mCallbacks) {
			mCallbacks.remove(cleanType);
		}
	}

	public void registerCWGuideWindowCallback(@NonNull CWGuideWindowCallback callback, int cleanType) {
		synchronized (mCallbacks) {
			mCallbacks.put(cleanType, callback);
		}
	}

	/**
	 * Records the activity only when overlays are not allowed, since overlay mode tracks its
	 * window in autoCleanWindow instead.
	 */
	public void registerTypeActivity(int cleanType, @NonNull Activity activity) {
		if (CWUiUtils.canDrawOverlays(CWApp.getContext())) {
			return;
		}

		synchronized (mActivityStyleCW) {
			mActivityStyleCW.put(cleanType, new WeakReference<>(activity));
		}
	}

	private void removeCWActivityByType(int cleanType) {
		synchronized (mActivityStyleCW) {
			mActivityStyleCW.remove(cleanType);
		}
	}

	/**
	 * Returns null both when nothing was registered for the type and when the referenced activity
	 * has been collected.
	 */
	@Nullable
	private Activity getCWActivityByType(int cleanType) {
		synchronized (mActivityStyleCW) {
			WeakReference<Activity> ref = mActivityStyleCW.get(cleanType);
			return (ref != null) ? ref.get() : null;
		}
	}

	public boolean isCWGuideWindowCallbacksExist(int cleanType)
	{
		return (mCallbacks.get(cleanType) != null);
	}

	/**
	 * The callback runs while the mCallbacks lock is held, so it must not wait on another thread
	 * that registers or unregisters callbacks.
	 */
	public void notifyCWGuideWindowButtonClick(int cleanType, @NonNull View buttonView) {
		synchronized (mCallbacks) {
			CWGuideWindowCallback callback = mCallbacks.get(cleanType);
			if (callback != null) {
				callback.onButtonClick(buttonView);
			}
		}
	}

	public void notifyCWGuideWindowDismiss(int cleanType) {
		synchronized (mCallbacks) {
			CWGuideWindowCallback callback = mCallbacks.get(cleanType);
			if (callback != null) {
				callback.onWindowDismiss();
			}
		}
	}

	public void notifyViewDestroyed(int cleanType) {
		if (isCWGuideWindowCallbacksExist(cleanType)) {
			notifyCWGuideWindowDismiss(cleanType);
		}
	}

	/**
	 * Only a weak reference is kept, so an interceptor with no other strong reference can vanish
	 * and getWindowShowInterceptor then returns null; passing null also yields null.
	 */
	public void registerWindowShowInterceptor(@Nullable WindowShowInterceptor windowShowInterceptor) {
		mShowInterceptor = new WeakReference<>(windowShowInterceptor);
	}

	@Nullable
	public WindowShowInterceptor getWindowShowInterceptor() {
		return (mShowInterceptor != null) ? mShowInterceptor.get() : null;
	}

	public void setCWGuideWindowCriteria(@NonNull CWGuideWindowShowCriteria criteria, int cleanType) {
		synchronized (mCriteria) {
			mCriteria.put(cleanType, criteria);
		}
	}

	@Nullable
	public CWGuideWindowShowCriteria getCWGuideWindowCriteria(int cleanType) {
		return mCriteria.get(cleanType);
	}

	/**
	 * If the CWConfig switch is off, only a tracker event carrying the type is sent. Otherwise
	 * canShowLogWindow decides, any earlier overlay is removed, and the window is shown as an
	 * overlay or through CWContainerActivity with the type in EXTRA_CLEAN_TYPE.
	 */
	public void createLogWindow(Context context, int cleanType) {
		if (!CWConfig.getCreateCWViaCreateLogWindowEnable()) {
			Bundle bundle = new Bundle();
			bundle.putString("type", cleanType + "");
			CWTracker.onEvent(CWApp.getContext(), "CWGuideWindowManager",
					"create_log_window", "", bundle);
			return;
		}
		if (!canShowLogWindow(context, cleanType)) {
			return;
		}
		// Uses type -1, so in activity mode only an activity registered under -1 is finished here.
		destoryView(context);

		if (CWUiUtils.canDrawOverlays(context)) {
			int widthPixels = CWUiUtils.getScreenWidth(context);
			int heightPixels = CWUiUtils.getScreenHeight(context);
			try {
				WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
				localLayoutParams.x = 0;
				localLayoutParams.y = 0;
				// SDK 26 and above uses TYPE_APPLICATION_OVERLAY, 19 through 25 TYPE_TOAST, below 19
				// TYPE_PHONE.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
					} else {
						localLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
					}
				} else {
					localLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				}
				// Not focusable and not touch-modal: key input stays with whatever is underneath
				// and touches outside the view pass through, with WATCH_OUTSIDE_TOUCH reporting
				// them to the view.
				localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ;
				localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
				localLayoutParams.format = PixelFormat.RGBA_8888;
				localLayoutParams.gravity = Gravity.START|Gravity.TOP;
				localLayoutParams.width = widthPixels;
				// Height leaves out the status bar, e.g. a 2340 px screen with a 66 px status bar
				// gives 2274 px; if the lookup fails the full height is used.
				localLayoutParams.height = heightPixels - getStatusHeight(context);
				autoCleanWindow = getLogWindowView(context, cleanType);
				// A freshly built view has no window token; if it is already attached, nothing is
				// tracked or added.
				if (autoCleanWindow.getWindowToken() != null) {
					return;
				}

				Bundle bundle = null;
				String insufficientKey = null;
				// The stored count is read, raised by one for the bundle and written back on the
				// worker handler, e.g. a stored 3 is reported and saved as 4; other types send a
				// null bundle.
				if (CWGuideWindow.isInsufficientMemAdType(cleanType)) {
					insufficientKey = KEY_INSUFFICIENT_WINDOW_SHOW_COUNT;
					if (!TextUtils.isEmpty(insufficientKey)) {
						int insufficientCount = CWSharedPreferencesUtils.getInt(context, insufficientKey, 0);
						insufficientCount += 1;
						final int finalCount = insufficientCount;
						final String key = insufficientKey;
						bundle = new Bundle();
						bundle.putInt(KEY_COUNT, insufficientCount);
						CWApp.getWorkerHandler().post(new Runnable() {
							@Override
							public void run() {
								CWSharedPreferencesUtils.setInt(CWApp.getContext(), key, finalCount);
							}
						});
					}
				} else if (CWGuideWindow.isUninstallAppAdType(cleanType)) {
					insufficientKey = KEY_UNINSTALL_APP_WINDOW_SHOW_COUNT;
					if (!TextUtils.isEmpty(insufficientKey)) {
						int insufficientCount = CWSharedPreferencesUtils.getInt(context, insufficientKey, 0);
						insufficientCount += 1;
						final int finalCount = insufficientCount;
						final String key = insufficientKey;
						bundle = new Bundle();
						bundle.putInt(KEY_COUNT, insufficientCount);
						CWApp.getWorkerHandler().post(new Runnable() {
							@Override
							public void run() {
								CWSharedPreferencesUtils.setInt(CWApp.getContext(), key, finalCount);
							}
						});
					}
				}
				// The show event goes out before addView, so it is recorded even when adding the
				// view throws.
				CWTracker.onEventRealTime(context, getKAELayout(cleanType), autoCleanWindow.getTypeName(), "show", bundle);

				getWindowManager(context).addView(autoCleanWindow, localLayoutParams);
			} catch (Exception e) {
				// Cleared so isLogWindowShowing does not report a window that was never added.
				autoCleanWindow = null;
				// On API 23 and above without overlay permission, a "permission denied for window
				// type" failure opens the system overlay-permission screen for this package and
				// logs a tracker event.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
					if (e.getMessage().contains("permission denied for window type")) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
								Uri.parse("package:" + context.getPackageName()));
						context.startActivity(intent);
						CWTracker.onEventRealTime(context, getKAELayout(cleanType), "permisstion", null);
					}
				}
			}
		} else {
			// Without overlay permission the activity hosts the window; FLAG_ACTIVITY_NEW_TASK is
			// needed when starting from a context that is not an Activity.
			Intent intent = new Intent(context, CWContainerActivity.class);
			intent.putExtra("EXTRA_CLEAN_TYPE", cleanType);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Maps the clean type to a tracker category; any type not matched by the four CWGuideWindow
	 * checks falls through to battery_window.
	 */
	private String getKAELayout(int cleanType) {
		String layoutId;
		if (CWGuideWindow.isInsufficientMemAdType(cleanType)) {
			layoutId = "insufficient_mem_window";
		} else if (CWGuideWindow.isInsufficientMemAdTypeFinishCleaning(cleanType)) {
			layoutId = "insufficient_mem_finished_window";
		} else if (CWGuideWindow.isUninstallAppAdType(cleanType)) {
			layoutId = "uninstall_app_window";
		} else if (CWGuideWindow.isUninstallAppAdTypeFinishCleaning(cleanType)) {
			layoutId = "uninstall_app_finished_window";
		} else {
			layoutId = "battery_window";
		}
		return layoutId;
	}

	/**
	 * Builds a new view on every call; createLogWindow keeps the result in autoCleanWindow.
	 */
	public CWGuideWindow getLogWindowView(Context context, int cleanType) {
		return new CWGuideWindow(context, cleanType);
	}

	/**
	 * Returns false for a null context, no network, a window already showing, a remote
	 * force-disable, or every ad kind switched off. Next, debug mode or a registered criteria
	 * returning true is required, so with no criteria a window shows only in debug. Last comes the
	 * per-type check, for types 4 to 6, 7, 9 and 11 only.
	 */
	public boolean canShowLogWindow(Context context, int cleanType) {
		if (context == null || !CWNetworkTools.isNetworkConnected(context)
				|| isLogWindowShowing()
				|| CWFirebaseRemoteConfigManager.getInstance(context).getCleanWindowIsForceDisable()
				|| !(CWConfig.getShowBatteryAd() || CWConfig.getShowInsufficientMemAd()
					|| CWConfig.getShowUninstallAppAd() || CWConfig.getShowBoostCompleteAd())) {
			CWLog.d("createLogWindow fail: context: " + context + "\n"
					+ " isNetworkConnected: " + CWNetworkTools.isNetworkConnected(context) + "\n"
					+ " isLogWindowShowing: " + isLogWindowShowing() + "\n"
					+ " getShowBatteryAd: " + CWConfig.getShowBatteryAd() + "\n"
					+ " getShowInsufficientMemAd: " + CWConfig.getShowInsufficientMemAd() + "\n"
					+ " getShowUninstallAppAd: " + CWConfig.getShowUninstallAppAd() + "\n"
					+ " getShowBoostCompleteAd: " + CWConfig.getShowBoostCompleteAd()
			);
			return false;
		}

		CWGuideWindowShowCriteria criteria = getCWGuideWindowCriteria(cleanType);
		if (!(CWConfig.getIsDebug() || (criteria != null && criteria.showCWGuideWindow()))) {
			return false;
		}

		// battery types 4..6, insufficient memory 7, uninstall app 9, boost complete 11
		if (cleanType >= CWGuideWindow.TYPE_BATTERY_LOW && cleanType <= CWGuideWindow.TYPE_POWER_DISCONNECTED) {
			if (!canShowBatteryAd(context)) {
				return false;
			}
		} else if (cleanType == CWGuideWindow.TYPE_INSUFFICIENT_MEMORY_CAPACITY) {
			if (!canShowInsufficientMemAd(context)) {
				return false;
			}
		} else if (cleanType == CWGuideWindow.TYPE_UNINSTALL_APP) {
			if (!canShowUninstallAd(context)) {
				return false;
			}
		} else if (cleanType == CWGuideWindow.TYPE_BOOST_COMPLETE) {
			if (!canShowBoostCompleteAd(context)) {
				return false;
			}
		}

		return true;
	}

	private boolean canShowBatteryAd(@NonNull Context context) {
		return false;
	}

	/**
	 * Needs the auto-clean preference (default true), isKbInstalled and canShowAd with the 24-hour
	 * gap. canShowAd runs only when isKbInstalled is true, and when it passes it has already
	 * stored the time and synced peers, even if autoClean turns out false.
	 */
	private boolean canShowUninstallAd(@NonNull Context context) {
		boolean autoClean = CWSharedPreferencesUtils.getBoolean(
				context, "pref_key_battery_auto_clean", true);
		boolean canShowUninstallWindow = isKbInstalled(context) && canShowAd(context,
				CWConfig.getShowUninstallAppAd(), KEY_UNINSTALL_ALL_WINDOW_LAST_SHOW_TIME, CWSyncTimeWithPeerServiceIncomingHandler.MSG_SYNC_UNINSTALL_APP_WINDOW_LAST_SHOW_TIME,
				UNINSTALL_APP_WINDOW_SHOW_TIME_GAP);
		return autoClean && canShowUninstallWindow;
	}

	/**
	 * Rate limit with both a minimum gap and a daily maximum. Example, one-hour gap and maximum 3:
	 * last show 90 minutes ago today with count 3 fails on the count; last show yesterday resets
	 * the count to 0, so it passes and stores count 1 and the current time. Debug mode skips both
	 * limits but still records the show.
	 */
	private boolean canShowCleanWindowAd(@NonNull Context context, boolean enabled, @NonNull String lastShowTimeKey, @NonNull String countKey, long showTimeGap, long showMaxCount) {
		if (!enabled || !CWPackagesUtil.isActivated(context, context.getPackageName())) {
			return false;
		}
		if (CWSharedPreferencesUtils.getBoolean(context, "guide_install_kb_frag_show", false))
		{
			// check if guide fragment will be shown, another front ad will not shown
			return false;
		}
		long curTime = System.currentTimeMillis();
		long lastShowTime = CWSharedPreferencesUtils.getLong(context, lastShowTimeKey, 0);
		long showCount = CWSharedPreferencesUtils.getLong(context, countKey, 0);
		// A stored time of 0 means never shown, so the gap check is skipped.
		if (!CWConfig.getIsDebug() && (lastShowTime > 0 && curTime - lastShowTime <= showTimeGap)) {
			return false;
		}
		// The count carries over only while the last show is on the same day as now.
		if (!CWTimeUtil.isSameDay(curTime, lastShowTime)) {
			showCount = 0;
		}
		if (!CWConfig.getIsDebug() && (showCount >= showMaxCount)) {
			return false;
		}
		// The show is saved inside the check, so a pass counts even if the window later fails to
		// be added.
		showCount ++;
		CWSharedPreferencesUtils.setLong(context, countKey,showCount);
		CWSharedPreferencesUtils.setLong(context, lastShowTimeKey, curTime);

		return true;
	}

	/**
	 * Gap-only form of canShowCleanWindowAd: there is no daily count, and on a pass it stores the
	 * time and pushes it to peers itself.
	 */
	private boolean canShowAd(@NonNull Context context, boolean enabled,
							  @NonNull String lastShowTimeKey, int msgType, long showTimeGap) {
		if (!enabled || !CWPackagesUtil.isActivated(context, context.getPackageName())) {
			return false;
		}
		if (CWSharedPreferencesUtils.getBoolean(context, "guide_install_kb_frag_show", false))
		{
			// check if guide fragment will be shown, another front ad will not shown
			return false;
		}
		long curTime = System.currentTimeMillis();
		long lastShowTime = CWSharedPreferencesUtils.getLong(context, lastShowTimeKey, 0);
		if (!CWConfig.getIsDebug() && (lastShowTime > 0 && curTime - lastShowTime <= showTimeGap)) {
			return false;
		}

		CWSharedPreferencesUtils.setLong(context, lastShowTimeKey, curTime);
		syncWithAllPeers(context, lastShowTimeKey, msgType);
		return true;
	}

	/**
	 * Sends the stored value of spKey to each installed theme package other than this one, 3
	 * seconds later on the worker handler; a failed send is ignored so the remaining peers are
	 * still tried. The value is read now, not when the task runs.
	 */
	private void syncWithAllPeers(@NonNull Context context, @NonNull String spKey, int msgType) {
		final Context appCtx = context.getApplicationContext();
		CWPackagesInstalled themePackages = CWPackagesUtil.getInstalledThemePackages(context);
		final List<String> packages = (themePackages == null) ? null : themePackages.packages;
		if (appCtx == null || packages == null || packages.size() == 0) {
			return;
		}
		final String curPkgName = appCtx.getPackageName();
		final long value = CWSharedPreferencesUtils.getLong(context, spKey, 0);
		CWApp.getWorkerHandler().postDelayed(new Runnable() {
			@Override public void run() {
				for (String packageName: packages) {
					if (!TextUtils.isEmpty(packageName) && !packageName.equals(curPkgName)) {
						try {
							CWSyncTimeWithPeerService.syncLongWithPeer(appCtx, packageName, msgType, value);
						} catch (Exception e) {
						}

					}
				}
			}
		}, 3000);
	}

	/**
	 * The daily cap is Long.MAX_VALUE unless remote config asks for its own maximum to be applied.
	 * On a pass, both the time and the count keys are pushed to peers, because
	 * canShowCleanWindowAd does not sync by itself.
	 */
	private boolean canShowInsufficientMemAd(@NonNull Context context) {
		CWFirebaseRemoteConfigManager config = CWFirebaseRemoteConfigManager.getInstance(context);

		long cleanWindowSetMaxCount = Long.MAX_VALUE;

		if (CWConfig.getShowInsufficientMemAd() && config.getShouldApplyCleanWindowMaxShowCount()) {
			cleanWindowSetMaxCount = config.getCleanWindowMaxShowCount();
		}

		boolean canShowInsufficientMemWindow = false;
		boolean autoClean = CWSharedPreferencesUtils.getBoolean(
				context, "pref_key_battery_auto_clean", true);

		if (isKbInstalled(context) && canShowCleanWindowAd(context,
				CWConfig.getShowInsufficientMemAd(),
				KEY_CLEAN_WINDOW_LAST_SHOW_TIME,
				KEY_CLEAN_WINDOW_SHOW_COUNT,
				INSUFFICIENT_WINDOW_SHOW_TIME_GAP,
				cleanWindowSetMaxCount)) {
			canShowInsufficientMemWindow = true;

			syncWithAllPeers(context, KEY_CLEAN_WINDOW_LAST_SHOW_TIME, CWSyncTimeWithPeerServiceIncomingHandler.MSG_SYNC_CLEAN_WINDOW_LAST_SHOW_TIME);

			syncWithAllPeers(context, KEY_CLEAN_WINDOW_SHOW_COUNT, CWSyncTimeWithPeerServiceIncomingHandler.MSG_SYNC_CLEAN_WINDOW_SHOW_COUNT);
		}

		// As in canShowUninstallAd, the show is recorded and synced before autoClean is checked.
		if (autoClean && canShowInsufficientMemWindow) {
			return true;
		}
		return false;
	}

	private boolean canShowBoostCompleteAd(@NonNull Context context) {
		return true;
	}

	public void destoryView(Context context) {
		destoryView(context, -1);
	}

	/**
	 * Overlay mode removes autoCleanWindow and drops the cached WindowManager; if removeView
	 * throws, both fields keep their values. Activity mode finishes and forgets the activity
	 * registered for cleanType.
	 */
	public void destoryView(Context context, int cleanType) {
		if (context == null && !isLogWindowShowing()) {
			return;
		}
		if (CWUiUtils.canDrawOverlays(context)) {
			try {
				getWindowManager(context).removeView(autoCleanWindow);
				autoCleanWindow = null;
				windowManager = null;
			} catch (Exception e) {}
		} else {
			Activity activity = getCWActivityByType(cleanType);
			if (activity != null) {
				activity.finish();
			}
			removeCWActivityByType(cleanType);
		}
	}

	/**
	 * In activity mode any registered entry counts as showing, even one whose weak reference has
	 * been cleared.
	 */
	public boolean isLogWindowShowing() {
		if (CWUiUtils.canDrawOverlays(CWApp.getContext())) {
			return autoCleanWindow != null;
		} else {
			synchronized (mActivityStyleCW) {
				return mActivityStyleCW.size() != 0;
			}
		}
	}

	/**
	 * Calendar.MONTH is zero-based, so January is stored as 0.
	 */
	@Size(4)
	@NonNull
	private int[] getCurTime() {
		int[] result = new int[4];
		Calendar instance = Calendar.getInstance();
		result[0] = instance.get(Calendar.MONTH);
		result[1] = instance.get(Calendar.DAY_OF_MONTH);
		result[2] = instance.get(Calendar.HOUR_OF_DAY);
		result[3] = instance.get(Calendar.MINUTE);
		return result;
	}

	/**
	 * Both bounds are exclusive: with 09:00 to 17:00, 09:00 returns false and 12:30 returns true;
	 * a string that does not parse as HH:mm throws.
	 */
	private boolean isNoShowTime(@NonNull String startTimeStr, @NonNull String endTimeStr, @NonNull String nowTimeStr) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Date start = df.parse(startTimeStr);
		Date end = df.parse(endTimeStr);
		Date now = df.parse(nowTimeStr);
		return (now.after(start) && now.before(end));
	}
	/**
	 * Looks up the platform status_bar_height dimension by name and returns 0 when it cannot be
	 * resolved.
	 */
	private int getStatusHeight(Context context) {
		try {
			Resources resources = context.getResources();
			int id = resources.getIdentifier("status_bar_height", "dimen", "android");
			return resources.getDimensionPixelSize(id);
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * When CWConfig.getIgnoreKeyboardState is true, this returns true without asking
	 * CWImeStateManager.
	 */
	private boolean isKbInstalled(@Nullable Context context) {
		if (CWConfig.getIgnoreKeyboardState()) {
			return true;
		}
		int status = CWImeStateManager.getInstance().getState(context).getStatus();
		// statuses 2, 3 and 4 count as the keyboard being installed
		if (status == CWImeStateManager.STATUS_INSTALLED
				|| status == CWImeStateManager.STATUS_ENABLED
				|| status == CWImeStateManager.STATUS_DEFAULT){
			return true;
		} else {
			return false;
		}
	}
}
