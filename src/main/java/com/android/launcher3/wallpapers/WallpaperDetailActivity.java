/*
 * Shows a wallpaper's name, author and thumbnail from intent extras and moves it toward a state
 * where it can be previewed. On each resume it registers downloadListener and acts on the
 * manager's current state. After that the listener handles updates for this id: it applies a
 * Downloaded wallpaper, and for a Ready one it opens PreviewWallpaperActivity and finishes. The
 * report button sends a logged-out user to login first, and onActivityResult continues to the
 * report screen. IntentBuilder writes the extras that initViews reads.
 */
package com.android.launcher3.wallpapers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.auth.activities.LoginActivity;
import com.android.launcher3.ugc.activities.ReportActivity;
import com.bumptech.glide.Glide;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AccountManager2;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.DownloadInfo;
import com.ixvonix.lib.ContentState;
import com.ixvonix.lib.EventParams;
import com.obtetix.lib.kika.widget.SwipeBackLayout;

import java.util.HashMap;

public class WallpaperDetailActivity extends BaseActivity {

    /**
     * IntentBuilder.build writes these keys and initViews reads them; a missing or empty id closes
     * the screen.
     */
    public static final String EXTRA_WALLPAPER_ID = "wallpaper_id";
    public static final String EXTRA_WALLPAPER_NAME = "wallpaper_name";
    public static final String EXTRA_WALLPAPER_AUTHOR = "wallpaper_author";
    public static final String EXTRA_THUMBNAIL_PATH = "thumbnail_path";
    public static final String EXTRA_SOURCE = "key_source";
    public static final String EXTRA_CAMPAIGN_REF = "key_campaign_ref";

    /**
     * Tells the login result apart from the report result in onActivityResult.
     */
    public static final int REQUEST_CODE_LOGIN = 101;
    public static final int REQUEST_CODE_REPORT = 102;

    /**
     * The listener ignores every update whose id differs from this one.
     */
    public String wallpaperId;
    public String source;
    public String campaignRef;

    public DisplacementWallpaperManager.WallpaperListenerAdapter downloadListener = new DisplacementWallpaperManager.WallpaperListenerAdapter() {
        @Override
        public void onUpdated(@NotNull String wallpaperId, @NonNull DownloadInfo downloadInfo) {

            if (!wallpaperId.equals(WallpaperDetailActivity.this.wallpaperId)) {
                return;
            }

            // The state is read again from the manager rather than taken from downloadInfo.
            ContentState state = DisplacementWallpaperManager.instance.getStatus(WallpaperDetailActivity.this.wallpaperId);

            if (state == ContentState.Ready) {
                final Intent intent = PreviewWallpaperActivity.newIntent(WallpaperDetailActivity.this, wallpaperId);
                startActivity(intent);
                // Finishing takes this screen off the back stack once the preview is open.
                finish();
            } else if (state == ContentState.Downloaded) {
                // A Downloaded wallpaper is applied locally, and the listener stays registered for
                // further updates.
                DisplacementWallpaperManager.instance.applyLocalWallpaper(wallpaperId);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addListener in onResume, so updates reach the listener only while the screen
        // is in the foreground.
        DisplacementWallpaperManager.instance.removeListener(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is added before the state is read, so a change reported after this check
        // still reaches it.
        DisplacementWallpaperManager.instance.addListener(downloadListener);

        ContentState state = DisplacementWallpaperManager.instance.getStatus(wallpaperId);
        // None starts the download, Downloaded applies it again and Ready opens the preview at
        // once. Any other state waits for the listener.
        if (state == ContentState.None) {
            DisplacementWallpaperManager.instance.downloadContent(wallpaperId);
        } else if (state == ContentState.Downloaded) {
            DisplacementWallpaperManager.instance.applyLocalWallpaper(wallpaperId);
        } else if (state == ContentState.Ready) {
            startActivity(PreviewWallpaperActivity.newIntent(this, wallpaperId));
            finish();
        }
    }

    private void initViews() {
        final SwipeBackLayout swipeBackLayout = findViewById(R.id.swipe_view);
        // The swipe-back drag starts from the top edge.
        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);

        View dust = findViewById(R.id.container_dust);
        // Tapping this view closes the screen.
        dust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button reportButton = findViewById(R.id.btn_report);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = WallpaperDetailActivity.this;
                AccountManager2 am = AccountManager2.getInstance();
                // A logged-in user goes straight to the report screen; otherwise login opens for a
                // result under REQUEST_CODE_LOGIN.
                final boolean needLogin = !am.isLoggedIn(activity);
                if (!needLogin) {
                    openReportPage();
                } else {
                    final Intent intent = LoginActivity.createIntent(activity);
                    intent.putExtra("start_from", getScreenName());
                    activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
                // The click is logged with the wallpaper id under "name" either way.
                EventParams.EventParamsBuilder extras = new EventParams.EventParamsBuilder();
                extras.put("name", wallpaperId);
                EventTracker.logEvent(LauncherApplication.getInstance(), getScreenName(), "report", "click", extras.getBundle());
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_WALLPAPER_ID)) {
                wallpaperId = intent.getStringExtra(EXTRA_WALLPAPER_ID);
            }

            // A null or empty id ends the screen before any view is filled.
            if (TextUtils.isEmpty(wallpaperId)) {
                finish();
                return;
            }
            ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra(EXTRA_WALLPAPER_NAME));
            ((TextView) findViewById(R.id.tv_author)).setText(intent.getStringExtra(EXTRA_WALLPAPER_AUTHOR));

            final ImageView ivThumbnail = findViewById(R.id.iv_thumbnail);
            String thumbnailPath = intent.getStringExtra(EXTRA_THUMBNAIL_PATH);
            // The thumbnail loads only when a path was given, with a placeholder color both while
            // loading and on error.
            if (!TextUtils.isEmpty(thumbnailPath)) {
                Glide.with(this)
                        .load(thumbnailPath)
                        .centerCrop()
                        .placeholder(com.obtetix.lib.cw.R.color.image_place_holder)
                        .error(com.obtetix.lib.cw.R.color.image_place_holder)
                        .into(ivThumbnail);
            }

            source = intent.getStringExtra(EXTRA_SOURCE);
            campaignRef = intent.getStringExtra(EXTRA_CAMPAIGN_REF);
        }
    }

    private void openReportPage() {
        // Opens the report screen for this wallpaper id and expects a result under
        // REQUEST_CODE_REPORT.
        final Intent intent = ReportActivity.createIntent(this, wallpaperId);
        intent.putExtra("start_from", getScreenName());
        startActivityForResult(intent, REQUEST_CODE_REPORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOGIN) {
            AccountManager2 am = AccountManager2.getInstance();
            final boolean loginOk = am.isAccountValid(this, am.getCurrentAccount());
            // After a valid login the report screen opens and this screen closes at once.
            if (loginOk) {
                openReportPage();
                finish();
            }
        } else if (requestCode == REQUEST_CODE_REPORT) {
            // A successful report closes the detail screen.
            finish();
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return WallpaperDetailActivity.class.getSimpleName();
    }

    @Nullable
    public HashMap<String, String> getAnalyticsParams() {
        // Uses the same "name" key as the report click event.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", wallpaperId);
        return hashMap;
    }

    @Nullable
    public String getTrackingCategory() {
        return null;
    }

    /**
     * Each setter returns the builder for chaining. Fields that were never set go into the intent
     * as null extras.
     */
    public static class IntentBuilder {
        public Context context;
        public String wallpaperId;
        public String wallpaperName;
        public String author;
        public String thumbnailPath;
        public String source;
        public String campaignRef;

        public IntentBuilder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * All six fields are copied under the activity's EXTRA_ keys.
         */
        public Intent build() {
            Intent intent = new Intent(context, WallpaperDetailActivity.class);
            intent.putExtra(WallpaperDetailActivity.EXTRA_WALLPAPER_ID, wallpaperId);
            intent.putExtra(WallpaperDetailActivity.EXTRA_WALLPAPER_NAME, wallpaperName);
            intent.putExtra(WallpaperDetailActivity.EXTRA_WALLPAPER_AUTHOR, author);
            intent.putExtra(WallpaperDetailActivity.EXTRA_THUMBNAIL_PATH, thumbnailPath);
            intent.putExtra(WallpaperDetailActivity.EXTRA_SOURCE, source);
            intent.putExtra(WallpaperDetailActivity.EXTRA_CAMPAIGN_REF, campaignRef);
            return intent;
        }

        public IntentBuilder setWallpaperId(@NonNull String wallpaperId) {
            this.wallpaperId = wallpaperId;
            return this;
        }

        public IntentBuilder setWallpaperName(@NonNull String wallpaperName) {
            this.wallpaperName = wallpaperName;
            return this;
        }

        public IntentBuilder setAuthor(@NonNull String author) {
            this.author = author;
            return this;
        }

        public IntentBuilder setThumbnailPath(@NonNull String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
            return this;
        }

        public IntentBuilder setSource(@NonNull String source) {
            this.source = source;
            return this;
        }

        public IntentBuilder setCampaignRef(@NonNull String campaignRef) {
            this.campaignRef = campaignRef;
            return this;
        }
    }
}
