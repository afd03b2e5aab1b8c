package com.ixvonix.lib;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for managing the categories of the apps
 */
public class AppCategoryManager {
    public static final String TAG="AppCategoryManager";

    public static final boolean DEBUG = false;

    public static final String PLAY_STORE_URL="https://play.google.com/store/apps/details?hl=en&&id=";
    public static final String GENRE_QUERY = "[itemprop='genre']";

    public static AppCategoryManager INSTANCE;

    public static final int FOLDER_SYSTEM = 0;

    public static final int FOLDER_NON_SYSTEM = 1;

    /**
     * FOLDER_GAME shares the value 1 with FOLDER_NON_SYSTEM; FOLDER_OTHER and FOLDER_LAST are both
     * 2.
     */
    public static final int FOLDER_GAME = 1;

    public static final int FOLDER_OTHER = FOLDER_NON_SYSTEM + 1;
    public static final String DELIMITER_REGEX = "\\|";

    public static final int FOLDER_LAST = FOLDER_OTHER;
    public static final String KEY_FOLDER_CREATED = "folder_created";
    @Nullable
    public WeakReference<CategoryListener> listener;
    public static final String EMPTY = "";

    @NonNull
    public Map<String, CategoryFolder> folders = new HashMap<>();
    
    public String[] folderNames;
    public String systemFolderName;
    public String nonSystemFolderName;
    public String gameFolderName;

    @NonNull
    public final Map<String, String> packageFolders=new HashMap<>();
    public boolean folderCreated=false;



    /**
     * Returns the screen of the first folder with a live callback. Map iteration order decides
     * which folder wins when several have one. Returns null when none do.
     */
    @Nullable
    public Long getFolderScreenId() {
        Long result = null;
        for (CategoryFolder folder : folders.values()) {
            ItemInfo callback = folder.getCallback();
            if (callback != null) {
                result = callback.screenId;

                break;
            }
        }

        return result;
    }

    /**
     * A listener that should be called when categories are processed.
     */
    public interface CategoryListener {
        /**
         * A callback when categories have been updated
         *
         * @param categories Categories processed for the apps
         */
        void onFoldersUpdated(List<CategoryFolder> categories);
    }

    /**
     * Keeps apps by weak reference, so an app collected before run is skipped.
     */
    public class CategoryUpdateTask implements Runnable {

        @NonNull
        public final List<WeakReference<AppInfo>> pendingApps;

        public CategoryUpdateTask(@NonNull Context context, @NonNull List<AppInfo> apps) {
            pendingApps = new ArrayList<>();

            for (AppInfo app : apps) {
                pendingApps.add(new WeakReference<>(app));
            }

            // Game items are put into the game folder's new apps here, on the constructing thread,
            // before the task is queued.
            refreshFolders();
        }

        private void resetFolders() {

            for (Map.Entry<String, CategoryFolder> entry : folders.entrySet()) {
                entry.getValue().clearApps();
            }
        }

        @NonNull
        private List<CategoryFolder> collectFolders() {

            List<CategoryFolder> list = new ArrayList<>();

            // Copied before the loop. Small folders are merged into this copy even when they come
            // after the non-system name in the order, because the same object is already in the
            // list.
            final CategoryFolder others = folders.get(nonSystemFolderName).copy();

            for (String folder : folderNames) {
                if (folders.containsKey(folder)) {
                    CategoryFolder cat = folders.get(folder);
                    if (folder.contentEquals(nonSystemFolderName)) {
                        list.add(others);
                    } else {
                        // A folder with fewer than 2 apps in total is merged, for example 1 new
                        // and 0 committed. Only its new apps move into others.
                        if ((cat.getNewApps().size() + cat.getApps().size()) < 2) {
                            others.addApps(cat.getNewApps());
                        } else {
                            list.add(cat.copy());
                        }
                    }
                    // Every managed folder commits, merged ones included, so the same new apps are
                    // not collected twice.
                    cat.commitNewApps();


                }
            }

            return list;
        }

        @NonNull
        private List<CategoryFolder> collectLargeFolders() {

            List<CategoryFolder> list = new ArrayList<>();
            
            for (String folder : folderNames) {
                if (folders.containsKey(folder)) {
                    CategoryFolder cat = folders.get(folder);
                    // Only folders with at least 2 new apps go out early. Smaller ones wait for
                    // collectFolders.
                    if ( cat.getNewApps().size() >= 2) {
                        list.add(cat.copy());
                        cat.commitNewApps();
                    }


                }
            }

            return list;
        }

        private EventParams.EventParamsBuilder buildStatsParams() {
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            // Analytics carries at most 10 package-to-folder entries, chosen by map iteration
            // order.
            int size = 10;
            for (Map.Entry<String, String> entry : packageFolders.entrySet()) {
                if (size <= 0) {
                    break;
                }
                builder.put(entry.getKey(), entry.getValue());
                size--;
            }

            return builder;
        }

        private void notifyListener(@NonNull List<CategoryFolder> folders) {
            // Inform interested listener about the categorized app folders
            if (listener != null) {
                CategoryListener l = listener.get();
                if (l != null) {
                    l.onFoldersUpdated(folders);
                }
            }
        }

        private void resetAndClear() {
            // Reset state for re-use
            resetFolders();
            packageFolders.clear();
        }

        @Override
        public void run() {
            // The first pass uses only the resource map and cache. Apps it cannot place come back
            // for the network pass. Folders that are already full reach the listener before the
            // per-app lookups.
            List<WeakReference<AppInfo>> remaining = assignFolders(pendingApps, false);
            if (remaining.size() > 0) {
                notifyListener(collectLargeFolders());

                assignFolders(remaining, true);
            }

            notifyListener(collectFolders());

            SharedPreferences.Editor editor = PreferenceHelper.getPreferences(LauncherApplication.getInstance()).edit();
            // Stores the flag that scheduleUpdate set before queuing, so a later instance reads
            // true and does not schedule again.
            editor.putBoolean(KEY_FOLDER_CREATED, folderCreated).apply();

            EventTracker.logEvent(LauncherApplication.getInstance(), TAG, "app_category_update", "update", buildStatsParams().getBundle());
            // Clears folder contents and the package cache, so the next task starts from nothing.
            resetAndClear();
        }
    }

    public AppCategoryManager(@NonNull Context context) {
        if (folderNames == null) {
            Resources resources = context.getResources();

            loadFolders(resources);

            // An index outside the name list gives the empty name, which matches no folder.
            systemFolderName = getFolderNameAt(resources.getInteger(R.integer.default_system_app_folder_index));
            nonSystemFolderName = getFolderNameAt(resources.getInteger(R.integer.default_non_system_app_folder_index));
            gameFolderName = getFolderNameAt(resources.getInteger(R.integer.default_game_folder_index));

            folderCreated = PreferenceHelper.getPreferences(context).getBoolean(KEY_FOLDER_CREATED, false);
        }
    }

    /**
     * Fetch the folder name at the provided index
     * @param index The index of the folder to fetch its name.
     * @return The name of the folder, or empty string.
     */
    @NonNull
    private String getFolderNameAt(int index) {
        // With 5 names, index 5 or -1 gives the empty string.
        return (index >= 0 && index < folderNames.length) ? folderNames[index] : EMPTY;
    }

    /**
     * @param context application context that allows us to access resources
     * @return reference to a static instance of this class
     */
    public static synchronized AppCategoryManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            // Keeps the application context, so the singleton does not hold on to an activity.
            INSTANCE = new AppCategoryManager(context.getApplicationContext());
        }

        return INSTANCE;
    }

    /**
     * Retrieves the ids for our managed folders
     * @return folder identifiers
     */
    public Collection<Integer> getFolderIds() {
        List<Integer> virtualCategories = new ArrayList<>();
        for (String folder : folderNames) {
            if (folders.containsKey(folder)) {
                virtualCategories.add(folders.get(folder).getId());

            }
        }

        return virtualCategories;
    }

    /**
     * Fetches the id of the virtual folder that has the specified name
     *
     * @param name Name of the folder to fetch its id for.
     * @return Id of folder if managed, otherwise -1000.
     */
    public int getFolderId(@NonNull String name) {
        int result = -1000;

        if (folders.containsKey(name)) {
            result = folders.get(name).getId();
        }

        return result;
    }

    @Nullable
    public FolderInfo getFolderCallback(@NonNull String name) {
        FolderInfo result = null;

        CategoryFolder folder = folders.get(name);
        if (folder != null) {
            result = folder.getCallback();
        }

        return result;
    }

    private void addToFolder(@Nullable CategoryFolder folder, @Nullable ItemInfo info, boolean isSystem) {
        if (info == null) {
            return;
        }

        // A missing or unmanaged folder falls back to the system or non-system default.
        if (folder == null || !hasFolder(folder.getName())) {
            String name = getDefaultFolderName(isSystem);

            folder = folders.get(name);
        }

        AppItem2 item = null;

        // AppInfo is converted and AppItem2 is used as is. Any other ItemInfo is ignored.
        if (info instanceof AppInfo) {
            item = ((AppInfo)info).toAppItem();

        } else if (info instanceof AppItem2) {
            item = (AppItem2)info;

        }

        if (item != null) {
            folder.addApp(item);
        }
    }

    /**
     * Set an app folder to receive callbacks
     *
     * @param name The name (category) of folder to receive callbacks.
     * @param callback The callback to configure the folder with.
     */
    public void setFolderCallback(@NonNull String name, @NonNull FolderInfo callback) {
        CategoryFolder folder = folders.get(name);
        if (folder != null) {

            folder.setCallback(callback);
        }
    }

    /**
     * Loads the ordered folder names and creates a folder for each of them
     *
     * @param resources Resources of the application.
     */
    private void loadFolders(@NonNull Resources resources) {
        TypedArray folderArray = resources.obtainTypedArray(R.array.ordered_folder_list);
        folderNames = new String[folderArray.length()];
        for (int j = 0; j < folderArray.length(); j++) {
            int resId = folderArray.getResourceId(j, 0);
            folderNames[j] = resources.getString(resId);
        }
        folderArray.recycle();

        // Initialize each of the folder objects; ids count down from -1000 by position
        for (int i = 0; i < folderNames.length; i++) {
            // The folder at position 0 gets id -1000 and position 3 gets -1003. getFolderIdAt
            // reverses this mapping.
            folders.put(folderNames[i], new CategoryFolder(folderNames[i], -1000 - i));

        }
    }

    private boolean hasFolder(@Nullable String name) {
        // Null or empty names never count as managed.
        return !TextUtils.isEmpty(name) && folders.containsKey(name);
    }

    private void cacheFolderName(@NonNull String packageName, @NonNull String name) {
        packageFolders.put(packageName, name);

    }

    /**
     * Adds the game items to the game folder
     */
    private void refreshFolders() {
        for (AppItem2 item : GameApps.getAll()) {
            addToFolder(folders.get(gameFolderName), item, false);
        }
    }

    /**
     * Processes the apps and sort them into folders
     *
     * @param apps Apps that needs to be sorted
     */
    @NonNull
    private List<WeakReference<AppInfo>> assignFolders(@NonNull List<WeakReference<AppInfo>> apps, boolean useNetwork) {
        List<WeakReference<AppInfo>> remaining = new ArrayList<>();

        Context context = LauncherApplication.getInstance();
        if (context == null) {
            return remaining;
        }

        Map<String, String> packageFolderMap = loadPackageFolderMap(context.getResources());
        for (WeakReference<AppInfo> reference : apps) {

            AppInfo app = reference.get();
            // Skips apps already collected and items that WidgetType recognizes.
            if (app == null || WidgetType.fromItemInfo(app) != null) {
                continue;
            }

            boolean isSystem = PreferenceHelper.isSystemApp(context, app.getIntent());

            String name = null;

            // Without a component name the app skips both passes and goes to the default folder.
            if (app.componentName != null) {


                if (useNetwork) {
                    name = resolveFolderFor(app.componentName.getPackageName(), isSystem, packageFolderMap);
                } else {
                    // An unresolved app is deferred, not defaulted, so the network pass can try
                    // it.
                    name = resolveFolder(app.componentName.getPackageName(), packageFolderMap);
                    if (TextUtils.isEmpty(name)) {
                        // Throw back for later
                        remaining.add(new WeakReference<>(app));
                        continue;

                    }
                }
            }

            if (TextUtils.isEmpty(name)) {
                name = getDefaultFolderName(isSystem);

            }

            // The app keeps this name even when it is not a managed folder, such as a store genre;
            // addToFolder then places it in the default folder.
            app.setFolderName(name);

            // Commit the app to the corresponding folder
            addToFolder(folders.get(name), app, isSystem);
        }

        return remaining;
    }

    /**
     * Loads the map of package folder
     *
     * @param resources Resources holding onto the mapping list.
     * @return map of package folder mapping
     */
    private Map<String, String> loadPackageFolderMap(@NonNull Resources resources) {

        Map<String, String> map = new HashMap<>();

        // Fetch string array containing package folder mapping
        List<String> list = readWhiteList(resources);

        parseFolderEntries(map, list);


        return map;
    }

    private void parseFolderEntries(Map<String, String> map, List<String> list) {
        // Break the string into package name and folder id
        for (String item : list) {
            if (!TextUtils.isEmpty(item)) {
                String[] strings = item.split(DELIMITER_REGEX);
                // Each entry is "package|index", exactly two parts, e.g. "pkg|2" maps to the third
                // folder name. A later duplicate package overwrites an earlier one.
                if (strings.length == 2) {
                    String packageName = strings[0];
                    String folderName = null;

                    try {
                        // A non-numeric index is recorded and the entry dropped. An out-of-range
                        // index yields the empty name and is also dropped.
                        int index = Integer.parseInt(strings[1]);
                        folderName = getFolderNameAt(index);

                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }

                    if (!TextUtils.isEmpty(folderName) && !TextUtils.isEmpty(packageName)) {

                        map.put(packageName, folderName);
                    }
                }
            }
        }
    }

    @NonNull
    private List<String> readWhiteList(@NonNull Resources resources) {
        List<String> list=new ArrayList<>();
        TypedArray arrays = resources.obtainTypedArray(R.array.all_app_white_list);

        for (int i = 0 ; i < arrays.length(); i++) {
            int id = arrays.getResourceId(i,-1);
            // The fallback of -1 and any non-positive id are skipped.
            if (id > 0) {
                list.addAll(loadStringArray(resources, id));
            }
        }

        arrays.recycle();

        return list;
    }

    /**
     * Loads the string array from the resource id
     *
     * @param resources Resources of the application.
     * @param id Identifier of the list to load strings from.
     * @return list of strings matching the res id
     */
    @NonNull
    private List<String> loadStringArray(@NonNull Resources resources, @ArrayRes int id) {
        List<String> list = new ArrayList<>();

        String[] array = resources.getStringArray(id);
        Collections.addAll(list, array);

        return list;
    }

    /**
     * Updates the categories for the given list of apps.
     *  @param context Android application context.
     * @param apps Apps currently installed.
     */
    public void scheduleUpdate(@NonNull Context context, @NonNull List<AppInfo> apps) {
        // Run the update task
        if (!folderCreated) {
            // Set before queuing, so further calls do nothing while the flag is true.
            folderCreated = true;

            BackgroundExecutor.execute(new CategoryUpdateTask(context, apps));
        }
    }

    /**
     * Setup the component to receive categorized folders
     *
     * @param listener Listener that should be notified when tasks are done.
     */
    public void setListener(@NonNull CategoryListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @NonNull
    public String resolveFolderFor(@NonNull String packageName, boolean isSystem, Map<String, String> packageFolderMap) {
        // Try to determine the folder by package & folder mapping
        String name = resolveFolder(packageName, packageFolderMap);

        // Try to determine the folder using Play Store's categorization
        if (TextUtils.isEmpty(name)) {
            name = fetchPlayStoreGenre(packageName);

        }

        // If we still can't categorize the app, use generic folder
        if (TextUtils.isEmpty(name)) {
            name = getDefaultFolderName(isSystem);

        }

        // Even the default name is cached, so resolveFolder finds it later without another fetch.
        cacheFolderName(packageName, name);

        return name;
    }

    @NonNull
    public String getDefaultFolderName(boolean isSystem) {
        return isSystem ? getSystemFolderName() : getNonSystemFolderName();
    }

    @Nullable
    public String getFolderIdAt(@NonNull Resources resources, int i) {
        String result=null;
        TypedArray folders = resources.obtainTypedArray(R.array.ordered_folder_list_id);
        // Inverse of the ids from loadFolders: -1002 becomes index 2. Any id outside the list
        // gives null.
        i = -1000 - i;
        if (i >= 0 && i < folders.length()) {
            result=folders.getString(i);
        }
        folders.recycle();

        return result;
    }

    /**
     * Resolves the folder for the given package, using the provided map. If no such folder, reuse
     * from cache.
     *
     * @param packageName Name of the package to resolve.
     * @return String representing the resolved folder.
     */
    @Nullable
    private String resolveFolder(@NonNull String packageName, Map<String, String> packageFolderMap) {
        // Try to find it in package folder mapping
        String name = findPackageFolder(packageName, packageFolderMap);
        if (!TextUtils.isEmpty(name)) {

            return name;
        }

        // Falls back to names resolved earlier in this task's network pass.
        name = lookupPackageFolder(packageName);
        if (!TextUtils.isEmpty(name)) {

            return name;
        }

        // No worries, we don't have it
        return null;
    }

    @Nullable
    private String findPackageFolder(@Nullable String packageName, Map<String, String> packageFolderMap) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        if (packageFolderMap == null) {
            return null;
        }

        return packageFolderMap.get(packageName);
    }

    @Nullable
    private String lookupPackageFolder(@Nullable String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        return packageFolders.get(packageName);
    }

    /**
     * Reads the genre of the app from its Play Store page, or returns null.
     */
    @Nullable
    private String fetchPlayStoreGenre(@NonNull String packageName) {
        String genre = null;


        // Returns null when offline or when the package name is empty. Any failure, including a
        // page with no genre element, is swallowed and gives null.
        if (NetworkUtils.isNetworkAvailable(LauncherApplication.getInstance()) && !TextUtils.isEmpty(packageName)) {
            try {
                org.jsoup.Connection.Response response = org.jsoup.Jsoup.connect(PLAY_STORE_URL + packageName)
                        .userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.21 (KHTML, like Gecko) " +

                                "Chrome/19.0.1042.0 Safari/535.21")
                        .ignoreHttpErrors(true)
                        .followRedirects(true)
                        .execute();

                if (response.statusCode() == 200) {
                    // Only a 200 response is parsed. The genre text is used as the folder name as
                    // is.
                    genre = response.parse().select(GENRE_QUERY).first().text();
                }

            } catch (Exception e) {

            }
        }

        return genre;
    }

    @NonNull
    private String getNonSystemFolderName() {
        return nonSystemFolderName;
    }

    @NonNull
    private String getSystemFolderName() {
        return systemFolderName;
    }

    /**
     * @return folder name for games section
     */
    @NonNull
    public String getGameFolderName() {
        return gameFolderName;
    }

    /**
     * Apps are staged in newApps, and commitNewApps moves them into apps.
     */
    public class CategoryFolder {

        // Id uniquely identifying the folder
        public int id;

        @NonNull
        public String name;


        @Nullable
        public WeakReference<FolderInfo> callbackRef;

        /**
         * Defines the App Folder
         */
        @NonNull
        public List<AppItem2> apps = new ArrayList<>();

        @NonNull
        public List<AppItem2> newApps = new ArrayList<>();

        public void addApp(@NonNull AppItem2 app) {
            newApps.add(app);
        }

        public void addApps(@NonNull List<AppItem2> apps) {
            newApps.addAll(apps);
        }

        public void setCallback(@NonNull FolderInfo callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        public void clearApps() {
            apps.clear();
            newApps.clear();
        }

        /**
         * Copies the folder to receive new data.
         *
         * @return new copy of the folder.
         */
        @NonNull
        public CategoryFolder copy() {
            // The copy gets its own lists holding the same items. The callback is not carried
            // over, so the copy's getCallback returns null.
            return new CategoryFolder(this.name, this.id, this.apps, this.newApps);
        }


        public CategoryFolder(@NonNull String name, int id) {
            this.name = name;
            this.id = id;
        }

        public CategoryFolder(@NonNull String name, int id, @NonNull List<AppItem2> apps, @NonNull List<AppItem2> newApps) {
            this.name = name;
            this.id = id;
            this.apps.addAll(apps);
            this.newApps.addAll(newApps);
        }

        @NonNull
        public List<AppItem2> getApps() {
            return apps;
        }

        @NonNull
        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        @Nullable
        public FolderInfo getCallback() {

            return callbackRef == null ? null : callbackRef.get();
        }

        @NonNull
        public List<AppItem2> getNewApps() {
            return newApps;
        }

        /**
         * Keeps the order: committed apps first, then new ones in the order they were added.
         */
        public void commitNewApps() {
            this.apps.addAll(newApps);
            this.newApps.clear();
        }
    }
}
