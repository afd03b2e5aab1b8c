package com.obtetix.lib.cw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;

import com.ixvonix.lib.AdEventListener;
import com.obtetix.lib.cw.manager.CWFirebaseRemoteConfigManager;
import com.obtetix.lib.cw.report.Tracker;

import java.util.List;

/**
 * Process-wide settings are kept in static fields. No accessor here synchronizes, so a value
 * written on one thread is not guaranteed to be visible on another.
 */
public class CWConfig {
	public enum CWGuideWindowBoostCompleteStyle {
		NORMAL,
		THUMB_UP
	}

	public static boolean IS_FIREBASE_ENABLED = false;
	@Nullable
	public static String AGENT_APPKEY;
	@Nullable
	public static String AGENT_SECRET;
	/**
	 * The guard service is on by default, while every ad flag below starts off.
	 */
	public static boolean IS_GUARD_SERVICE_ENABLED = true;

	/**
	 * These are the library's own defaults. setAppDefaults replaces all three in one call, and
	 * setVersionCode replaces only the code.
	 */
	public static String APPLICATION_ID = "com.obtetix.lib.cw";
	public static int VERSION_CODE = 23;
	public static String VERSION_NAME = "1.1.23";
	public static String PRODUCT_NAME = "Unspecified";
	public static int ICON;
	/**
	 * This is the starting value of sLowBatteryDegreeCriteria. The setter accepts any int without
	 * a range check.
	 */
	public static final int DEFAULT_LOW_BATTER_DEGREE_CRITERIA = 30;
	public static int sLowBatteryDegreeCriteria = DEFAULT_LOW_BATTER_DEGREE_CRITERIA;

	public static boolean SHOW_INSUFFICIENT_MEM_AD = false;
	public static boolean SHOW_UNINSTALL_APP_AD = false;
	public static boolean SHOW_BOOST_COMPLETE_AD = false;
	public static boolean APPLY_SHOW_INSUFFICIENT_MEM_AD_MAX_SHOW_COUNT = false;

	public static boolean SHOW_BATTERY_AD = false;

	public static final String DEBUG_TAG = "clean_window_lib";

	@Nullable
	public static String ADMOB_INSUFFICIENT_MEM_AD_ID;
	@Nullable
	public static String ADMOB_UNINSTALL_APP_AD_ID;
	public static String ADMOB_BOOST_COMPLETE_AD_ID;
	@Nullable
	public static AdEventListener BOOST_COMPLETE_AD_CALLBACK;

	@Nullable
	public static String ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID;
	@Nullable
	public static List<String> ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID_LIST;
	@Nullable
	public static String ADMOB_UNINSTALL_APP_FINISH_AD_ID;
	@Nullable
	public static List<String> ADMOB_UNINSTALL_APP_FINISH_AD_ID_LIST;


	@Nullable
	public static String ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID;
	@Nullable
	public static List<String> ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID_LIST;
	@Nullable
	public static String ADMOB_UNINSTALL_APP_NATIVE_AD_ID;
	@Nullable
	public static List<String> ADMOB_UNINSTALL_APP_NATIVE_AD_ID_LIST;

	/**
	 * This field is annotated non-null, but setCWGuideWindowBoostCompleteStyle assigns whatever it
	 * is given, including null.
	 */
	@NonNull
	public static CWGuideWindowBoostCompleteStyle CW_BOOST_COMPLETE_STYLE = CWGuideWindowBoostCompleteStyle.NORMAL;

	public static boolean USE_LAUNCHER_STYLE = false;
	public static boolean SET_CW_GUIDE_WINDOW_USE_DEFAULT_FLOW = true;
	public static boolean IS_DEBUG = false;
	public static boolean IGNORE_KEYBOARD_STATE = false;
	public static boolean CREATE_CW_VIA_CREATE_WINDOW_ENABLE = true;

	/**
	 * Any class is accepted here. Nothing in this class checks that it is an activity.
	 */
	public static Class mCustomizeSettingClass = null;

	public static String getAgentAppKey() {
		return AGENT_APPKEY;
	}

	public static void setAgentAppKey(String agentAppKey) {
		AGENT_APPKEY = agentAppKey;
	}

	public static String getAgentSecret() {
		return AGENT_SECRET;
	}

	public static void setAgentSecret(String agentSecret) {
		AGENT_SECRET = agentSecret;
	}

	public static boolean getIsFirebaseEnabled() {
		return IS_FIREBASE_ENABLED;
	}

	public static void setIsFirebaseEnabled(boolean is_firebase_enabled) {
		IS_FIREBASE_ENABLED = is_firebase_enabled;
	}

	public static void setUseLauncherStyle(boolean useLauncherStyle) {
		USE_LAUNCHER_STYLE = useLauncherStyle;
	}

	public static boolean getUseLauncherStyle() {
		return USE_LAUNCHER_STYLE;
	}

	public static void setCWGuideWindowUseDefaultFlow(boolean useDefaultFlow) {
		SET_CW_GUIDE_WINDOW_USE_DEFAULT_FLOW = useDefaultFlow;
	}

	public static boolean getCWGuideWindowUseDefaultFlow() {
		return SET_CW_GUIDE_WINDOW_USE_DEFAULT_FLOW;
	}

	/**
	 * This setter and getCreateCWViaCreateLogWindowEnable differ in capitalization. Both read or
	 * write CREATE_CW_VIA_CREATE_WINDOW_ENABLE.
	 */
	public static void setCreateCwViaCreateLogWindowEnable(boolean enable) {
		CREATE_CW_VIA_CREATE_WINDOW_ENABLE = enable;
	}

	public static boolean getCreateCWViaCreateLogWindowEnable() {
		return CREATE_CW_VIA_CREATE_WINDOW_ENABLE;
	}

	public static void setProductName(String product) {
		PRODUCT_NAME = product;
	}

	public static void setAppDefaults(String applicationId, int versionCode, String versionName) {
		APPLICATION_ID = applicationId;
		VERSION_CODE = versionCode;
		VERSION_NAME = versionName;
	}

	public static String getVersionName() {
		return VERSION_NAME;
	}

	public static int getVersionCode() {
		return VERSION_CODE;
	}

	public static void setVersionCode(int versionCode) {
		VERSION_CODE = versionCode;
	}

	public static String getProductName() {
		return PRODUCT_NAME;
	}

	public static String getApplicationId() {
		return APPLICATION_ID;
	}

	public static void setAppIconRes(int icon) {
		ICON = icon;
	}

	public static int getAppIconRes() {
		return ICON;
	}

	public static int getLowBatteryDegreeCriteria() {
		return sLowBatteryDegreeCriteria;
	}

	public static void setLowBatteryDegreeCriteria(int lowBatteryDegreeCriteria) {
		sLowBatteryDegreeCriteria = lowBatteryDegreeCriteria;
	}

	public static void setCustomSettingActivity(Class<?> customSettingActivity) {
		mCustomizeSettingClass = customSettingActivity;
	}

	@Nullable
	public static Class getCustomSettingActivity() {
		return mCustomizeSettingClass;
	}

	public static void setCWGuideWindowBoostCompleteStyle(CWGuideWindowBoostCompleteStyle style) {
		CW_BOOST_COMPLETE_STYLE = style;
	}

	public static CWGuideWindowBoostCompleteStyle getCWGuideWindowBoostCompleteStyle() {
		return CW_BOOST_COMPLETE_STYLE;
	}

	/**
	 * One id is applied to both slots. Either slot can still be overridden afterwards through its
	 * own setter.
	 */
	public static void setCleanWindowAdId(@Nullable String adId) {
		setInsufficientMemAdId(adId);
		setUninstallAppAdId(adId);
	}

	public static void setCleanWindowNativeAdId(@Nullable String adId) {
		setInsufficientMemNativeAdId(adId);
		setUninstallAppNativeAdId(adId);
	}

	/**
	 * The same list reference goes into both slots, so a change made to the list shows in both the
	 * insufficient-memory and uninstall-app settings.
	 */
	public static void setCleanWindowNativeAdIdList(@Nullable List<String> adIdList) {
		setInsufficientMemNativeAdIdList(adIdList);
		setUninstallAppNativeAdIdList(adIdList);
	}

	public static void setCleanWindowFinishAdId(@Nullable String adId) {
		setInsufficientMemFinishAdId(adId);
		setUninstallAppFinishAdId(adId);
	}

	/**
	 * The same list reference is stored in both finish-ad slots.
	 */
	public static void setCleanWindowFinishAdIdList(@Nullable List<String> adIdList) {
		setInsufficientMemFinishAdIdList(adIdList);
		setUninstallAppFinishAdIdList(adIdList);
	}

	/**
	 * With isAsyncTest set, a remote force-disable wins. Otherwise the window shows only when both
	 * ad flags are on. For example, memory on and uninstall off gives false.
	 */
	public static boolean getShowCleanWindow(@NonNull Context context, boolean isAsyncTest) {
		if (isAsyncTest && CWFirebaseRemoteConfigManager.getInstance(context).getCleanWindowIsForceDisable()) {
			return false;
		}
		return getShowInsufficientMemAd() && getShowUninstallAppAd();
	}

	/**
	 * Both flags are written one after the other, not atomically. A reader in between can see one
	 * flag changed and the other not.
	 */
	public static void setShowCleanWindow(boolean showCleanWindow) {
		setShowInsufficientMemAd(showCleanWindow);
		setShowUninstallAppAd(showCleanWindow);
	}

	public static boolean getApplyShowInsufficientMemAdMaxShowCount() {
		return APPLY_SHOW_INSUFFICIENT_MEM_AD_MAX_SHOW_COUNT;
	}

	public static void setApplyShowInsufficientMemAdMaxShowCount(boolean applyShowInsufficientMemAdMaxShowCount) {
		APPLY_SHOW_INSUFFICIENT_MEM_AD_MAX_SHOW_COUNT = applyShowInsufficientMemAdMaxShowCount;
	}

	public static String getAdmobBoostCompleteAdId() {
		return ADMOB_BOOST_COMPLETE_AD_ID;
	}

	@Nullable
	public static AdEventListener getBoostCompleteAdCallback() {
		return BOOST_COMPLETE_AD_CALLBACK;
	}

	/**
	 * Passing null here also clears any callback set by an earlier call.
	 */
	public static void setBoostCompleteAdId(String adId) {
		setBoostCompleteAdId(adId, null);
	}

	/**
	 * The id and the callback are replaced together. A null callback removes the previous one.
	 */
	public static void setBoostCompleteAdId(String adId, @Nullable AdEventListener callback) {
		ADMOB_BOOST_COMPLETE_AD_ID = adId;
		BOOST_COMPLETE_AD_CALLBACK = callback;
	}


	public static String getInsufficientMemAdId() {
		return ADMOB_INSUFFICIENT_MEM_AD_ID;
	}

	public static void setInsufficientMemAdId(@Nullable String memAdId) {
		ADMOB_INSUFFICIENT_MEM_AD_ID = memAdId;
	}

	public static String getUninstallAppAdId() {
		return ADMOB_UNINSTALL_APP_AD_ID;
	}

	public static void setUninstallAppAdId(@Nullable String appAdId) {
		ADMOB_UNINSTALL_APP_AD_ID = appAdId;
	}

	public static String getInsufficientMemFinishAdId() {
		return ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID;
	}

	public static void setInsufficientMemFinishAdId(@Nullable String memAdFinishId) {
		ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID = memAdFinishId;
	}

	public static List<String> getInsufficientMemFinishAdIdList() {
		return ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID_LIST;
	}

	public static void setInsufficientMemFinishAdIdList(@Nullable List<String> memAdFinishIdList) {
		ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID_LIST = memAdFinishIdList;
	}

	public static String getUninstallAppFinishAdId() {
		return ADMOB_UNINSTALL_APP_FINISH_AD_ID;
	}

	public static void setUninstallAppFinishAdId(@Nullable String appAdFinishId) {
		ADMOB_UNINSTALL_APP_FINISH_AD_ID = appAdFinishId;
	}

	public static List<String> getUninstallAppFinishAdIdList() {
		return ADMOB_UNINSTALL_APP_FINISH_AD_ID_LIST;
	}

	public static void setUninstallAppFinishAdIdList(@Nullable List<String> appAdFinishIdList) {
		ADMOB_UNINSTALL_APP_FINISH_AD_ID_LIST = appAdFinishIdList;
	}


	public static String getInsufficientMemNativeAdId() {
		return ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID;
	}

	public static void setInsufficientMemNativeAdId(@Nullable String memAdId) {
		ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID = memAdId;
	}


	public static List<String> getInsufficientMemNativeAdIdList() {
		return ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID_LIST;
	}

	public static void setInsufficientMemNativeAdIdList(@Nullable List<String> memAdIdList) {
		ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID_LIST = memAdIdList;
	}

	public static String getUninstallAppNativeAdId() {
		return ADMOB_UNINSTALL_APP_NATIVE_AD_ID;
	}

	public static void setUninstallAppNativeAdId(@Nullable String appAdId) {
		ADMOB_UNINSTALL_APP_NATIVE_AD_ID = appAdId;
	}

	public static List<String> getUninstallAppNativeAdIdList() {
		return ADMOB_UNINSTALL_APP_NATIVE_AD_ID_LIST;
	}

	public static void setUninstallAppNativeAdIdList(@Nullable List<String> appAdIdList) {
		ADMOB_UNINSTALL_APP_NATIVE_AD_ID_LIST = appAdIdList;
	}


	public static boolean getShowInsufficientMemAd() {
		return SHOW_INSUFFICIENT_MEM_AD;
	}

	public static void setShowInsufficientMemAd(boolean showInsufficientMemAd) {
		SHOW_INSUFFICIENT_MEM_AD = showInsufficientMemAd;
	}

	public static boolean getShowUninstallAppAd() {
		return SHOW_UNINSTALL_APP_AD;
	}

	public static void setShowUninstallAppAd(boolean showUninstallAppAd) {
		SHOW_UNINSTALL_APP_AD = showUninstallAppAd;
	}

	public static void setShowBoostCompleteAd(boolean showBoostComplete) {
		SHOW_BOOST_COMPLETE_AD = showBoostComplete;
	}

	public static boolean getShowBoostCompleteAd() {
		return SHOW_BOOST_COMPLETE_AD;
	}

	public static void setShowBatteryAd(boolean showBatteryAd) {
		SHOW_BATTERY_AD = showBatteryAd;
	}

	public static boolean getShowBatteryAd() {
		return SHOW_BATTERY_AD;
	}

	public static void setGuardServiceEnable(boolean guardServiceEnable) {
		IS_GUARD_SERVICE_ENABLED = guardServiceEnable;
	}

	public static boolean getGuardServiceEnable() {
		return IS_GUARD_SERVICE_ENABLED;
	}

	public static void setIsDebug(boolean isDebug) {
		IS_DEBUG = isDebug;
	}

	public static boolean getIsDebug() {
		return IS_DEBUG;
	}

	/**
	 * The hook is handed to the Tracker singleton to enable reporting. This class keeps no
	 * reference to it.
	 */
	public static void setTracker(Tracker.TrackerHook tracker) {
		Tracker.getInstance().enableReport(tracker);
	}

	public static boolean getIgnoreKeyboardState() {
		return IGNORE_KEYBOARD_STATE;
	}

	public static void setIgnoreKeyboardState(boolean ignoreKeyboardState) {
		IGNORE_KEYBOARD_STATE = ignoreKeyboardState;
	}
}
