package com.android.launcher3.search.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DataSource;
import com.ixvonix.lib.SearchDataManager;
import com.ixvonix.lib.SearchHistoryManager;
import com.ixvonix.lib.SuggestionsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search box of the search screen: the engine icon, the query field, a clear button and the
 * search button. As the query changes it finds the installed apps whose names match (names that
 * start with the query first, then names with a word that starts with it), tells the query
 * listener, and moves between the search states.
 */
public class KikaSearchView extends FrameLayout {
    /** Search started from the search button. */
    public static final int CLICK_FROM_BUTTON = 0;
    /** Search started from the keyboard's search key. */
    public static final int CLICK_FROM_KEYBOARD = 1;

    public enum SearchState {
        /** Empty query, with past queries or trending words to show. */
        INIT,
        /** Empty query, with neither past queries nor trending words. */
        INIT_WITHOUT_HISTORY_OR_TRENDING,
        /** The user is typing a query. */
        STARTED
    }

    @Nullable
    public KikaSearchQueryTextView queryView;
    @Nullable
    public View clearButton;
    @Nullable
    public View searchButton;
    @Nullable
    public View engineIcon;

    public final List<AppInfo> apps = new ArrayList<>();
    public final SuggestionsProvider suggestionsProvider = new SuggestionsProvider();
    public DataSource source = DataSource.GOOGLE;
    @NonNull
    public SearchState curSearchState = SearchState.INIT;

    @Nullable
    public OnLocalAppSuggestionChangedListener localAppSuggestionChangedListener;
    @Nullable
    public OnSearchEngineIconClickListener searchEngineIconClickListener;
    @Nullable
    public OnSearchClickListener searchClickListener;
    @Nullable
    public OnSearchStateChangeListener searchStateChangeListener;
    @Nullable
    public OnQueryChangeListener queryListener;

    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateSearchState();
        }
    };

    public KikaSearchView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public KikaSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_kika_search, this);
        queryView = findViewById(R.id.search_query);
        clearButton = findViewById(R.id.search_clear);
        searchButton = findViewById(R.id.search_button);
        engineIcon = findViewById(R.id.search_engine_icon);
        if (queryView != null) {
            queryView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onQueryTextChanged();
                }
            });
            queryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_UP)) {
                        return performSearch(CLICK_FROM_KEYBOARD);
                    }
                    return false;
                }
            });
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (queryView != null) {
                        queryView.setText("");
                    }
                }
            });
        }
        if (searchButton != null) {
            searchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performSearch(CLICK_FROM_BUTTON);
                }
            });
        }
        if (engineIcon != null) {
            engineIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchEngineIconClickListener != null) {
                        searchEngineIconClickListener.onSearchEngineIconClick();
                    }
                }
            });
        }
        updateSearchState();
    }

    private boolean performSearch(int clickFrom) {
        return searchClickListener != null && searchClickListener.onSearchClick(clickFrom);
    }

    private void onQueryTextChanged() {
        String query = getQuery();
        if (clearButton != null) {
            clearButton.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (localAppSuggestionChangedListener != null) {
            localAppSuggestionChangedListener.onSuggestionChanged(
                    TextUtils.getTrimmedLength(query) == 0 ? null : findApps(query));
        }
        if (queryListener != null) {
            queryListener.onQueryChanged();
        }
        updateSearchState();
    }

    /** The apps whose names start with the query, then those with a later word starting with it. */
    @NonNull
    public List<AppInfo> findApps(@NonNull String query) {
        String q = query.trim().toLowerCase(Locale.getDefault());
        List<AppInfo> prefix = new ArrayList<>();
        List<AppInfo> word = new ArrayList<>();
        for (AppInfo app : apps) {
            if (app == null || app.title == null) {
                continue;
            }
            String title = app.title.toString().toLowerCase(Locale.getDefault());
            if (title.startsWith(q)) {
                prefix.add(app);
            } else if (title.contains(" " + q)) {
                word.add(app);
            }
        }
        prefix.addAll(word);
        return prefix;
    }

    /** Recomputes the state from the query, the history and the trending words. */
    public void updateSearchState() {
        SearchState state;
        if (TextUtils.getTrimmedLength(getQuery()) > 0) {
            state = SearchState.STARTED;
        } else if (SearchHistoryManager.getInstance().getHistory().isEmpty()
                && SearchDataManager.getInstance().getTrendingWords().length == 0) {
            state = SearchState.INIT_WITHOUT_HISTORY_OR_TRENDING;
        } else {
            state = SearchState.INIT;
        }
        if (state != curSearchState) {
            curSearchState = state;
            if (searchStateChangeListener != null) {
                searchStateChangeListener.onSearchStateChanged(state);
            }
        }
    }

    public void setApps(@Nullable Context context, @Nullable List<AppInfo> list) {
        apps.clear();
        if (list != null) {
            apps.addAll(list);
        }
    }

    @NonNull
    public String getQuery() {
        return queryView == null || queryView.getText() == null ? "" : queryView.getText().toString();
    }

    /** The state now (trending words and history may have changed since the last keystroke). */
    @NonNull
    public SearchState getCurSearchState() {
        updateSearchState();
        return curSearchState;
    }

    @NonNull
    public SuggestionsProvider getSuggestionsProvider() {
        return suggestionsProvider;
    }

    public void setSearchSource(@Nullable DataSource source) {
        if (source != null) {
            this.source = source;
        }
    }

    @NonNull
    public DataSource getSource() {
        return source;
    }

    public RecyclerView.AdapterDataObserver getDataObserver() {
        return dataObserver;
    }

    public void setPreEnteredSearchWord(@Nullable String word) {
        if (queryView != null && !TextUtils.isEmpty(word)) {
            queryView.setText(word);
            queryView.setSelection(word.length());
        }
    }

    public void requestSearchFocus() {
        if (queryView == null) {
            return;
        }
        queryView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(queryView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard and leaves the field; the query stays. */
    public void finishInput(boolean searched) {
        if (queryView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(queryView.getWindowToken(), 0);
        }
        queryView.clearFocus();
        if (searched) {
            updateSearchState();
        }
    }

    public void setLocalAppSearchSuggestionChangedListener(@Nullable OnLocalAppSuggestionChangedListener listener) {
        this.localAppSuggestionChangedListener = listener;
    }

    public void setSearchEngineIconClickListener(@Nullable OnSearchEngineIconClickListener listener) {
        this.searchEngineIconClickListener = listener;
    }

    public void setSearchClickListener(@Nullable OnSearchClickListener listener) {
        this.searchClickListener = listener;
    }

    public void setSearchStateChangeListener(@Nullable OnSearchStateChangeListener listener) {
        this.searchStateChangeListener = listener;
    }

    public void setQueryListener(@Nullable OnQueryChangeListener listener) {
        this.queryListener = listener;
    }

    public void setCommitCompletionListener(@Nullable KikaSearchQueryTextView.OnCommitCompletionListener listener) {
        if (queryView != null) {
            queryView.setCommitCompletionListener(listener);
        }
    }

    public interface OnLocalAppSuggestionChangedListener {
        void onSuggestionChanged(@Nullable List<AppInfo> list);
    }

    public interface OnSearchEngineIconClickListener {
        void onSearchEngineIconClick();
    }

    public interface OnSearchClickListener {
        boolean onSearchClick(int clickFrom);
    }

    public interface OnSearchStateChangeListener {
        void onSearchStateChanged(@NonNull SearchState state);
    }

    public interface OnQueryChangeListener {
        void onQueryChanged();
    }
}
