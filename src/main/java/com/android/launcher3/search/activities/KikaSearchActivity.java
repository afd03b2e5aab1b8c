package com.android.launcher3.search.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.launcher3.AppInfo;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.SearchDataManager;
import com.ixvonix.lib.SearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen. It hosts SearchFragment with the installed apps (for the app matches), the
 * query field focused, and an optional word to start with.
 */
public class KikaSearchActivity extends AppCompatActivity {
    public static final String EXTRA_PRE_ENTERED_SEARCH_WORD = "extra_pre_entered_search_word";
    public static final String EXTRA_AUTO_START_SEARCH = "extra_auto_start_search";
    static final String FRAGMENT_TAG = "search_fragment";

    /** Opens the search screen; with a word it is put in the field, and searched when autoStart. */
    public static Intent createIntent(@NonNull Context context, @Nullable CharSequence word, boolean autoStart) {
        Intent intent = new Intent(context, KikaSearchActivity.class);
        if (word != null) {
            intent.putExtra(EXTRA_PRE_ENTERED_SEARCH_WORD, word.toString());
        }
        intent.putExtra(EXTRA_AUTO_START_SEARCH, autoStart);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kika_search);
        SearchDataManager.getInstance().refresh();
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putParcelableArrayList("KEY_APP_LIST", loadApps());
            args.putBoolean("KEY_FOCUS_SEARCH_VIEW", true);
            Intent intent = getIntent();
            args.putString("KEY_PRE_ENTERED_SEARCH_WORD", intent.getStringExtra(EXTRA_PRE_ENTERED_SEARCH_WORD));
            args.putBoolean("KEY_AUTO_START_SEARCH", intent.getBooleanExtra(EXTRA_AUTO_START_SEARCH, false));
            SearchFragment fragment = new SearchFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_fragment_container, fragment, FRAGMENT_TAG)
                    .commitNow();
        }
        EventTracker.logEvent(this, "KikaSearchActivity", "", "show", null);
    }

    /** The launchable activities of the installed apps, in the package manager's order. */
    ArrayList<AppInfo> loadApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo != null && !getPackageName().equals(info.activityInfo.packageName)) {
                apps.add(new AppInfo(info.activityInfo, pm));
            }
        }
        return apps;
    }

    @Nullable
    SearchFragment getSearchFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        return fragment instanceof SearchFragment ? (SearchFragment) fragment : null;
    }

    /** Starts the app the user picked among the matches. */
    public void launchApp(@NonNull AppInfo app) {
        Intent intent = app.getIntent();
        if (intent == null) {
            return;
        }
        try {
            startActivity(intent);
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            if (app.componentName != null) {
                builder.put("pkg", app.componentName.getPackageName());
            }
            EventTracker.logEvent(this, "KikaSearchActivity", "local_app", "click", builder.getBundle());
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.warn("KikaSearchActivity", "cannot launch " + intent + ": " + e);
        }
    }

    public void openRecommendItem(@NonNull Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("KikaSearchActivity", "cannot open " + intent + ": " + e);
        }
    }

    /** The theme store shows all recommendations. */
    public void openMoreRecommend() {
        Intent intent = new Intent().setClassName(this, "com.android.launcher3.themes.ThemeCenterActivity");
        openRecommendItem(intent);
    }

    @Override
    public void onBackPressed() {
        SearchFragment fragment = getSearchFragment();
        if (fragment != null && fragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
