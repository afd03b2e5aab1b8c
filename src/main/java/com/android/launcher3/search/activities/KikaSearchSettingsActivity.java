package com.android.launcher3.search.activities;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.search.views.SearchSettingsSwitchView;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.RemoteConfigManager;
import com.ixvonix.lib.SearchPreferences;
import com.ixvonix.lib.SwitchSettingItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search settings: one switch per section of the search screen, stored through
 * SearchPreferences (which the search screen reads). Like SearchSettingsFragment, it offers the
 * recommendations switch or the games switch, whichever section the remote config shows. Started
 * with EXTRA_FINISH_WHEN_ON_PAUSE it closes when left.
 */
public class KikaSearchSettingsActivity extends AppCompatActivity {
    public static final String EXTRA_FINISH_WHEN_ON_PAUSE = "EXTRA_FINISH_WHEN_ON_PAUSE";

    interface Setting {
        boolean get();

        void set(boolean on);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kika_search_settings);
        final SearchPreferences prefs = SearchPreferences.getInstance();
        List<SwitchSettingItemView> items = new ArrayList<>();
        items.add(item(R.id.search_switch_search_bar, R.string.search_settings_search_bar, new Setting() {
            public boolean get() { return prefs.isSearchBarOn(KikaSearchSettingsActivity.this); }
            public void set(boolean on) { prefs.setSearchBarOn(KikaSearchSettingsActivity.this, on); }
        }));
        items.add(item(R.id.search_switch_trending_words, R.string.search_settings_trending_words, new Setting() {
            public boolean get() { return prefs.isTrendingWordsOn(KikaSearchSettingsActivity.this); }
            public void set(boolean on) { prefs.setTrendingWordsOn(KikaSearchSettingsActivity.this, on); }
        }));
        items.add(item(R.id.search_switch_history, R.string.search_settings_history, new Setting() {
            public boolean get() { return prefs.isSearchHistoryOn(KikaSearchSettingsActivity.this); }
            public void set(boolean on) { prefs.setSearchHistoryOn(KikaSearchSettingsActivity.this, on); }
        }));
        items.add(item(R.id.search_switch_suggestions, R.string.search_settings_suggestions, new Setting() {
            public boolean get() { return prefs.isSearchSuggestionsOn(KikaSearchSettingsActivity.this); }
            public void set(boolean on) { prefs.setSearchSuggestionsOn(KikaSearchSettingsActivity.this, on); }
        }));
        items.add(item(R.id.search_switch_apps, R.string.search_settings_apps, new Setting() {
            public boolean get() { return prefs.isAppSearchOn(KikaSearchSettingsActivity.this); }
            public void set(boolean on) { prefs.setAppSearchOn(KikaSearchSettingsActivity.this, on); }
        }));
        if (!RemoteConfigManager.getInstance().getSearchRecommendType()) {
            items.add(item(R.id.search_switch_games, R.string.search_settings_games, new Setting() {
                public boolean get() { return prefs.isOnlineGameOn(KikaSearchSettingsActivity.this); }
                public void set(boolean on) { prefs.setOnlineGameOn(KikaSearchSettingsActivity.this, on); }
            }));
        } else {
            items.add(item(R.id.search_switch_recommend, R.string.search_settings_recommend, new Setting() {
                public boolean get() { return prefs.isRecommendForYouOn(KikaSearchSettingsActivity.this); }
                public void set(boolean on) { prefs.setRecommendForYouOn(KikaSearchSettingsActivity.this, on); }
            }));
        }
        items.add(item(R.id.search_switch_top_sites, R.string.search_settings_top_sites, new Setting() {
            public boolean get() { return prefs.isTopSitesOn(KikaSearchSettingsActivity.this); }
            public void set(boolean on) { prefs.setTopSitesOn(KikaSearchSettingsActivity.this, on); }
        }));
        SearchSettingsSwitchView switchView = findViewById(R.id.search_settings_switch_view);
        switchView.setSwitchItems(items);
    }

    private SwitchSettingItemView item(@IdRes int id, @StringRes int title, final Setting setting) {
        final SwitchSettingItemView view = new SwitchSettingItemView(this);
        view.setId(id);
        view.setSwitchTitle(title);
        if (setting.get()) {
            view.setOn();
        } else {
            view.setOff();
        }
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (view.switchCompat != null) {
                    view.switchCompat.toggle();
                }
            }
        });
        view.setCheckedChangedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.set(isChecked);
            }
        });
        return view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getIntent().getBooleanExtra(EXTRA_FINISH_WHEN_ON_PAUSE, false)) {
            finish();
        }
    }
}
