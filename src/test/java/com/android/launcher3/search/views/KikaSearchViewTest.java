package com.android.launcher3.search.views;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;

import com.android.launcher3.AppInfo;
import com.ixvonix.lib.SearchHistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** App matching: names that start with the query first, then names with a later word that does. */
@RunWith(RobolectricTestRunner.class)
public class KikaSearchViewTest {
    static AppInfo app(String label) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.example." + label.replace(" ", "").toLowerCase();
        info.name = info.packageName + ".Main";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        return new AppInfo(info, RuntimeEnvironment.getApplication().getPackageManager());
    }

    static List<String> titles(List<AppInfo> apps) {
        List<String> out = new ArrayList<>();
        for (AppInfo a : apps) {
            out.add(a.title.toString());
        }
        return out;
    }

    @Test
    public void prefixMatchesComeFirstAndStateFollowsTheQuery() {
        SearchHistoryManager.getInstance().clearHistory();
        KikaSearchView view = new KikaSearchView(RuntimeEnvironment.getApplication());
        List<AppInfo> apps = new ArrayList<>();
        apps.add(app("Photo Editor"));
        apps.add(app("Editor"));
        apps.add(app("Credit Card"));
        apps.add(null);
        view.setApps(null, apps);
        assertEquals(List.of("Editor", "Photo Editor"), titles(view.findApps(" ed")));
        assertEquals(KikaSearchView.SearchState.INIT_WITHOUT_HISTORY_OR_TRENDING, view.getCurSearchState());
        view.queryView.setText("ed");
        assertEquals(KikaSearchView.SearchState.STARTED, view.getCurSearchState());
        view.queryView.setText("");
        SearchHistoryManager.getInstance().addHistory("ed");
        assertEquals(KikaSearchView.SearchState.INIT, view.getCurSearchState());
    }
}
