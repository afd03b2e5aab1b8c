package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The app categories: back from the first-run pages, the home screen gets one folder per category
 * with the installed apps sorted into it (white lists first; without a network the others go to
 * the default folder); a category with fewer than two apps folds into the default folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCategoryManagerTest {

    @Before
    public void setUp() {
        AppCategoryManager.INSTANCE = null;
        // No network: the Play Store genre is not looked up.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Map<String, List<String>> folders(Launcher launcher) {
        Map<String, List<String>> result = new HashMap<>();
        for (FolderInfo folder : launcher.getAppModel().getFolders()) {
            List<String> titles = new ArrayList<>();
            for (ItemInfo item : folder.contents) {
                titles.add(String.valueOf(item.title));
            }
            Collections.sort(titles);
            result.put(String.valueOf(folder.title), titles);
        }
        return result;
    }

    @Test
    public void backFromTheFirstRunPagesTheAppsAreSortedIntoCategoryFolders() throws Exception {
        Host.install("com.whatsapp", "WhatsApp");
        Host.install("com.facebook.katana", "Facebook");
        Host.install("com.google.android.calculator", "Calculator");
        Host.install("com.android.deskclock", "Clock");
        Host.install("com.google.android.youtube", "YouTube");
        Host.install("com.example.notes", "Notes");
        MiscPreferences.getInstance().setLandingComplete(true);
        Launcher launcher = (Launcher) Host.start(Launcher.createIntent(RuntimeEnvironment.getApplication(),
                Launcher.PageTarget.LANDING));
        waitFor(() -> launcher.getAppModel().getFolders().size() == 3);

        Map<String, List<String>> folders = folders(launcher);
        assertEquals(java.util.Arrays.asList("Facebook", "WhatsApp"), folders.get("Social"));
        assertEquals(java.util.Arrays.asList("Calculator", "Clock"), folders.get("Tools"));
        // Notes has no category (no network to ask), YouTube is the only media app and the game
        // center the only game: all three go to the default folder.
        List<String> apps = folders.get("Apps");
        assertNotNull(apps);
        assertTrue(apps.toString(), apps.contains("Notes") && apps.contains("YouTube") && apps.size() == 3);
        assertTrue(PreferenceHelper.getPreferences(launcher).getBoolean(AppCategoryManager.KEY_FOLDER_CREATED, false));
    }

    @Test
    public void foldersHaveFixedIdsAndAnUnknownAppGoesToItsDefaultFolder() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        AppCategoryManager manager = AppCategoryManager.getInstance(context);
        assertEquals("System", manager.getDefaultFolderName(true));
        assertEquals("Apps", manager.getDefaultFolderName(false));
        assertEquals("Games", manager.getGameFolderName());
        assertEquals(-1002, manager.getFolderId("Social"));
        assertEquals(-1000, manager.getFolderId("nope"));
        assertEquals("folder_social", manager.getFolderIdAt(res, -1002));
        assertEquals(java.util.Arrays.asList(-1000, -1001, -1002, -1003, -1004, -1005), new ArrayList<>(manager.getFolderIds()));

        Map<String, String> whiteList = new HashMap<>();
        whiteList.put("com.whatsapp", "Social");
        assertEquals("Social", manager.resolveFolderFor("com.whatsapp", false, whiteList));
        assertEquals("System", manager.resolveFolderFor("com.example.system", true, whiteList));
        assertEquals("Apps", manager.resolveFolderFor("com.example.notes", false, whiteList));
        // What was resolved is kept for the package.
        assertEquals("Apps", manager.packageFolders.get("com.example.notes"));
    }

    @Test
    public void sortingRunsOnceAndTellsTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Host.install("com.whatsapp", "WhatsApp");
        Host.install("com.instagram.android", "Instagram");
        AppCategoryManager manager = AppCategoryManager.getInstance(context);
        final List<List<AppCategoryManager.CategoryFolder>> heard = Collections.synchronizedList(new ArrayList<>());
        AppCategoryManager.CategoryListener listener = heard::add;
        manager.setListener(listener);
        List<AppInfo> apps = new ArrayList<>();
        for (String pkg : new String[]{"com.whatsapp", "com.instagram.android"}) {
            apps.add(new AppInfo(context.getPackageManager().getActivityInfo(
                    new android.content.ComponentName(pkg, pkg + ".MainActivity"), 0), context.getPackageManager()));
        }
        manager.scheduleUpdate(context, apps);
        waitFor(() -> !heard.isEmpty());
        // Both social apps are white-listed: one pass, the Social folder with both.
        boolean social = false;
        for (AppCategoryManager.CategoryFolder folder : heard.get(heard.size() - 1)) {
            if (folder.getName().equals("Social")) {
                social = folder.getApps().size() + folder.getNewApps().size() == 2;
            }
        }
        assertTrue(social);
        assertEquals("Social", apps.get(0).folderName);
        // Once done, never again, even for a new manager.
        int calls = heard.size();
        manager.scheduleUpdate(context, apps);
        AppCategoryManager.INSTANCE = null;
        AppCategoryManager again = AppCategoryManager.getInstance(context);
        again.setListener(listener);
        waitFor(() -> PreferenceHelper.getPreferences(context).getBoolean(AppCategoryManager.KEY_FOLDER_CREATED, false));
        again.scheduleUpdate(context, apps);
        Thread.sleep(200);
        assertEquals(calls, heard.size());
    }
}
