package com.android.launcher3.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.android.launcher3.game.WebGameCenterActivity;
import com.android.launcher3.search.views.LocalAppSearchSuggestionsView;
import com.android.launcher3.search.views.SearchHistoryView;
import com.android.launcher3.search.views.SearchSuggestionsView;
import com.android.launcher3.search.views.TopSitesView;
import com.android.launcher3.search.views.TrendingWordsView;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DataSource;
import com.ixvonix.lib.SearchDataManager;
import com.ixvonix.lib.SearchHistoryManager;
import com.ixvonix.lib.SearchPreferences;
import com.ixvonix.lib.TwoLineItemView;
import com.obtetix.lib.game.request.MGRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import gameserver.GameServer;
import searchserver.SearchServer;

/**
 * The search screen as the desktop search bar opens it: typing shows the matching installed apps
 * and the server's suggestions; a tap starts the app or searches; history, trending words, top
 * sites, games and the settings switches.
 */
@RunWith(RobolectricTestRunner.class)
public class KikaSearchActivityTest {
    private SearchServer server;
    private GameServer gameServer;
    private ActivityController<KikaSearchActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = SearchServer.start(0);
        System.setProperty(DataSource.BASE_URL_PROPERTY, server.getBaseUrl());
        gameServer = GameServer.start(0);
        System.setProperty(MGRequestManager.BASE_URL_PROPERTY, gameServer.getBaseUrl());
        SearchHistoryManager.getInstance().clearHistory();
        installApp("com.example.fastnotes", "Fast Notes");
        installApp("com.example.mail", "Mail");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(DataSource.BASE_URL_PROPERTY);
        System.clearProperty(MGRequestManager.BASE_URL_PROPERTY);
        server.stop();
        gameServer.stop();
    }

    static void installApp(String pkg, String label) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = cn.getClassName();
        info.nonLocalizedLabel = label;
        info.exported = true;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        spm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, filter);
    }

    /** Runs the main looper until the condition holds (background loads post back to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Also runs what is posted with a delay (the typing pause before suggestions are asked).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met");
    }

    KikaSearchActivity open() {
        controller = Robolectric.buildActivity(KikaSearchActivity.class,
                KikaSearchActivity.createIntent(RuntimeEnvironment.getApplication(), null, false)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static void type(KikaSearchActivity activity, String text) {
        EditText query = activity.findViewById(R.id.search_query);
        query.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            out.add(t.getText().toString());
        }
        return out;
    }

    static RecyclerView suggestionsList(KikaSearchActivity a) {
        return ((SearchSuggestionsView) a.findViewById(R.id.search_suggestions_view)).suggestionsView;
    }

    @Test
    public void typingShowsMatchingAppsAndServerSuggestions() throws Exception {
        final KikaSearchActivity activity = open();
        type(activity, "fa");
        final LocalAppSearchSuggestionsView apps = activity.findViewById(R.id.local_search_app_suggestions_view);
        waitFor(() -> suggestionsList(activity).getAdapter() != null && suggestionsList(activity).getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, apps.getVisibility());
        assertEquals(List.of("Fast Notes"), texts(apps.appList, R.id.search_app_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_suggestions_view).getVisibility());
        assertEquals(List.of("facebook", "facebook login", "fashion week", "fast food near me", "face mask"),
                texts(suggestionsList(activity), R.id.text1));
        assertEquals(View.GONE, activity.findViewById(R.id.trending_words_view).getVisibility());

        // A tap on the app starts it.
        texts(apps.appList, R.id.search_app_title);
        apps.appList.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.fastnotes", "com.example.fastnotes.Main"), started.getComponent());
    }

    @Test
    public void tappingSuggestionSearchesAndRecordsHistory() throws Exception {
        final KikaSearchActivity activity = open();
        type(activity, "wea");
        waitFor(() -> suggestionsList(activity).getAdapter().getItemCount() == 2);
        RecyclerView list = suggestionsList(activity);
        assertEquals(List.of("weather", "weather tomorrow"), texts(list, R.id.text1));
        assertTrue(list.getChildAt(1) instanceof TwoLineItemView);
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View webContainer = activity.findViewById(R.id.web_view_container);
        assertEquals(View.VISIBLE, webContainer.getVisibility());
        android.webkit.WebView webView = (android.webkit.WebView) ((android.view.ViewGroup) webContainer).getChildAt(0);
        assertEquals("https://www.google.com/m?q=weather+tomorrow", shadowOf(webView).getLastLoadedUrl());
        assertEquals("weather tomorrow", SearchHistoryManager.getInstance().getHistory().get(0));

        // Back leaves the page; with an empty query the history lists the search.
        activity.onBackPressed();
        type(activity, "");
        SearchHistoryView history = activity.findViewById(R.id.search_history_view);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(List.of("weather tomorrow"), texts(history.historyList, R.id.search_history_word));
    }

    @Test
    public void historyTapSearchesAgainAndClearEmptiesIt() throws Exception {
        SearchHistoryManager.getInstance().addHistory("maps");
        SearchHistoryManager.getInstance().addHistory("news");
        KikaSearchActivity activity = open();
        SearchHistoryView history = activity.findViewById(R.id.search_history_view);
        assertEquals(List.of("news", "maps"), texts(history.historyList, R.id.search_history_word));
        history.historyList.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView webView = (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals("https://www.google.com/m?q=maps", shadowOf(webView).getLastLoadedUrl());
        assertEquals(List.of("maps", "news"), SearchHistoryManager.getInstance().getHistory());

        activity.onBackPressed();
        activity.findViewById(R.id.search_history_delete_hitArea).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SearchHistoryManager.getInstance().getHistory().isEmpty());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void emptyQueryShowsTrendingWordsAndTopSites() throws Exception {
        final KikaSearchActivity activity = open();
        waitFor(() -> SearchDataManager.getInstance().getTrendingWords().length > 0);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        TrendingWordsView trending = activity.findViewById(R.id.trending_words_view);
        assertEquals(View.VISIBLE, trending.getVisibility());
        List<String> words = texts(trending.wordsList, R.id.trending_word);
        assertEquals(4, words.size());
        assertTrue(List.of("world cup", "election results", "mortgage rates", "new movies", "bitcoin price",
                "air fryer recipes").containsAll(words));

        final TopSitesView topSites = activity.findViewById(R.id.top_sites_view);
        waitFor(() -> topSites.topSitesContainer.getChildAt(0).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, topSites.getVisibility());
        // The server's sites for the country come first, then the built-ins from Facebook on.
        assertEquals("CNN", tile(topSites, 0));
        assertEquals("Reddit", tile(topSites, 1));
        assertEquals("Facebook", tile(topSites, 2));
        assertEquals("Google", tile(topSites, 3));
        topSites.topSitesContainer.getChildAt(3).performClick();
        android.webkit.WebView webView = (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals("http://www.google.com/", shadowOf(webView).getLastLoadedUrl());
        activity.onBackPressed();

        // A trending word is searched when tapped.
        trending.wordsList.getChildAt(0).performClick();
        assertEquals(words.get(0), SearchHistoryManager.getInstance().getHistory().get(0));
    }

    static String tile(TopSitesView view, int i) {
        return ((com.android.launcher3.search.views.TopSitesItemView) view.topSitesContainer.getChildAt(i)).title.getText().toString();
    }

    @Test
    public void onlineGameOpensItsPageOnTheGameServer() {
        KikaSearchActivity activity = open();
        RecyclerView games = activity.findViewById(R.id.online_game_rv);
        assertNotNull(games);
        texts(games, R.id.tv_title);
        games.getChildAt(0).findViewById(R.id.btn_play).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebGameCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(gameServer.getBaseUrl() + "funbox/detail?id=tap-tiles", started.getStringExtra(WebGameCenterActivity.EXTRA_URL));
    }

    @Test
    public void settingsSwitchHidesAppMatches() throws Exception {
        ActivityController<KikaSearchSettingsActivity> settings = Robolectric.buildActivity(KikaSearchSettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = settings.get().findViewById(android.R.id.list);
        View row = com.android.launcher3.host.Host.find(list, "Apps on this phone");
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(!SearchPreferences.getInstance().isAppSearchOn(settings.get()));
        settings.pause().stop().destroy();

        final KikaSearchActivity activity = open();
        type(activity, "fa");
        waitFor(() -> suggestionsList(activity).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.local_search_app_suggestions_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_suggestions_view).getVisibility());
    }
}
