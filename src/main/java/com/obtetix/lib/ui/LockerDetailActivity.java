/*
 * Shows a single locker on the shared detail screen, starting from a Locker or an Item parcelled
 * into the intent and then refreshing it from the network by key. The static factories write the
 * extras that onCreate reads. onCreate binds whatever it finds and calls loadItem, whose success
 * callback replaces the locker field and binds it again. A download click opens the locker URL
 * with the app channel, adds a referrer for notification sources, and closes the screen when the
 * URL can be started.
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
import com.obtetix.lib.kika.model.Locker;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Response;

public class LockerDetailActivity extends BaseItemDetailActivity<Locker> implements View.OnClickListener {
    /**
     * Locker shown; it is null until it arrives from the intent or the fetch, and download clicks
     * are ignored while it is null or has no URL.
     */
    public Locker locker;
    /**
     * Key for the refresh request: the locker's key or the Item's key, and null if the intent
     * carried neither.
     */
    public String themeKey;

    public static Intent newIntentForItem(@NonNull Context context, @NonNull Item item, String adSource) {
        final Intent intent = new Intent(context, LockerDetailActivity.class);
        BaseItemDetailActivity.putItemExtras(intent, item, adSource);
        return intent;
    }

    public static Intent newIntentForItemWithPush(@NonNull Context context, @NonNull Item item, String adSource, int notificationId) {
        final Intent intent = new Intent(context, LockerDetailActivity.class);
        BaseItemDetailActivity.putItemAndPushExtras(intent, item, adSource, notificationId);
        return intent;
    }

    public static Intent newIntentForLocker(@NonNull Context context, @NonNull Locker locker, String adSource) {
        final Intent intent = new Intent(context, LockerDetailActivity.class);
        intent.putExtra("key_theme", locker);
        BaseItemDetailActivity.putSourceExtras(intent, adSource);
        return intent;
    }

    public static Intent newIntentForLockerWithPush(@NonNull Context context, @NonNull Locker locker, String adSource, int notificationId) {
        final Intent intent = new Intent(context, LockerDetailActivity.class);
        intent.putExtra("key_theme", locker);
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
        // The placement is the intent's source extra, or null when that extra is absent.
        return getIntent().getStringExtra("key_source");
    }

    @Override
    public String getThemeName() {
        return "kk_comn_emj_detl";
    }

    @Override
    public void onDownloadClicked(int viewId) {
        if (locker == null || TextUtils.isEmpty(locker.url)) {
            return;
        }
        // For notification sources a URL-encoded referrer is appended to the URL that is opened. Example:
        // name key "a" and pushType "c" give &referrer=utm_source%3Da%26utm_campaign%3Dc. There is
        // no push-type suffix here.
        String url = locker.url;
        if ("notify".equalsIgnoreCase(sourceName)) {
            String referer = URLEncoder.encode("utm_source=" + getNameKey() + "&utm_campaign=" + pushType);
            url = ActivityUtils.withReferrer(url, referer);
        }
        // Unlike the launcher screen, no medium or campaign ref is passed: every launch uses the
        // app channel.
        boolean success = ActivityUtils.startActivityFromURL(getApplicationContext(), url, AppConfig.getChannel());
        // A failed start shows a toast and leaves the screen open, while success closes it with
        // its exit transition. The base handler runs in both cases, but not after the early return
        // above.
        if (!success) {
            showToast(R.string.error_start_activity_url);
        } else {
            supportFinishAfterTransition();
        }
        super.onDownloadClicked(viewId);
    }

    @Override
    public boolean hasDesigner() {
        return AppConfig.hasDesigner();
    }

    @Override
    public void bindContent(Locker locker) {
        // Binds the name, preview and package name; it runs again after a successful fetch, over
        // the content bound from the intent.
        bindDetail(getApplicationContext(), locker.name, locker.preview, locker.pkgName);
    }

    @Override
    public void loadItem(String key) {
        // The key goes into the request exactly as passed, and onCreate passes its themeKey.
        Call<ResultData<Locker>> call = RequestManager.getInstance().getKikaApi().fetchLockerByKey(key);
        call.enqueue(new RequestManager.KikaCallback<ResultData<Locker>>() {
            @Override
            public void onSuccess(Response<ResultData<Locker>> response, ResultData<Locker> lockerResultData) {
                // A response without data keeps the locker already shown (from the intent).
                if (lockerResultData.data != null) {
                    locker = lockerResultData.data;
                    bindContent(locker);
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
        // Returns the locker's key, while getItemId below returns the package name.
        return locker == null ? null : locker.key;
    }

    @Nullable
    @Override
    public String getItemId() {
        return locker == null ? null : locker.pkgName;
    }

    @NonNull
    @Override
    public ThemeType getItemType() {
        return ThemeType.LOCKER;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full Locker extra takes priority. An Item alone binds its summary and leaves locker
        // null until the fetch succeeds, and with neither extra the activity finishes.
        locker = getIntent().getParcelableExtra("key_theme");
        if (locker == null) {
            Item item = getIntent().getParcelableExtra("key_item");
            if (item != null) {
                bindItem(getApplicationContext(), item);
                themeKey = item.key;
            } else {
                finish();
            }
        } else {
            themeKey = locker.key;
            bindContent(locker);
        }
        // Called in every branch, so a locker from the intent is still refreshed by key.
        loadItem(themeKey);
    }
}
