package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import searchserver.SearchServer;

/**
 * The clients of the suggestion and trending services and the rules they rest on: the service the
 * property names answers; each row of the suggestion grid shows its own word; the typed part of a suggestion stays plain and the rest is bold; no
 * trending word with the switch off.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchServicesTest {
    private SearchServer server;

    @Before
    public void setUp() throws Exception {
        server = SearchServer.start(0);
        System.setProperty(DataSource.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(DataSource.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void suggestionsComeFromTheServiceForTheQuery() {
        String url = DataSource.GOOGLE.getSuggestUrl("you");
        assertTrue(url.startsWith(server.getBaseUrl()));
        assertEquals(List.of("youtube", "youtube music"), SuggestionsProvider.fetch(url));
        // Words that start with the query come before words with a later word that does.
        assertEquals(List.of("maps", "google maps"), SuggestionsProvider.fetch(DataSource.GOOGLE.getSuggestUrl("map")));
        Suggestions blank = new SuggestionsProvider().getSuggestions("  ", DataSource.GOOGLE);
        assertTrue(blank.isDone());
        assertEquals(0, blank.getCount());
    }

    @Test
    public void trendingWordsFollowTheCountry() throws Exception {
        TrendingSearchSource source = new TrendingSearchSource();
        String url = source.getTrendsUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "trends/api/dailytrends?geo="));
        String body = TopSitesLoader.Companion.read(server.getBaseUrl() + "trends/api/dailytrends?geo=IN");
        assertEquals(List.of("ipl score", "cricket score", "election results", "best phones 2026"),
                source.parseTrendingSearches(body));
        String none = TopSitesLoader.Companion.read(server.getBaseUrl() + "trends/api/dailytrends?geo=ZZ");
        assertTrue(source.parseTrendingSearches(none).isEmpty());
    }

    @Test
    public void eachSuggestionRowShowsItsOwnWord() {
        Suggestions suggestions = new Suggestions("ma", DataSource.GOOGLE);
        suggestions.acquire();
        suggestions.setResults(List.of("maps", "mail"));
        AppGridPresenter grid = new AppGridPresenter(AppContainer.getInstance().getSuggestionViewFactory());
        grid.setSuggestions(suggestions);
        GridItemHolder second = GridItemHolder.create(RuntimeEnvironment.getApplication(), 0);
        GridItemHolder first = GridItemHolder.create(RuntimeEnvironment.getApplication(), 0);
        grid.adapter.onBindViewHolder(second, 1);
        grid.adapter.onBindViewHolder(first, 0);
        assertEquals("mail", ((TextView) second.itemView.findViewById(R.id.text1)).getText().toString());
        assertEquals("maps", ((TextView) first.itemView.findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void typedPartStaysPlainAndCompletionIsBold() {
        CharSequence text = AppContainer.getInstance().getSpanStyler().buildText("Fa", "facebook");
        Spanned spanned = (Spanned) text;
        StyleSpan[] spans = spanned.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(2, spanned.getSpanStart(spans[0]));
        assertEquals(8, spanned.getSpanEnd(spans[0]));
        Spanned other = (Spanned) AppContainer.getInstance().getSpanStyler().buildText("zz", "maps");
        assertEquals(0, other.getSpanStart(other.getSpans(0, 4, StyleSpan.class)[0]));
    }

    @Test
    public void noTrendingWordWhenSwitchedOff() {
        SearchDataManager.getInstance().setTrendingWords(List.of("alpha", "beta"));
        assertTrue(List.of("alpha", "beta").contains(TrendingWordManager.getInstance().getCurrentWord()));
        SearchPreferences.getInstance().setTrendingWordsOn(LauncherApplication.getInstance(), false);
        assertEquals("", TrendingWordManager.getInstance().getCurrentWord());
    }
}
