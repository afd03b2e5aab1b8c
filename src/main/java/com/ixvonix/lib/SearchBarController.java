package com.ixvonix.lib;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters the all-apps list as the user types: every change of the search box's text looks for
 * the apps whose title contains it (ignoring case) and hands them to the callback; an emptied box
 * clears the search.
 */
public class SearchBarController implements TextWatcher {

    /** Told the apps found for the text typed, or that the search was cleared. */
    public interface SearchBarCallback {
        void onSearchResult(String query, ArrayList<AppSearchResult> apps);

        void clearSearchResult();
    }

    private AppsList apps;
    private ExtendedEditText input;
    private Launcher launcher;
    private SearchBarCallback callback;

    public void initialize(AppsList apps, ExtendedEditText input, Launcher launcher, SearchBarCallback callback) {
        this.apps = apps;
        this.input = input;
        this.launcher = launcher;
        this.callback = callback;
        input.addTextChangedListener(this);
    }

    /** The apps whose title contains the query, in list order. */
    public ArrayList<AppSearchResult> search(String query) {
        ArrayList<AppSearchResult> results = new ArrayList<>();
        String needle = query.trim().toLowerCase(Locale.getDefault());
        for (AppInfo app : apps.getAllApps()) {
            if (app.title != null && app.title.toString().toLowerCase(Locale.getDefault()).contains(needle)) {
                results.add(new AppSearchResult(app));
            }
        }
        return results;
    }

    /** Empties the search box, which clears the search. */
    public void reset() {
        if (input != null && !TextUtils.isEmpty(input.getText())) {
            input.getText().clear();
        } else if (callback != null) {
            callback.clearSearchResult();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();
        if (TextUtils.isEmpty(query.trim())) {
            callback.clearSearchResult();
        } else {
            callback.onSearchResult(query, search(query));
        }
    }
}
