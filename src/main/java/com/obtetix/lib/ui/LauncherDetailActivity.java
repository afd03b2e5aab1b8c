/*
 * Shows a single launcher on the shared detail screen, starting from a Launcher or an Item
 * parcelled into the intent and then refreshing it from the network by key. The static factories
 * and LauncherIntentBuilder write the extras that onCreate and the getters read back: "key_theme",
 * "key_item", "key_source", "key_medium", "key_campaign_ref", "key_from_push_type" and "key_push".
 * onCreate binds whatever the intent holds and then calls loadItem; the request's success callback
 * replaces currentLauncher and binds it again. A download click opens the launcher URL and closes
 * the screen when the URL can be started. That URL carries a referrer for notification sources, or
 * a campaign ref or channel plus a medium otherwise.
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
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Response;

public class LauncherDetailActivity extends BaseItemDetailActivity<Launcher> implements View.OnClickListener {
    /**
     * Launcher currently shown; it stays null until it comes from the intent or the fetch, and
     * while it is null download clicks do nothing and getItemPackage and getItemId return null.
     */
    public Launcher currentLauncher;
    /**
     * Key used for the refresh request: the launcher's key, or the Item's key when only an Item
     * was passed; it stays null when the intent has neither extra.
     */
    public String themeKey;

    public static Intent newIntentForItem(@NonNull Context context, @NonNull Item item, String adSource) {
        final Intent intent = new Intent(context, LauncherDetailActivity.class);
        BaseItemDetailActivity.putItemExtras(intent, item, adSource);
        return intent;
    }

    public static Intent newIntentForItemWithPush(@NonNull Context context, @NonNull Item item, String adSource, int notificationId) {
        final Intent intent = new Intent(context, LauncherDetailActivity.class);
        BaseItemDetailActivity.putItemAndPushExtras(intent, item, adSource, notificationId);
        return intent;
    }

    /**
     * Passing the full Launcher lets onCreate bind it at once, without waiting for the request to
     * finish.
     */
    public static Intent newIntentForLauncher(@NonNull Context context, @NonNull Launcher launcher, String adSource) {
        final Intent intent = new Intent(context, LauncherDetailActivity.class);
        intent.putExtra("key_theme", launcher);
        BaseItemDetailActivity.putSourceExtras(intent, adSource);
        return intent;
    }

    public static Intent newIntentForLauncherWithPush(@NonNull Context context, @NonNull Launcher launcher, String adSource, int notificationId) {
        final Intent intent = new Intent(context, LauncherDetailActivity.class);
        intent.putExtra("key_theme", launcher);
        BaseItemDetailActivity.putSourceAndPushExtras(intent, adSource, notificationId);
        return intent;
    }

    /**
     * Also stores a medium, which getMedium reads back and onDownloadClicked passes on when no
     * notification referrer is used.
     */
    public static Intent newIntentForLauncherWithMedium(@NonNull Context context, @NonNull Launcher launcher, String adSource, String medium) {
        final Intent intent = new Intent(context, LauncherDetailActivity.class);
        intent.putExtra("key_theme", launcher);
        intent.putExtra("key_medium", medium);
        BaseItemDetailActivity.putSourceExtras(intent, adSource);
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
        // The placement is the intent's source extra, so it is null when that extra is absent.
        return getIntent().getStringExtra("key_source");
    }

    @Override
    public String getThemeName() {
        return "kk_comn_emj_detl";
    }

    @Override
    public void onDownloadClicked(int viewId) {
        if (currentLauncher == null || TextUtils.isEmpty(currentLauncher.url)) {
            return;
        }
        boolean needReferrer = false;
        String url = currentLauncher.url;
        // Only for notification sources: builds a referrer and appends it URL-encoded to the
        // URL that is opened. Example: name key "a", push type "b" and pushType "c" give
        // utm_source=a_b&utm_campaign=c, appended as
        // &referrer=utm_source%3Da_b%26utm_campaign%3Dc.
        if ("notify".equalsIgnoreCase(sourceName)) {
            needReferrer = true;
            String notificationType = getFromPushType();
            StringBuilder builder = new StringBuilder();
            builder.append("utm_source=").append(getNameKey());
            if (!TextUtils.isEmpty(notificationType)) {
                builder.append("_").append(notificationType);
            }
            builder.append("&").append("utm_campaign=").append(pushType);

            String referer = URLEncoder.encode(builder.toString());
            url = ActivityUtils.withReferrer(url, referer);
        }
        // A notification launch passes only the referrer-tagged URL, with null for both extra
        // arguments. Other launches pass the campaign ref when one is set, otherwise the app
        // channel, plus the medium. Example: campaign ref "x" and medium "m" give (url, "x", "m"),
        // and no campaign ref gives (url, AppConfig.getChannel(), "m").
        boolean success;
        if (needReferrer) {
            success = ActivityUtils.startActivityFromURLWithMedium(getApplicationContext(), url, null, null);
        } else {
            String campaignRef = getCampaignRef();
            if (TextUtils.isEmpty(campaignRef)) {
                success = ActivityUtils.startActivityFromURLWithMedium(getApplicationContext(), url, AppConfig.getChannel(), getMedium());
            } else {
                success = ActivityUtils.startActivityFromURLWithMedium(getApplicationContext(), url, campaignRef, getMedium());
            }
        }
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
    public void bindContent(Launcher launcher) {
        // Binds the name, preview, GIF and package name; it runs again after each successful
        // fetch, over the content already bound from the intent.
        bindDetailFull(getApplicationContext(), launcher.name, launcher.preview, launcher.imgGif, launcher.pkgName, null);
    }

    /**
     * Each of these intent getters returns null when its extra is missing, and the builder omits
     * these extras for empty values.
     */
    public String getCampaignRef() {
        return getIntent().getStringExtra("key_campaign_ref");
    }

    public String getFromPushType() {
        return getIntent().getStringExtra("key_from_push_type");
    }

    public String getMedium() {
        return getIntent().getStringExtra("key_medium");
    }

    @Override
    public void loadItem(String key) {
        // This also covers onCreate finishing without either extra, because themeKey is still null
        // then and no request is made.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Call<ResultData<Launcher>> call = RequestManager.getInstance().getKikaApi().fetchLauncherByKey(key);
        call.enqueue(new RequestManager.KikaCallback<ResultData<Launcher>>() {
            @Override
            public void onSuccess(Response<ResultData<Launcher>> response, ResultData<Launcher> launcherResultData) {
                // A response without data keeps the launcher already shown (from the intent).
                if (launcherResultData.data != null) {
                    currentLauncher = launcherResultData.data;
                    bindContent(currentLauncher);
                }
            }
        });
        // The call is registered with addCall after it is enqueued; only onSuccess is overridden
        // here, so the content bound from the intent stays otherwise.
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
        // Returns the launcher's key, while getItemId below returns its package name.
        return currentLauncher == null ? null : currentLauncher.key;
    }

    @Nullable
    @Override
    public String getItemId() {
        return currentLauncher == null ? null : currentLauncher.pkgName;
    }

    @NonNull
    @Override
    public ThemeType getItemType() {
        return ThemeType.LAUNCHER;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full Launcher extra takes priority over an Item; with neither extra the activity
        // finishes, and loadItem then returns early because themeKey is null.
        currentLauncher = getIntent().getParcelableExtra("key_theme");
        if (currentLauncher == null) {
            Item item = getIntent().getParcelableExtra("key_item");
            if (item != null) {
                // Only an Item is known, so its summary is bound and currentLauncher stays null
                // until the fetch succeeds, which means downloads are ignored until then.
                bindItem(getApplicationContext(), item);
                themeKey = item.key;
            } else {
                finish();
            }
        } else {
            themeKey = currentLauncher.key;
            bindContent(currentLauncher);
        }
        // Runs in every branch, so a launcher passed in the intent is still refreshed from the
        // server.
        loadItem(themeKey);
    }

    /**
     * Collects the same extras as the static factories, with setters in any order and none
     * required before buildIntent; if both launcher and item are set, onCreate uses the launcher.
     */
    public static class LauncherIntentBuilder {
        public Item item;
        public Launcher launcher;
        public String source;
        public String medium;
        /**
         * Notification id written as "key_push"; it is 0 when setPush is never called.
         */
        public int push;
        public String campaignRef;
        public String fromPushType;

        public LauncherIntentBuilder setItem(Item item) {
            this.item = item;
            return this;
        }

        public LauncherIntentBuilder setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }

        public LauncherIntentBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public LauncherIntentBuilder setMedium(String medium) {
            this.medium = medium;
            return this;
        }

        public LauncherIntentBuilder setPush(int push) {
            this.push = push;
            return this;
        }

        public LauncherIntentBuilder setCampaignRef(String campaignRef) {
            this.campaignRef = campaignRef;
            return this;
        }

        public LauncherIntentBuilder setFromPushType(String fromPushType) {
            this.fromPushType = fromPushType;
            return this;
        }

        public Intent buildIntent(Context context) {
            Intent intent = new Intent(context, LauncherDetailActivity.class);
            // "key_theme", "key_item" and "key_push" are always written, so an unset launcher or
            // item arrives as null and an unset push arrives as 0. The string extras are skipped
            // when null or empty, and their getters then return null.
            intent.putExtra("key_theme", launcher);
            intent.putExtra("key_item", item);
            if (!TextUtils.isEmpty(source)) {
                intent.putExtra("key_source", source);
            }
            if (!TextUtils.isEmpty(medium)) {
                intent.putExtra("key_medium", medium);
            }
            intent.putExtra("key_push", push);
            if (!TextUtils.isEmpty(campaignRef)) {
                intent.putExtra("key_campaign_ref", campaignRef);
            }
            if (!TextUtils.isEmpty(fromPushType)) {
                intent.putExtra("key_from_push_type", fromPushType);
            }
            return intent;
        }
    }
}
