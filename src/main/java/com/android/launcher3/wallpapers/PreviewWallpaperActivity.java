/*
 * Shows a full-screen preview of one wallpaper chosen by id. Applying it can be gated behind a
 * lock that a rewarded video or a spare full-screen ad opens, and it is then applied as a live
 * wallpaper or as a static bitmap. onCreate resolves the id through the shared
 * DisplacementWallpaperManager, builds the views and wires the button. onResume asks the manager
 * for the content state, and the manager's listener reruns that check as content updates arrive.
 * The button's behaviour rests on two shared fields, locked and adState, which the rewarded-ad
 * listener, the countdown and showUnlockState move between, and onDestroy undoes the listener, ad
 * and timer set up along the way.
 */
package com.android.launcher3.wallpapers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.launcher3.FullScreenAdActivity;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.ugc.activities.ReportActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.ContentState;
import com.ixvonix.lib.DownloadInfo;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.WallpaperStorage;
import com.ixvonix.lib.LockType;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.NetworkEngine;
import com.ixvonix.lib.WallpaperItem;
import com.prisanex.displacement.view.PreivewWallpaperSurfaceView;

public class PreviewWallpaperActivity extends BaseActivity {

    /**
     * Progress of the ad that can unlock the wallpaper, switched on by the button's click handler.
     * NONE means no video is pending or the last one was closed, READY is set when the rewarded
     * video loads, and FAIL when it fails to load; any other value takes the handler's default
     * branch and starts the countdown.
     */
    public enum AdState {
        NONE, LOADING, READY, FAIL
    }

    /**
     * Intent extra carrying the wallpaper id; newIntent writes it, and onCreate and onNewIntent
     * read it.
     */
    public static final String KEY_WALLPAPER_ID = "key_wallpaper_id";
    /**
     * Length of the wait for an ad, seven seconds; with the 700 ms tick used below this gives
     * about ten progress updates.
     */
    public static final long COUNTDOWN_MS = 7000L;

    public Toolbar toolbar;
    public ConstraintLayout popupMenu;
    public PreivewWallpaperSurfaceView surfaceView;
    public ProgressBar adProgressBar;
    public ProgressBar imageProgressBar;
    public ImageView thumbnailView;
    public Button setWallpaperButton;
    public CountDownTimer countDownTimer;
    public AdState adState = AdState.NONE;
    /**
     * True whenever no countdown is running. startLoadingCountdown clears it, while onFinish, the
     * ad-loaded callback and onDestroy set it back.
     */
    public boolean timerFinished = true;
    /**
     * Starts true, and onCreate clears it for wallpapers that need no unlock; it picks between the
     * unlock and set-wallpaper branches of the button.
     */
    public boolean locked = true;

    public WallpaperItem wallpaper;
    public DisplacementWallpaperManager contentManager;
    /**
     * Held only so onDestroy can destroy it; it is checked against three native ad types there.
     */
    public Object nativeAd;

    @Override
    @NonNull
    public String getScreenName() {
        return "PreviewWallpaperActivity";
    }

    @Nullable
    public String getAnalyticsCategory() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each failed lookup (no intent, empty id, unknown id) finishes before setupViews runs, so
        // the view fields stay null in that case.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        DisplacementWallpaperManager manager = DisplacementWallpaperManager.instance;

        String id = intent.getStringExtra(KEY_WALLPAPER_ID);
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }

        wallpaper = manager.getWallpaper(id);
        if (wallpaper == null) {
            finish();
            return;
        }

        // setupViews must come first: bindPopupMenu looks up views in the inflated layout, and the
        // lock branch below sets the button text.
        setupViews();
        bindPopupMenu();

        // Lock types NONE and USER_UNLOCKED open straight away. Any other type stays locked only
        // while ad unlocking is enabled; otherwise showUnlockState(true) unlocks it at once.
        if (wallpaper.getLockType() == LockType.NONE || wallpaper.getLockType() == LockType.USER_UNLOCKED) {
            locked = false;
            trackEvent("btn_wallpapers", "show");
        } else {
            if (AdConfig.isAdUnlockEnabled()) {
                setWallpaperButton.setText(R.string.btn_unlock);
                // Starts loading the rewarded video now, so it may already be READY by the time
                // the user taps the button.
                setupRewardedAd();
                trackEvent("btnLock", "show");
            } else {
                showUnlockState(true);
            }
        }

        // Registered only when onCreate reaches its end; it reacts to content updates for this
        // wallpaper.
        manager.addListener(contentListener);
    }

    /**
     * Tapping the popup's background hides it. The report button opens ReportActivity for this
     * wallpaper's id and also hides the popup. The author line is built as the author label, a
     * colon, then the author name.
     */
    private void bindPopupMenu() {
        popupMenu = findViewById(R.id.view_popup_menu);

        popupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.setVisibility(View.GONE);
            }
        });

        View btnReport = popupMenu.findViewById(R.id.btn_report);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ReportActivity.createIntent(PreviewWallpaperActivity.this,
                        wallpaper.getId());
                startActivity(intent);
                popupMenu.setVisibility(View.GONE);
            }
        });

        String authorString = getString(com.obtetix.lib.cw.R.string.author) + ": " + wallpaper.getAuthor();
        TextView tvAuthor = popupMenu.findViewById(R.id.tv_author);
        tvAuthor.setText(authorString);

        TextView tvWallName = popupMenu.findViewById(R.id.tv_wallpaper_name);
        tvWallName.setText(wallpaper.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_wallpaper, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        NetworkEngine.getInstance().resumeRewardedVideo(this);

        // The theme is reloaded before the state check, so the surface is current when the check
        // below hides the thumbnail over it.
        surfaceView.reloadTheme();
        refreshWallpaperState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button closes the activity. The information action toggles the popup between
        // visible and gone.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.action_information) {
            popupMenu.setVisibility(popupMenu.getVisibility() == View.VISIBLE
                    ? View.GONE : View.VISIBLE);
            trackEvent("setting", "click");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only a different id replaces the wallpaper, and an unknown id finishes the activity. The
        // onResume that follows calls refreshWallpaperState with the new item.
        if (intent.hasExtra(KEY_WALLPAPER_ID) && wallpaper != null) {
            String id = intent.getStringExtra(KEY_WALLPAPER_ID);
            if (!wallpaper.getId().equals(id)) {
                wallpaper = DisplacementWallpaperManager.instance.getWallpaper(id);
                if (wallpaper == null) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onPause() {
        NetworkEngine.getInstance().pauseRewardedVideo(this);
        // Drops the manager's preview and pauses the surface while the activity is not in front;
        // onResume reloads both.
        DisplacementWallpaperManager.instance.clearPreview();
        surfaceView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroys whichever of the three native ad types is held; any other value, including
        // null, is skipped.
        if (nativeAd instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd) nativeAd).destroy();
        } else if (nativeAd instanceof NativeContentAd) {
            ((NativeContentAd) nativeAd).destroy();
        } else if (nativeAd instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) nativeAd).destroy();
        }
        nativeAd = null;

        AdManager.removeWallpaperPreviewAdCallback();
        AdManager.removeWallpaperPreviewSpareCallback();

        // Cancelling stops onFinish from running after the activity is gone. timerFinished is
        // reset so that no callback treats a countdown as still running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timerFinished = true;

        NetworkEngine.getInstance().destroyRewardedVideo(this);
        // A null listener detaches the anonymous rewarded listener, which refers back to this
        // activity.
        NetworkEngine.getInstance().setRewardedListener(this, null);

        // Null when onCreate finished early, before setupViews. The renderer lets go of its
        // sensors, its preference listener and its pictures.
        if (surfaceView != null) {
            surfaceView.releaseRenderer();
        }

        DisplacementWallpaperManager.instance.removeListener(contentListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open popup, and leaves the activity only when the popup is not
        // shown.
        if (popupMenu != null && popupMenu.getVisibility() == View.VISIBLE) {
            popupMenu.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch that reaches the activity is passed to the preview surface and reported as
        // consumed.
        surfaceView.handleTouch(event);
        return true;
    }

    private void setupViews() {
        setContentView(R.layout.activity_preview_wallpaper);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the home icon and the title but no up arrow.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        surfaceView = findViewById(R.id.surface_preview);

        adProgressBar = findViewById(R.id.progress_bar_ad);
        imageProgressBar = findViewById(R.id.progress_bar_image);
        thumbnailView = findViewById(R.id.iv_thumbnail);

        setWallpaperButton = findViewById(R.id.btn_set_wallpaper);
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When locked: NONE runs the unlock flow, READY plays the video, FAIL tries the
                // spare full-screen ad, and any other state only starts the countdown. When
                // unlocked, content that is not Ready is set as a static bitmap instead of a live
                // wallpaper.
                if (locked) {
                    switch (adState) {
                    case NONE:
                        startUnlockFlow();
                        break;
                    case READY:
                        showRewardedVideo();
                        break;
                    case FAIL:
                        showInterstitialAd();
                        break;
                    default:
                        startLoadingCountdown();
                        break;
                    }
                    trackEvent("btnLock", "click");
                } else {
                    ContentState status =
                            DisplacementWallpaperManager.instance.getStatus(wallpaper.getId());
                    if (status != ContentState.Ready) {
                        setWallpaperFromBitmap();
                    } else {
                        // With content Ready, the wallpaper is removed from the manager. The live
                        // wallpaper picker opens only when no applied wallpaper id is stored;
                        // otherwise a toast is shown. The activity finishes in both cases.
                        DisplacementWallpaperManager.instance.removeWallpaper(wallpaper.getId());
                        if (!hasAppliedWallpaper()) {
                            openLiveWallpaperPicker();
                        } else {
                            Toast.makeText(PreviewWallpaperActivity.this, getString(R.string.theme_default_enabled),
                                    Toast.LENGTH_SHORT).show();
                        }
                        PreviewWallpaperActivity.this.finish();
                    }
                    trackEvent("btn_wallpapers", "click");
                }
            }
        });
    }

    private boolean hasAppliedWallpaper() {
        // A null or empty stored id both count as no applied wallpaper.
        return !TextUtils.isEmpty(WallpaperStorage.getAppliedWallpaperId());
    }

    /**
     * Registers the rewarded listener and requests a video. If the video loads while a countdown
     * runs, the countdown is cancelled and the video plays at once; otherwise it waits as READY
     * for the next tap.
     */
    private void setupRewardedAd() {
        NetworkEngine.getInstance().setRewardedListener(this, new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                adState = AdState.READY;
                if (!timerFinished) {
                    timerFinished = true;
                    countDownTimer.cancel();
                    countDownTimer = null;
                    showRewardedVideo();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // Restores the button, which still reads unlock while locked, and hides the
                // spinner once the video is on screen.
                resetButtonState();
                adProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Back to NONE so the next locked tap requests a fresh video through
                // startUnlockFlow. After a reward, locked is already false, so that tap takes the
                // set-wallpaper branch instead.
                adState = AdState.NONE;
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                showUnlockState(true);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Preloads the spare full-screen ad, so the next tap in the FAIL state can show
                // it.
                adState = AdState.FAIL;
                AdManager.loadWallpaperPreviewSpareAd(new AdManager.AdCallback(), true);
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        NetworkEngine.getInstance().loadRewardedVideo(this, "YOUR_REWARDED_AD_UNIT_ID");
    }

    /**
     * Starts the countdown before requesting the video. That way timerFinished is false when the
     * video loads, and the loaded callback cancels the countdown and plays immediately.
     */
    private void startUnlockFlow() {
        if (adState == AdState.READY) {
            showRewardedVideo();
        } else {
            startLoadingCountdown();
            setupRewardedAd();
        }
    }

    /**
     * The button is disabled and blanked, and the ad progress bar is shown until onFinish or the
     * ad-loaded callback restores it.
     */
    private void startLoadingCountdown() {
        setWallpaperButton.setClickable(false);
        setWallpaperButton.setText(null);
        adProgressBar.setVisibility(View.VISIBLE);

        timerFinished = false;
        countDownTimer = new CountDownTimer(COUNTDOWN_MS, 700) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is a percentage of time elapsed. For example, with 4900 ms left, diff
                // is 2100 and 2100 * 100 / 7000 gives 30.
                long diff = COUNTDOWN_MS - millisUntilFinished;
                adProgressBar.setProgress((int) (diff * 100 / (float) COUNTDOWN_MS));
            }

            @Override
            public void onFinish() {
                timerFinished = true;
                resetButtonState();
                // If no ad became READY in time, the wallpaper stays locked and a failure toast is
                // shown. If one did, the re-enabled button plays it on the next tap.
                if (adState != AdState.READY) {
                    showUnlockState(false);
                }
            }
        }.start();
    }

    /**
     * adState stays READY here; only the closed callback moves it back to NONE.
     */
    private void showRewardedVideo() {
        NetworkEngine.getInstance().showRewardedVideo(this);
        setWallpaperButton.setText(R.string.btn_unlock);
        adProgressBar.setVisibility(View.GONE);
    }

    private void resetButtonState() {
        setWallpaperButton.setClickable(true);
        setWallpaperButton.setText(locked ? R.string.btn_unlock : R.string.set_as_wallpaper);
        adProgressBar.setVisibility(View.GONE);
    }

    /**
     * Unlocking clears locked, switches the text to set-as-wallpaper and tells the manager the id
     * is unlocked. Failing sets locked and shows a toast. Nothing happens while either view is
     * null.
     */
    private void showUnlockState(boolean unlocked) {
        if (setWallpaperButton != null && adProgressBar != null) {
            if (unlocked) {

                locked = false;
                setWallpaperButton.setText(R.string.set_as_wallpaper);
                DisplacementWallpaperManager.instance.unlockWallpaper(wallpaper.getId());
                trackEvent("btn_wallpapers", "show");
            } else {
                locked = true;
                setWallpaperButton.setText(R.string.btn_unlock);
                Toast.makeText(this, R.string.unlock_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showInterstitialAd() {
        // When the spare ad is ready, it opens in a full-screen activity and the wallpaper unlocks
        // at once, without waiting for the ad to end. Otherwise the ad is requested and the
        // countdown runs; adState stays FAIL, so onFinish reports failure and the next tap tries
        // again.
        if (AdManager.isAdReady("YOUR_ADMOB_WALLPAPER_PREVIEW_SPARE_AD_UNIT_ID")) {
            NetworkEngine.getInstance()
                    .startAdActivityWithBrand(this, "YOUR_ADMOB_WALLPAPER_PREVIEW_SPARE_AD_UNIT_ID",
                            FullScreenAdActivity.createIntent(this, "YOUR_ADMOB_WALLPAPER_PREVIEW_SPARE_AD_UNIT_ID"),
                            false);
            showUnlockState(true);
        } else {
            loadInterstitialAd();
            startLoadingCountdown();
        }
    }

    private void loadInterstitialAd() {
        AdManager.loadWallpaperPreviewSpareAd(new AdManager.AdCallback(), true);
    }

    /**
     * Opens the system screen for changing the live wallpaper, preselecting this package's
     * WallpaperService component. If no activity handles the intent, nothing happens.
     */
    private void openLiveWallpaperPicker() {
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

        String pkg = getApplication().getPackageName();
        ComponentName cn = new ComponentName(pkg, "com.android.launcher3.wallpapers.WallpaperService");
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // do nothing.
        }
    }

    /**
     * Builds the intent that onCreate expects, with the wallpaper id in KEY_WALLPAPER_ID.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String wallpaperId) {
        Intent intent = new Intent(context, PreviewWallpaperActivity.class);
        intent.putExtra(KEY_WALLPAPER_ID, wallpaperId);
        return intent;
    }

    /**
     * Ready content hides the thumbnail and spinner and records the wallpaper as viewed. Otherwise
     * the spinner and a thumbnail cover the surface, a None state starts a download and a
     * Downloaded state applies the local copy. Every content update for this id reruns this
     * method, so each state the manager reports next gets its own step.
     */
    private void refreshWallpaperState() {
        if (wallpaper == null) {
            finish();
            return;
        }

        DisplacementWallpaperManager manager = DisplacementWallpaperManager.instance;
        ContentState state = manager.getStatus(wallpaper.getId());
        if (state == ContentState.Ready) {
            thumbnailView.setVisibility(View.GONE);
            imageProgressBar.setVisibility(View.GONE);
            manager.onWallpaperViewed(wallpaper.getId());
        } else {
            imageProgressBar.setVisibility(View.VISIBLE);
            // Load the thumbnail only if none is shown yet
            if (thumbnailView.getDrawable() == null) {
                loadThumbnail(wallpaper.getImageUrl());
            }

            if (state == ContentState.None) {
                manager.downloadContent(wallpaper.getId());
            } else if (state == ContentState.Downloaded) {
                manager.applyLocalWallpaper(wallpaper.getId());
            }
        }
    }

    /**
     * Loads the full image through Glide, scaled to the screen's pixel size, and sets it as the
     * system wallpaper. On success it shows a toast and finishes. If setBitmap throws, no success
     * toast appears and the activity stays open.
     */
    private void setWallpaperFromBitmap() {
        Toast.makeText(this, getString(R.string.set_wallpaper_setting), Toast.LENGTH_SHORT)
                .show();
        final Context appContext = LauncherApplication.getInstance();
        final Point screenSize = screenSize(appContext);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        Glide.with(appContext)
                .asBitmap()
                .load(wallpaper.getImageUrl())
                .override(screenWidth, screenHeight)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            WallpaperManager.getInstance(appContext).setBitmap(bitmap);
                            Toast.makeText(PreviewWallpaperActivity.this,
                                    getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (Exception ignore) {
                        }
                    }
                });
    }

    /**
     * From API 17, getRealSize counts the full display including system bars. Without a window
     * manager the size returned is 0 by 0.
     */
    private static Point screenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        size.x = 0;
        size.y = 0;
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else {
                display.getSize(size);
            }
        }
        return size;
    }

    private void loadThumbnail(@Nullable String thumbnailUrl) {
        // A null or empty URL skips loading, leaving the thumbnail view empty.
        if (TextUtils.isEmpty(thumbnailUrl)) {
            return;
        }

        // The image is center cropped, with a placeholder colour shown while loading and on error.
        Glide.with(LauncherApplication.getInstance())
                .load(thumbnailUrl)
                .centerCrop()
                .placeholder(com.obtetix.lib.cw.R.color.image_place_holder)
                .error(com.obtetix.lib.cw.R.color.image_place_holder)
                .into(thumbnailView);
    }

    private void trackEvent(@NonNull final String action,
                            @NonNull final String label) {
        // Posted to the worker handler so logging runs off the main thread. The wallpaper id is
        // read when the task runs, not when it is posted.
        LauncherApplication.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
                params.put("name", wallpaper.getId());
                EventTracker.logEvent(LauncherApplication.getInstance(), getScreenName(), action, label, params.getBundle());
            }
        });
    }

    /**
     * Reacts only to CONTENT events for the current wallpaper's id. An update reruns the state
     * check, while a failure or rejection closes the activity.
     */
    public DisplacementWallpaperManager.WallpaperListener contentListener =
            new DisplacementWallpaperManager.WallpaperListenerAdapter() {
        @Override
        public void onUpdated(@NotNull String id, @NotNull DownloadInfo status) {

            if (status == DownloadInfo.CONTENT && id.equals(wallpaper.getId())) {
                refreshWallpaperState();
            }
        }

        @Override
        public void onOperationFailed(@NotNull String id, @NotNull DownloadInfo status,
                                      Throwable throwable) {
            if (status == DownloadInfo.CONTENT && id.equals(wallpaper.getId())) {
                finish();
            }
        }

        @Override
        public void onRejected(@NotNull String id, @NotNull DownloadInfo status) {
            if (status == DownloadInfo.CONTENT && id.equals(wallpaper.getId())) {
                finish();
            }
        }
    };
}
