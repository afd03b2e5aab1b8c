/*
 * Shows a single theme and its author on the shared detail screen, starting from a Theme or an
 * Item parcelled into the intent and then refreshing it from the network by key. onCreate binds
 * whatever the intent holds and calls loadItem, whose success callback replaces the theme field
 * and binds it again. A download click opens the theme's downloadUrl with the app channel, adds a
 * referrer for notification sources, and closes the screen when the URL can be started.
 */
package com.obtetix.lib.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixvonix.lib.ActivityUtils;
import com.ixvonix.lib.AdEventListener;
import com.ixvonix.lib.AppConfig;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BaseItemDetailActivity;
import com.ixvonix.lib.FeatureFlags;
import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.model.Theme;
import com.obtetix.lib.kika.request.RequestManager;

import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Response;

public class ThemeDetailActivity extends BaseItemDetailActivity<Theme> implements View.OnClickListener {

    /**
     * Theme shown; it is null until it arrives from the intent or the fetch, and while it is null
     * download clicks do nothing and getItemPackage and getItemId return null.
     */
    public Theme theme;
    /**
     * Key for the refresh request: the theme's key or the Item's key, and null if the intent
     * carried neither.
     */
    public String themeKey;

    public static Intent newIntentForItem(@NonNull Context context, @NonNull Item item, String adSource) {
        final Intent intent = new Intent(context, ThemeDetailActivity.class);
        BaseItemDetailActivity.putItemExtras(intent, item, adSource);
        return intent;
    }

    public static Intent newIntentForItemWithPush(@NonNull Context context, @NonNull Item item, String adSource, int notificationId) {
        final Intent intent = new Intent(context, ThemeDetailActivity.class);
        BaseItemDetailActivity.putItemAndPushExtras(intent, item, adSource, notificationId);
        return intent;
    }

    public static Intent newIntentForTheme(@NonNull Context context, @NonNull Theme theme, String adSource) {
        final Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra("key_theme", theme);
        BaseItemDetailActivity.putSourceExtras(intent, adSource);
        return intent;
    }

    public static Intent newIntentForThemeWithPush(@NonNull Context context, @NonNull Theme theme, String adSource, int notificationId) {
        final Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra("key_theme", theme);
        BaseItemDetailActivity.putSourceAndPushExtras(intent, adSource, notificationId);
        return intent;
    }

    @Override
    public String getSectionName() {
        return FeatureFlags.getValue("kk_comn_emj_detl");
    }

    @Override
    public String getItemTitle() {
        return "";
    }

    @Override
    public String getPlacementId() {
        // Unlike the launcher and locker screens, the placement is a fixed string here rather than
        // the intent's source extra.
        return "kk_comn_emj_detl";
    }

    @Override
    public String getThemeName() {
        return "kk_comn_emj_detl";
    }

    @Override
    public void onDownloadClicked(int viewId) {
        // Uses downloadUrl rather than a url field; a theme without one ignores the click.
        if (theme == null || TextUtils.isEmpty(theme.downloadUrl)) {
            return;
        }
        String downloadUrl = theme.downloadUrl;
        // Notification sources get a URL-encoded referrer built from the name key and pushType;
        // for example, "a" and "c" append utm_source%3Da%26utm_campaign%3Dc as the referrer.
        if ("notify".equalsIgnoreCase(sourceName)) {
            String referer = URLEncoder.encode("utm_source=" + getNameKey() + "&utm_campaign=" + pushType);
            downloadUrl = ActivityUtils.withReferrer(downloadUrl, referer);
        }
        boolean success = ActivityUtils.startActivityFromURL(getApplicationContext(), downloadUrl, AppConfig.getChannel());
        // A failed start shows a toast and leaves the screen open, while success closes it; the
        // base handler runs in both cases.
        if (!success) {
            showToast(R.string.error_start_activity_url);
        } else {
            supportFinishAfterTransition();
        }
        super.onDownloadClicked(viewId);
    }

    @Override
    public boolean hasDesigner() {
        // Always true here, whereas the other detail screens ask AppConfig; the author is bound in
        // bindContent.
        return true;
    }

    @Override
    public void bindContent(Theme theme) {
        // Passes the author as the designer; it runs again after a successful fetch, over the
        // content bound from the intent.
        bindDetailWithDesigner(getApplicationContext(), theme.name, theme.preview, theme.pkgName, theme.author);
    }

    @Override
    public void loadItem(String key) {
        Call<ResultData<Theme>> call = RequestManager.getInstance().getKikaApi().fetchTheme(key);
        call.enqueue(new RequestManager.KikaCallback<ResultData<Theme>>() {
            @Override
            public void onSuccess(Response<ResultData<Theme>> response, ResultData<Theme> resultData) {
                // A response without data keeps the theme already shown (from the intent).
                if (resultData.data != null) {
                    theme = resultData.data;
                    bindContent(theme);
                }
            }
        });
        // The call is registered with addCall after it is enqueued; only onSuccess is handled
        // here.
        addCall(call);
    }

    @Override
    public String getCategoryName() {
        return AppConfig.getCategoryName();
    }

    @Nullable
    @Override
    public AdEventListener getAdListener() {
        return AppConfig.getAdEventListener();
    }

    @Nullable
    @Override
    public String getItemPackage() {
        // Returns the theme's key, while getItemId below returns its package name.
        return theme == null ? null : theme.key;
    }

    @Nullable
    @Override
    public String getItemId() {
        return theme == null ? null : theme.pkgName;
    }

    @NonNull
    @Override
    public ThemeType getItemType() {
        return ThemeType.THEME;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full Theme extra takes priority. An Item alone binds its summary and leaves theme
        // null until the fetch succeeds, and with neither extra the activity finishes.
        theme = getIntent().getParcelableExtra("key_theme");
        if (theme == null) {
            Item item = getIntent().getParcelableExtra("key_item");
            if (item != null) {
                bindItem(getApplicationContext(), item);
                themeKey = item.key;
            } else {
                finish();
            }
        } else {
            themeKey = theme.key;
            bindContent(theme);
        }
        // Called in every branch, so a theme from the intent is still refreshed by key.
        loadItem(themeKey);
    }
}
