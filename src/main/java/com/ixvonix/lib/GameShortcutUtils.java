/*
 * Builds and inspects launcher shortcut items (AppItem2) for games and for three fixed
 * store-listing entries. GameShortcutUtils is a static front whose methods forward to the single
 * GameShortcutHelper kept in helper. Game shortcuts come from the CMOnlineGame enum, from the
 * game_list.json text read through FileStorage, and from the activity classes in ACTIVITY_CLASSES.
 * The three store-listing shortcuts are built lazily from app resources and cached in static
 * fields that the load methods fill on first success. Other methods classify a shortcut by the
 * class name in its intent's explicit component, hand it to the matching activity's launch
 * helpers, or map a game id to an icon through the icon_game_ naming scheme.
 */
package com.ixvonix.lib;

import kotlin.text.StringsKt;

import kotlin.jvm.JvmStatic;

import kotlin.collections.CollectionsKt;

import android.content.pm.LauncherActivityInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import org.jetbrains.annotations.NotNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.TransparentActivity;
import com.android.launcher3.game.WebGameCenterActivity;
import com.android.launcher3.game.cmgame.CMGameActivity;
import com.android.launcher3.search.models.CMOnlineGame;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameShortcutUtils {
    /**
     * Activity classes that buildAppShortcuts turns into shortcuts; with this empty list that step
     * adds nothing to getAllShortcuts.
     */
    public static final List<Class<? extends Activity>> ACTIVITY_CLASSES = CollectionsKt.emptyList();
    public static final String CLEANER_MARKET_URL = "market://details?id=com.clean.superbooster.security.battery.junkcleaner.speedcleaner";
    public static final String CLEANER_PACKAGE = "com.clean.superbooster.security.battery.junkcleaner.speedcleaner";
    public static final String FONT_MARKET_URL = "market://details?id=com.xinmei365.font";
    public static final String FONT_PACKAGE = "com.xinmei365.font";
    /**
     * Read by both loadGameShortcuts and getGameInfoMap. Its root object must hold an array under
     * GAME_LIST_KEY, and each entry must carry the id, name, order and source keys defined below.
     */
    public static final String GAME_LIST_FILE = "game_list.json";
    public static final String GAME_LIST_KEY = "game_list";
    public static final String HILOCKER_MARKET_URL = "market://details?id=com.hilocker";
    public static final String HILOCKER_PACKAGE = "com.hilocker";
    /**
     * Prefix for per-game drawable names: id 42 is looked up as the drawable named icon_game_42.
     */
    public static final String ICON_PREFIX = "icon_game_";
    /**
     * Packages for which getMarketUrl builds a store URI; each is matched against the package of a
     * shortcut's explicit component.
     */
    public static final List<String> INTERNAL_PACKAGES = CollectionsKt.E(new String[]{"com.hilocker", "com.xinmei365.font", "com.clean.superbooster.security.battery.junkcleaner.speedcleaner"});
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_ORDER = "order";
    public static final String KEY_SOURCE = "source";
    public static final String MARKET_URL_PREFIX = "market://details?id=";
    /**
     * Lazy caches filled by the load methods. Each stays null while building fails, so every load
     * call retries until one succeeds, and setting one back to null through its setter forces a
     * rebuild.
     */
    public static AppItem2 cleanerShortcut;
    public static AppItem2 hifontShortcut;
    public static AppItem2 hilockerShortcut;

    public static AppItem2 getHifontShortcut() {
        return hifontShortcut;
    }

    public static AppItem2 getHilockerShortcut() {
        return hilockerShortcut;
    }

    public static AppItem2 getCleanerShortcut() {
        return cleanerShortcut;
    }

    public static void setHifontShortcut(AppItem2 appItem2) {
        hifontShortcut = appItem2;
    }

    public static void setHilockerShortcut(AppItem2 appItem2) {
        hilockerShortcut = appItem2;
    }

    public static void setCleanerShortcut(AppItem2 appItem2) {
        cleanerShortcut = appItem2;
    }

    @JvmStatic
    public static final int getGameIconResId(@NotNull String id) {
        return helper.getGameIconResId(id);
    }

    @JvmStatic
    @NotNull
    public static final String getGameDetailUrlPrefix() {
        return helper.getGameDetailUrlPrefix();
    }

    @JvmStatic
    @Nullable
    public static final HashMap<String, GameShortcutHelper.GameInfo> getGameInfoMap() {
        return helper.getGameInfoMap();
    }

    /**
     * Holds the class monitor while the helper checks and fills the cache; the nested block
     * re-enters the lock the synchronized modifier already holds. Two callers therefore cannot
     * both find the cache empty and build it side by side.
     */
    @JvmStatic
    @Nullable
    public static final synchronized AppItem2 loadHifontShortcut(@Nullable Resources resources) {
        AppItem2 loadHifontShortcut;
        synchronized (GameShortcutUtils.class) {
            loadHifontShortcut = helper.loadHifontShortcut(resources);
        }
        return loadHifontShortcut;
    }

    @JvmStatic
    @Nullable
    public static final synchronized AppItem2 loadHilockerShortcut(@Nullable Resources resources) {
        AppItem2 loadHilockerShortcut;
        synchronized (GameShortcutUtils.class) {
            loadHilockerShortcut = helper.loadHilockerShortcut(resources);
        }
        return loadHilockerShortcut;
    }

    @JvmStatic
    @Nullable
    public static final synchronized AppItem2 loadCleanerShortcut(@Nullable Resources resources) {
        AppItem2 loadCleanerShortcut;
        synchronized (GameShortcutUtils.class) {
            loadCleanerShortcut = helper.loadCleanerShortcut(resources);
        }
        return loadCleanerShortcut;
    }

    @JvmStatic
    public static final void launchCMGame(@NotNull AppItem2 shortcutInfo) {
        helper.launchCMGame(shortcutInfo);
    }

    @JvmStatic
    public static final void launchWebGame(@NotNull AppItem2 shortcutInfo) {
        helper.launchWebGame(shortcutInfo);
    }

    @JvmStatic
    public static final boolean isCMGame(@NotNull AppItem2 shortcutInfo) {
        return helper.isCMGame(shortcutInfo);
    }

    @JvmStatic
    public static final boolean isWebGame(@NotNull AppItem2 shortcutInfo) {
        return helper.isWebGame(shortcutInfo);
    }

    @JvmStatic
    public static final void reportGameClick(@NotNull AppItem2 shortcutInfo) {
        helper.reportGameClick(shortcutInfo);
    }

    @JvmStatic
    public static final void touchComponent(@NotNull AppItem2 shortcutInfo) {
        helper.touchComponent(shortcutInfo);
    }

    @JvmStatic
    @Nullable
    public static final String getMarketUrl(@NotNull AppItem2 itemInfo) {
        return helper.getMarketUrl(itemInfo);
    }

    @JvmStatic
    public static final boolean isReservedShortcut(@NotNull AppItem2 shortcutInfo) {
        return helper.isReservedShortcut(shortcutInfo);
    }

    @JvmStatic
    @NotNull
    public static final Drawable getResizedGameIcon(@NotNull Launcher launcher, @NotNull AppItem2 shortcutInfo) {
        return helper.getResizedGameIcon(launcher, shortcutInfo);
    }

    @JvmStatic
    @NotNull
    public static final List<AppItem2> getOnlineGameShortcuts() {
        return helper.getOnlineGameShortcuts();
    }

    @JvmStatic
    @NotNull
    public static final List<AppItem2> getAllShortcuts() {
        return helper.getAllShortcuts();
    }

    @JvmStatic
    public static final boolean isAddAppsTarget(@NotNull ItemInfo itemInfo) {
        return helper.isAddAppsTarget(itemInfo);
    }

    @JvmStatic
    @NotNull
    public static final AppItem2 createAddAppsShortcut() {
        return helper.createAddAppsShortcut();
    }

    /**
     * The single helper that every static forwarding method above uses. It is created during class
     * initialization, after the constants declared above it.
     */
    public static final GameShortcutHelper helper = new GameShortcutHelper(null);

    /**
     * Holds the actual logic. It has no fields of its own and reads and writes the outer class's
     * static caches and constants, so all instances share the same state.
     */
    public static final class GameShortcutHelper {
        /**
         * Keeps the order of getActivityClasses and yields one shortcut per class.
         */
        private final List<AppItem2> buildAppShortcuts() {
            List arrayList = new ArrayList();
            for (Class activityClass : GameShortcutUtils.getActivityClasses()) {
                Application context = LauncherApplication.getGlobalContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // Resolves an explicit intent for the class with no flags, then converts the match
                // into a shortcut for the global context.
                ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(new Intent(context, activityClass), 0);
                AppItem2 shortcutInfo = AppItem2.fromActivityInfo(LauncherActivityInfo.fromResolveInfo(resolveActivity, context), context);
                Intrinsics.checkNotNullExpressionValue(shortcutInfo, "shortcutInfo");
                arrayList.add(shortcutInfo);
            }
            return arrayList;
        }

        @JvmStatic
        @Nullable
        public final String getMarketUrl(@NotNull AppItem2 itemInfo) {
            Intrinsics.checkNotNullParameter(itemInfo, "itemInfo");
            String packageName = null;
            if (isInternalPackage(itemInfo)) {
                Intent intent = itemInfo.intent;
                if (intent != null) {
                    ComponentName componentName = intent.getComponent();
                    if (componentName != null) {
                        packageName = componentName.getPackageName();
                    }
                }
                if (packageName != null) {
                    return "market://details?id=" + packageName;
                }
            }
            return null;
        }

        @JvmStatic
        public final boolean isWebGame(@NotNull AppItem2 shortcutInfo) {
            // True only when the intent names WebGameCenterActivity as its explicit component, so
            // implicit intents give false. A null intent makes the Kotlin null check throw.
            Intrinsics.checkNotNullParameter(shortcutInfo, "shortcutInfo");
            Intent intent = shortcutInfo.intent;
            Intrinsics.checkNotNullExpressionValue(intent, "shortcutInfo.intent");
            ComponentName component = intent.getComponent();
            if (component != null) {
                Intrinsics.checkNotNullExpressionValue(component, "it");
                return Intrinsics.areEqual(component.getClassName(), WebGameCenterActivity.class.getName());
            }
            return false;
        }

        /**
         * Places each entry at the slot named by its order key, so file order does not matter.
         * When the read text is null or empty the result is an empty list. A root that fails to
         * parse is reported to Crashlytics and also gives an empty list.
         */
        private final List<AppItem2> loadGameShortcuts() {
            String json = FileStorage.read(GameShortcutUtils.GAME_LIST_FILE);
            if (TextUtils.isEmpty(json)) {
                return CollectionsKt.emptyList();
            }
            try {
                // The root must be an object with an array under game_list; anything else throws
                // into the outer catch.
                JSONArray jSONArray = new JSONObject(json).getJSONArray(GameShortcutUtils.GAME_LIST_KEY);
                // One slot per array entry; a slot that no entry fills stays null.
                int max = Math.max(jSONArray.length(), 0);
                AppItem2[] games = new AppItem2[max];
                for (int i = 0; i < max; i++) {
                    games[i] = null;
                }
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    // A bad entry, such as one with a missing key or a wrong value type, is
                    // dropped on its own and the loop goes on with the rest.
                    try {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        if (jSONObject != null) {
                            // "order" is 1-based; entries outside the list size are skipped
                            int index = jSONObject.getInt(GameShortcutUtils.KEY_ORDER) - 1;
                            // With three entries, orders 1, 2 and 3 fill slots 0 to 2, while order
                            // 0 or 4 is dropped. When two entries share an order, the later one is
                            // left in the slot.
                            if (index >= 0 && index < max) {
                                String name = jSONObject.getString("name");
                                Intrinsics.checkNotNullExpressionValue(name, "gameObj.getString(KEY_GAME_NAME)");
                                int gameId = jSONObject.getInt("id");
                                String source = jSONObject.getString(GameShortcutUtils.KEY_SOURCE);
                                Intrinsics.checkNotNullExpressionValue(source, "gameObj.getString(KEY_GAME_SOURCE)");
                                games[index] = createWebGameShortcut(name, gameId, source);
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
                return CollectionsKt.G(games);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return CollectionsKt.emptyList();
            }
        }

        /**
         * Builds a shortcut that opens CMGameActivity for the given game id. The title comes from
         * nameRes, the icon from iconRes, and the intent is marked as started from the launcher
         * with ignore_recent_app set.
         */
        private final AppItem2 createCMGameShortcut(String id, @StringRes int nameRes, String url, @DrawableRes int iconRes) {
            Application context = LauncherApplication.getGlobalContext();
            Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(context, iconRes);
            AppItem2 appItem2 = new AppItem2();
            appItem2.setIcon(BuildFlags.createIconFromResource(shortcutIconResource.packageName, shortcutIconResource.resourceName, context));
            CMGameActivity.Companion companion = CMGameActivity.Companion;
            Intrinsics.checkNotNullExpressionValue(context, "context");
            String title = context.getString(nameRes);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(nameRes)");
            Intent intent = companion.createIntent(context, id, title, "", iconRes, false);
            intent.putExtra("start_from", "Launcher");
            intent.putExtra("ignore_recent_app", true);
            appItem2.intent = intent;
            // user must be set before the content description, because the badged label is
            // computed from both title and user.
            appItem2.user = PackageRecord.myUserHandle();
            appItem2.title = context.getString(nameRes);
            appItem2.contentDescription = UserLabelHelper.getInstance(context).getBadgedLabel(appItem2.title, appItem2.user);
            appItem2.customIcon = false;
            appItem2.iconResource = shortcutIconResource;
            return appItem2;
        }

        @JvmStatic
        @Nullable
        public final synchronized AppItem2 loadHifontShortcut(@Nullable Resources resources) {
            AppItem2 shortcut;
            if (GameShortcutUtils.getHifontShortcut() == null) {
                // If resources is null or building throws, the cache stays null; this call then
                // returns null and the next call tries again.
                GameShortcutUtils.setHifontShortcut(createResourceShortcut(resources, R.drawable.icon_hifont, R.string.play_store_hifont_name, "market://details?id=com.xinmei365.font"));
            }
            shortcut = GameShortcutUtils.getHifontShortcut();
            return shortcut;
        }

        @JvmStatic
        @Nullable
        public final synchronized AppItem2 loadHilockerShortcut(@Nullable Resources resources) {
            AppItem2 shortcut;
            if (GameShortcutUtils.getHilockerShortcut() == null) {
                // Same lazy pattern as loadHifontShortcut, with the hilocker icon, name and store
                // URI.
                GameShortcutUtils.setHilockerShortcut(createResourceShortcut(resources, R.drawable.icon_hilocker, R.string.play_store_hilocker_name, "market://details?id=com.hilocker"));
            }
            shortcut = GameShortcutUtils.getHilockerShortcut();
            return shortcut;
        }

        @JvmStatic
        @Nullable
        public final synchronized AppItem2 loadCleanerShortcut(@Nullable Resources resources) {
            AppItem2 shortcut;
            if (GameShortcutUtils.getCleanerShortcut() == null) {
                // Same lazy pattern, with the cleaner icon, name and store URI.
                GameShortcutUtils.setCleanerShortcut(createResourceShortcut(resources, R.drawable.icon_cleaner, R.string.play_store_speed_cleaner_name, "market://details?id=com.clean.superbooster.security.battery.junkcleaner.speedcleaner"));
            }
            shortcut = GameShortcutUtils.getCleanerShortcut();
            return shortcut;
        }

        /**
         * Builds a shortcut whose intent is parsed from the given store URI, titled from nameRes,
         * with an icon from iconRes badged for the current user. It returns null when resources is
         * null, or when loading the drawable or string or parsing the URI throws.
         */
        private final AppItem2 createResourceShortcut(Resources resources, @DrawableRes int iconRes, @StringRes int nameRes, String uri) {
            Drawable drawable;
            if (resources == null) {
                return null;
            }
            LauncherApplication globalContext = LauncherApplication.getGlobalContext();
            PackageRecord myUserHandle = PackageRecord.myUserHandle();
            try {
                drawable = resources.getDrawable(iconRes);
                return new AppItem2(Intent.parseUri(uri, 0), resources.getString(nameRes), "", BuildFlags.createBadgedIconBitmap(drawable, myUserHandle, globalContext), myUserHandle);
            } catch (Exception unused) {
                return null;
            }
        }

        @JvmStatic
        public final boolean isAddAppsTarget(@NotNull ItemInfo targetInfo) {
            Intrinsics.checkNotNullParameter(targetInfo, "targetInfo");
            return targetInfo instanceof AddAppsItem;
        }

        @JvmStatic
        public final boolean isReservedShortcut(@NotNull AppItem2 shortcutInfo) {
            Intrinsics.checkNotNullParameter(shortcutInfo, "shortcutInfo");
            return false;
        }

        @JvmStatic
        public final void touchComponent(@NotNull AppItem2 shortcutInfo) {
            Intrinsics.checkNotNullParameter(shortcutInfo, "shortcutInfo");
            Intent intent = shortcutInfo.intent;
            Intrinsics.checkNotNullExpressionValue(intent, "shortcutInfo.intent");
            ComponentName component = intent.getComponent();
            if (component != null) {
                component.getClassName();
            }
        }

        @JvmStatic
        public final int getGameIconResId(@NotNull String id) {
            Intrinsics.checkNotNullParameter(id, "id");
            Application context = LauncherApplication.getGlobalContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Resources resources = context.getResources();
            int identifier = resources.getIdentifier(GameShortcutUtils.ICON_PREFIX + id, "drawable", context.getPackageName());
            if (identifier <= 0) {
                return R.drawable.icon_game_center;
            }
            return identifier;
        }

        @JvmStatic
        @Nullable
        public final HashMap<String, GameInfo> getGameInfoMap() {
            HashMap<String, GameInfo> hashMap;
            String json = FileStorage.read(GameShortcutUtils.GAME_LIST_FILE);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                hashMap = new HashMap<>();
                JSONArray jSONArray = new JSONObject(json).getJSONArray(GameShortcutUtils.GAME_LIST_KEY);
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        if (jSONObject != null) {
                            String id = jSONObject.getString(GameShortcutUtils.KEY_ID);
                            Intrinsics.checkNotNullExpressionValue(id, GameShortcutUtils.KEY_ID);
                            String name = jSONObject.getString("name");
                            Intrinsics.checkNotNullExpressionValue(name, "gameObj.getString(KEY_GAME_NAME)");
                            int resId = getGameIconResId(id);
                            // With id 42 the URL ends in detail?id=42, the same form that
                            // getResizedGameIcon later parses back into an id.
                            String url = getGameDetailUrlPrefix() + id;
                            String source = jSONObject.getString(GameShortcutUtils.KEY_SOURCE);
                            Intrinsics.checkNotNullExpressionValue(source, "gameObj.getString(KEY_GAME_SOURCE)");
                            // Duplicate ids overwrite, so the last entry with a given id wins.
                            hashMap.put(id, new GameInfo(name, resId, url, source));
                        }
                    } catch (Exception unused) {
                    }
                }
                return hashMap;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return null;
            }
        }

        @JvmStatic
        @NotNull
        public final AppItem2 createAddAppsShortcut() {
            Application context = LauncherApplication.getGlobalContext();
            Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_add_apps);
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_add_apps);
            Bitmap bitmap = BuildFlags.createIconBitmap(drawable, context, BuildFlags.getIconScale(drawable));
            AddAppsItem appItem2 = new AddAppsItem();
            appItem2.setIcon(bitmap);
            appItem2.intent = new Intent(context, TransparentActivity.class);
            appItem2.user = PackageRecord.myUserHandle();
            appItem2.title = context.getString(R.string.add_apps_title);
            appItem2.contentDescription = UserLabelHelper.getInstance(context).getBadgedLabel(appItem2.title, appItem2.user);
            appItem2.customIcon = false;
            appItem2.iconResource = shortcutIconResource;
            return appItem2;
        }

        /**
         * Takes the package of the intent's explicit component and checks it against
         * INTERNAL_PACKAGES; without an intent or component, the check is made with a null
         * package.
         */
        private final boolean isInternalPackage(AppItem2 itemInfo) {
            String packageName;
            Intent intent = itemInfo.intent;
            if (intent != null) {
                ComponentName component = intent.getComponent();
                if (component != null) {
                    packageName = component.getPackageName();
                    return ListUtils.contains(GameShortcutUtils.getInternalPackages(), packageName);
                }
            }
            packageName = null;
            return ListUtils.contains(GameShortcutUtils.getInternalPackages(), packageName);
        }

        public GameShortcutHelper() {
        }

        /**
         * Lets the outer class create helper with a null marker; it only runs the no-argument
         * constructor.
         */
        public GameShortcutHelper(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final boolean isCMGame(@NotNull AppItem2 shortcutInfo) {
            Intrinsics.checkNotNullParameter(shortcutInfo, "shortcutInfo");
            Intent intent = shortcutInfo.intent;
            Intrinsics.checkNotNullExpressionValue(intent, "shortcutInfo.intent");
            ComponentName component = intent.getComponent();
            if (component != null) {
                Intrinsics.checkNotNullExpressionValue(component, "it");
                return Intrinsics.areEqual(component.getClassName(), CMGameActivity.class.getName());
            }
            return false;
        }

        @JvmStatic
        public final void launchCMGame(@NotNull AppItem2 shortcutInfo) {
            Intrinsics.checkNotNullParameter(shortcutInfo, "shortcutInfo");
            Intent intent = shortcutInfo.intent;
            if (intent != null) {
                CMGameActivity.Companion.onGameLaunch(intent);
            }
        }

        @JvmStatic
        public final void reportGameClick(@NotNull AppItem2 shortcutInfo) {
            Intrinsics.checkNotNullParameter(shortcutInfo, "shortcutInfo");
            Intent intent = shortcutInfo.intent;
            if (intent != null) {
                String gameId = CMGameActivity.Companion.getGameId(intent);
                if (gameId != null) {
                    EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
                    params.put("id", gameId);
                    EventTracker.logEvent(LauncherApplication.getGlobalContext(), "Puzzle", "game", "click", params.getBundle());
                }
            }
        }

        @JvmStatic
        public final void launchWebGame(@NotNull AppItem2 shortcutInfo) {
            Intrinsics.checkNotNullParameter(shortcutInfo, "shortcutInfo");
            Intent intent = shortcutInfo.intent;
            if (intent != null) {
                WebGameCenterActivity.rewriteFunBoxUrl(intent);
            }
        }

        @JvmStatic
        @NotNull
        public final List<AppItem2> getOnlineGameShortcuts() {
            CMOnlineGame[] values = CMOnlineGame.values();
            ArrayList arrayList = new ArrayList();
            for (CMOnlineGame game : values) {
                AppItem2 shortcut = GameShortcutUtils.helper.createCMGameShortcut(game.getId(), game.getTitle(), game.getH5Game().getCompleteUrl(), game.getIcon());
                if (shortcut != null) {
                    arrayList.add(shortcut);
                }
            }
            return arrayList;
        }

        @JvmStatic
        @NotNull
        public final String getGameDetailUrlPrefix() {
            return GameIntents.getBaseUrl() + "detail?id=";
        }

        @JvmStatic
        @NotNull
        public final List<AppItem2> getAllShortcuts() {
            List arrayList = new ArrayList();
            arrayList.addAll(buildAppShortcuts());
            arrayList.addAll(getOnlineGameShortcuts());
            return arrayList;
        }

        /**
         * Builds a shortcut that opens WebGameCenterActivity at the game's detail URL with the
         * given source, titled with name and using the icon_game_ drawable for the id. It returns
         * null when anything throws. For example, with no such drawable getIdentifier yields 0 and
         * getDrawable throws.
         */
        private final AppItem2 createWebGameShortcut(String name, int gameId, String source) {
            Application globalContext = LauncherApplication.getGlobalContext();
            Intrinsics.checkNotNullExpressionValue(globalContext, "LauncherApplication.getGlobalContext()");
            Resources resources = globalContext.getResources();
            LauncherApplication context = LauncherApplication.getGlobalContext();
            PackageRecord myUserHandle = PackageRecord.myUserHandle();
            try {
                String url = getGameDetailUrlPrefix() + gameId;
                StringBuilder sb = new StringBuilder();
                sb.append(GameShortcutUtils.ICON_PREFIX);
                sb.append(gameId);
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Drawable drawable = resources.getDrawable(resources.getIdentifier(sb.toString(), "drawable", context.getPackageName()));
                Intent launchIntent = WebGameCenterActivity.createIntent(LauncherApplication.getGlobalContext(), url, source);
                launchIntent.putExtra("start_from", "Launcher");
                launchIntent.putExtra("ignore_recent_app", true);
                Intrinsics.checkNotNullExpressionValue(launchIntent, "WebGameCenterActivity.ge\u2026, true)\n                }");
                return new AppItem2(launchIntent, name, "", BuildFlags.createBadgedIconBitmap(drawable, myUserHandle, context), myUserHandle);
            } catch (Exception unused) {
                return null;
            }
        }

        @JvmStatic
        @NotNull
        public final Drawable getResizedGameIcon(@NotNull Launcher launcher, @NotNull AppItem2 shortcutInfo) {
            Intrinsics.checkNotNullParameter(launcher, "launcher");
            Intrinsics.checkNotNullParameter(shortcutInfo, "shortcutInfo");
            String stringExtra = shortcutInfo.intent.getStringExtra("url");
            Intrinsics.checkNotNullExpressionValue(stringExtra, "url");
            // First guess at the id: the URL with the current detail prefix removed, so prefix
            // plus "42" gives "42".
            String gameId = StringsKt.replace$default(stringExtra, getGameDetailUrlPrefix(), "", false, 4, null);
            // URLs with another base still carry the id after "detail?id="
            int markerIndex = StringSearch.indexOf(stringExtra, "detail?id=", 0, false, 6, null);
            // 10 is the length of detail?id=. For a URL ending in /detail?id=42 the id starts
            // right after the marker and reads 42. A marker at position 0, or one with nothing
            // after it, keeps the first guess.
            int idStart = markerIndex + 10;
            if (markerIndex > 0 && stringExtra.length() > idStart) {
                gameId = stringExtra.substring(idStart);
                Intrinsics.checkNotNullExpressionValue(gameId, "(this as java.lang.String).substring(startIndex)");
            }
            Application context = LauncherApplication.getGlobalContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Resources resources = context.getResources();
            int gameIconResId = getGameIconResId(gameId);
            Drawable drawable = resources.getDrawable(gameIconResId);
            // The drawable is first drawn to a bitmap at the scale BuildFlags computes for it,
            // then wrapped in a BitmapDrawable for the launcher to resize.
            Drawable resizeIconDrawable = launcher.resizeIconDrawable(new BitmapDrawable(resources, BuildFlags.createIconBitmap(drawable, context, BuildFlags.getIconScale(drawable))));
            Intrinsics.checkNotNullExpressionValue(resizeIconDrawable, "launcher.resizeIconDrawa\u2026text.resources, iconBmp))");
            return resizeIconDrawable;
        }

        /**
         * Immutable value for one game_list.json entry, with equality over all four fields;
         * componentN and copy support Kotlin destructuring and copying.
         */
        public static final class GameInfo {
            public final String name;
            public final int resId;
            public final String source;
            public final String url;

            public GameInfo(@NotNull String name, int resId, @NotNull String url, @NotNull String source) {
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(url, "url");
                Intrinsics.checkNotNullParameter(source, "source");
                this.name = name;
                this.resId = resId;
                this.url = url;
                this.source = source;
            }

            /**
             * Each set bit in mask keeps that field from gameInfo instead of the argument: 1 is
             * name, 2 resId, 4 url and 8 source. Mask 5 therefore keeps name and url, and takes
             * resId and source from the arguments.
             */
            public static GameInfo copy$default(GameInfo gameInfo, String name, int resId, String url, String source, int mask, Object marker) {
                if ((mask & 1) != 0) {
                    name = gameInfo.name;
                }
                if ((mask & 2) != 0) {
                    resId = gameInfo.resId;
                }
                if ((mask & 4) != 0) {
                    url = gameInfo.url;
                }
                if ((mask & 8) != 0) {
                    source = gameInfo.source;
                }
                return gameInfo.copy(name, resId, url, source);
            }

            @NotNull
            public final String component1() {
                return this.name;
            }

            public final int component2() {
                return this.resId;
            }

            @NotNull
            public final String component3() {
                return this.url;
            }

            @NotNull
            public final String component4() {
                return this.source;
            }

            @NotNull
            public final GameInfo copy(@NotNull String name, int resId, @NotNull String url, @NotNull String source) {
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(url, "url");
                Intrinsics.checkNotNullParameter(source, "source");
                return new GameInfo(name, resId, url, source);
            }

            /**
             * Returns true at once for the same object, then compares field by field; any object
             * that is not a GameInfo is unequal.
             */
            public boolean equals(@Nullable Object other) {
                if (this != other) {
                    if (other instanceof GameInfo) {
                        GameInfo gameInfo = (GameInfo) other;
                        if (Intrinsics.areEqual(this.name, gameInfo.name) && this.resId == gameInfo.resId
                                && Intrinsics.areEqual(this.url, gameInfo.url) && Intrinsics.areEqual(this.source, gameInfo.source)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            /**
             * Combines name, resId, url and source in that order with the 31 multiplier, covering
             * the same fields equals compares, so equal objects hash alike.
             */
            public int hashCode() {
                String str = this.name;
                int i = 0;
                int hashCode = (((str != null ? str.hashCode() : 0) * 31) + this.resId) * 31;
                String str2 = this.url;
                int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
                String str3 = this.source;
                if (str3 != null) {
                    i = str3.hashCode();
                }
                return hashCode2 + i;
            }

            @NotNull
            public String toString() {
                return "GameInfo(name=" + this.name + ", resId=" + this.resId + ", url=" + this.url + ", source=" + this.source + ")";
            }

            @NotNull
            public final String getName() {
                return this.name;
            }

            public final int getResId() {
                return this.resId;
            }

            @NotNull
            public final String getUrl() {
                return this.url;
            }

            @NotNull
            public final String getSource() {
                return this.source;
            }
        }
    }

    public static final List<String> getInternalPackages() {
        return INTERNAL_PACKAGES;
    }

    public static final List<Class<? extends Activity>> getActivityClasses() {
        return ACTIVITY_CLASSES;
    }
}
