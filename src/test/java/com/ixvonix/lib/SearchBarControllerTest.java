package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ExtendedEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchBarControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private AppInfo app(String pkg, String label) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".MainActivity";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        return new AppInfo(info, context.getPackageManager());
    }

    private static List<String> titles(List<AppInfo> apps) {
        List<String> out = new ArrayList<>();
        for (AppInfo a : apps) {
            out.add(String.valueOf(a.title));
        }
        return out;
    }

    @Test
    public void typingFiltersByTitleIgnoringCaseAndEmptyingTheBoxShowsAllAgain() {
        final AppsList apps = new AppsList(context);
        apps.setApps(Arrays.asList(app("a.cam", "Camera"), app("a.mail", "Mail"), app("a.maps", "Maps")));
        ExtendedEditText box = new ExtendedEditText(context);
        final List<String> queries = new ArrayList<>();
        SearchBarController controller = new SearchBarController();
        controller.initialize(apps, box, null, new SearchBarController.SearchBarCallback() {
            @Override
            public void onSearchResult(String query, ArrayList<AppSearchResult> results) {
                queries.add(query);
                apps.setSearchResults(results);
            }

            @Override
            public void clearSearchResult() {
                queries.add("");
                apps.setSearchResults(null);
            }
        });

        box.setText("MA");
        assertEquals(Arrays.asList("Mail", "Maps"), titles(apps.getApps()));
        assertTrue(apps.isSearching());
        box.setText("cam");
        assertEquals(Arrays.asList("Camera"), titles(apps.getApps()));
        box.setText("  ");
        assertFalse(apps.isSearching());
        assertEquals(Arrays.asList("Camera", "Mail", "Maps"), titles(apps.getApps()));
        assertEquals(Arrays.asList("MA", "cam", ""), queries);
    }

    @Test
    public void removingAnAppDropsItFromTheResults() {
        AppsList apps = new AppsList(context);
        AppInfo mail = app("a.mail", "Mail");
        AppInfo maps = app("a.maps", "Maps");
        apps.setApps(Arrays.asList(app("a.cam", "Camera"), mail, maps));
        ArrayList<AppSearchResult> found = new ArrayList<>();
        found.add(new AppSearchResult(mail));
        found.add(new AppSearchResult(maps));
        assertTrue(apps.setSearchResults(found));
        assertFalse(apps.setSearchResults(found));
        apps.removeApps(Arrays.asList(mail));
        assertEquals(Arrays.asList("Maps"), titles(apps.getApps()));
    }
}
