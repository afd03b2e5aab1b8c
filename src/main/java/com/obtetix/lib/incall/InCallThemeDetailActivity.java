/*
 * Shows a full-screen preview of the selected incoming-call theme with a looping ring, and lets
 * the user download and then apply it. The state field holds one of four UI states (download,
 * downloading, apply, applied). setState uses it to choose which controls are visible, and the
 * apply button uses it to choose its action. A download first runs a one-second 0–80% animation,
 * then maps real progress from ThemeFileManager into the rest of the bar, and on completion shows
 * the video or GIF preview. Applying stores the theme id and may open the permission guide; if it
 * does not, it shows a status view and an interstitial ad whose callbacks close that view and
 * toast success. The MediaPlayer is created in onCreate, re-pointed and restarted on resume, and
 * paused, stopped or released in the later lifecycle methods.
 */
package com.obtetix.lib.incall;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.R;
import com.ixvonix.lib.ThemeManager;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ThemeInfo;
import com.ixvonix.lib.ThemeFileManager;
import com.ixvonix.lib.PrefKeys;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.InCallAdHelper;
import com.ixvonix.lib.PermissionUtils;
import com.ixvonix.lib.PrefUtils;
import com.ixvonix.lib.ThemeGifDrawable;
import com.obtetix.lib.incall.ring.RingActivity;
import com.obtetix.lib.incall.view.VideoPlayerView;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class InCallThemeDetailActivity extends AppCompatActivity {
    private View acceptCallView;
    private View rejectCallView;
    private ImageView userIcon;
    private TextView userNumber;
    private GifImageView incomingThemeBg;
    private VideoPlayerView incomingVideo;

    private View downloadProgressPart;
    private ProgressBar downloadProgressBar;
    private TextView applyButton;
    private TextView loadingText;
    private ImageView setUpRingButton;
    private MediaPlayer mediaPlayer;
    private View setStatusView;
    private ImageView silenceImageView;
    private ImageView contactButton;

    /**
     * True from onResume until onPause or onStop; showVideoTheme and showImageTheme start the ring
     * only while it is set, leaving it to onResume otherwise.
     */
    private boolean resumed;

    /**
     * adLoading blocks a second ad request while one is in flight. adShowPending records whether
     * the ad should be shown as soon as it arrives (apply) or only cached (preload).
     */
    private boolean adLoading = false;
    private boolean adShowPending = false;

    /**
     * The apply button acts in stateDownload, stateApply and stateApplied and ignores taps in
     * stateDownloading; the progress bar reacts only in stateDownload.
     */
    private final int stateDownload = 1;
    private final int stateApply = 2;
    private final int stateApplied = 3;
    private final int stateDownloading = 4;

    private int state;

    private ValueAnimator progressAnimator;
    /**
     * Main-thread handler that runs the delayed status fallback and the progress animation's UI
     * updates.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 8 seconds after an apply. If by then no ad has loaded, failed or been shown, it hides
     * the status view and shows the success toast itself. Those ad paths remove it, so the toast
     * is not shown twice.
     */
    private Runnable hideStatusRunnable = new Runnable() {
        @Override
        public void run() {
            setStatusView.setVisibility(View.GONE);
            Toast.makeText(InCallThemeDetailActivity.this, getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * False while the 0–80% animation runs; real download progress is ignored until the animation
     * ends, so the two sources do not write the bar at the same time.
     */
    private boolean progressReady = false;
    /**
     * Request code sent with the contacts request and matched in onRequestPermissionsResult.
     */
    private final int contactsRequestCode = 1222;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incall_theme_detail_layout);
        // Creates the MediaPlayer that playRing, resetRingtone and the lifecycle methods work on
        // later.
        prepareRingtone();
        initViews();

        // A theme already on disk gets its apply ad preloaded (cached, not shown) here; an
        // undownloaded one gets the same preload from downloadAndApply, which initViews starts.
        if (ThemeFileManager.getInstance().isThemeDownloaded(ThemeManager.getInstance().getCurrentTheme().getId())) {
            loadAd(false);
        }

        // Counts openings of this screen in preferences, incrementing before showLaunchAd reads
        // the value. For example the first opening stores 1 and shows no launch ad; the second
        // stores 2 and may show one.
        PrefUtils.putInt(this, PrefUtils.getInt(this, 0, PrefKeys.KEY_DETAIL_OPEN_COUNT) + 1, PrefKeys.KEY_DETAIL_OPEN_COUNT);
        showLaunchAd();
    }

    private void initViews() {
        acceptCallView = findViewById(R.id.accept_call);
        rejectCallView = findViewById(R.id.reject_call);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        userNumber = (TextView) findViewById(R.id.user_number);
        incomingThemeBg = (GifImageView) findViewById(R.id.incoming_theme_bg);
        incomingVideo = (VideoPlayerView)findViewById(R.id.incoming_video);


        downloadProgressPart = findViewById(R.id.download_progress_part);
        downloadProgressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        applyButton = (TextView) findViewById(R.id.applyBtn);
        loadingText = (TextView) findViewById(R.id.loading_tv);
        setUpRingButton =(ImageView) findViewById(R.id.set_up_ring);
        setStatusView = findViewById(R.id.set_status_view);
        silenceImageView = (ImageView) findViewById(R.id.silence_image_view);
        contactButton = (ImageView)findViewById(R.id.contact_btn);
        // The silence toggle is selected exactly when the ring-enabled preference is true.
        if (!PrefUtils.getBoolean(this, false, PrefKeys.KEY_RING_ENABLED)){
            silenceImageView.setSelected(false);
        }else{
            silenceImageView.setSelected(true);
        }

        silenceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the opposite of the current selection to the preference and reloads the
                // ring source, then playRing starts or stops the ring per the new value. The
                // selection flips last, so the check above still sees the old value.
                if (silenceImageView.isSelected()){
                    PrefUtils.putBoolean(InCallThemeDetailActivity.this, false, PrefKeys.KEY_RING_ENABLED);
                }else{
                    PrefUtils.putBoolean(InCallThemeDetailActivity.this, true, PrefKeys.KEY_RING_ENABLED);
                }
                resetRingtone();
                playRing();
                silenceImageView.setSelected(!silenceImageView.isSelected());
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stateApply and stateApplied both re-apply the theme; stateDownloading matches no
                // branch, so a tap while downloading does nothing.
                if (state == stateApply) {
                    applyTheme();
                } else if (state == stateDownload) {
                    downloadTheme();
                }else if (state == stateApplied){
                    applyTheme();
                }
            }
        });

        downloadProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == stateDownload) {
                    downloadTheme();
                }
            }
        });

        setUpRingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRingPicker();
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactsPermission();
            }
        });

        startRotation();
        // refreshPreview may call showVideoTheme or showImageTheme, which set stateApply; the
        // state chosen below runs afterwards and overrides it.
        refreshPreview();

        // Applied if this theme's id equals the stored applied id, apply if its files are on disk,
        // otherwise download. The download state starts the download right away.
        if (ThemeManager.getInstance().getAppliedThemeId().equals(ThemeManager.getInstance().getCurrentTheme().getId())) {
            setState(stateApplied);
        } else if(ThemeFileManager.getInstance().isThemeDownloaded(ThemeManager.getInstance().getCurrentTheme().getId())){
            setState(stateApply);
        }else {
            setState(stateDownload);
        }

        if (state == stateDownload) {
            downloadTheme();
        }
    }

    /**
     * Asks for READ_CONTACTS only when it is not already granted; the answer arrives in
     * onRequestPermissionsResult with contactsRequestCode.
     */
    private void requestContactsPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_CONTACTS };
            ActivityCompat.requestPermissions(this, permissions,
                    contactsRequestCode);
        }
    }

    /**
     * Releases any earlier player, creates a new one and points it at the current ring's file path
     * from ThemeFileManager. A fixed default ring name is used when none is stored. It does not
     * prepare; playRing calls prepareAsync. An exception is only logged and leaves the new player
     * without a source.
     */
    private void prepareRingtone() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            String ring = ThemeManager.getInstance().getRingName();
            if (TextUtils.isEmpty(ring)) {
                ring = "bossabossa";
            }
            mediaPlayer.setDataSource(InCallThemeDetailActivity.this, Uri.parse(ThemeFileManager.getInstance().getRingPath(ring)));

        } catch (Exception ex) {
            Logger.error("theme ring error" + ex.getMessage());
        }
    }

    /**
     * Stops and resets the existing player to idle and sets the source again, so a ring chosen in
     * RingActivity is picked up on the next playRing. Does nothing when the player is null, and
     * exceptions are dropped.
     */
    private void resetRingtone(){
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                String ring = ThemeManager.getInstance().getRingName();
                if (TextUtils.isEmpty(ring)) {
                    ring = "bossabossa";
                }
                mediaPlayer.setDataSource(InCallThemeDetailActivity.this, Uri.parse(ThemeFileManager.getInstance().getRingPath(ring)));
            } catch (Exception ex) {
            }
        }
    }

    private void openRingPicker(){
        Intent intent = new Intent(this, RingActivity.class);
        startActivity(intent);
    }

    /**
     * Stores this theme as applied and switches to stateApplied before deciding what to show. When
     * the permission guide opens, no status view or ad appears here. Otherwise the status view
     * shows, the 8-second fallback is posted, and loadAd(true) shows a cached ad at once or loads
     * one to show on arrival. The click is logged in both cases.
     */
    private void applyTheme() {
        ThemeInfo theme = ThemeManager.getInstance().getCurrentTheme();
        ThemeManager.getInstance().setAppliedThemeId(theme.getId());
        setState(stateApplied);

        if (!showPermissionGuideIfNeeded()) {
            setStatusView.setVisibility(View.VISIBLE);
            handler.postDelayed(hideStatusRunnable, 8000);
            loadAd(true);
        }

        Bundle params = new Bundle();
        params.putString("theme_id", theme.getId());
        EventTracker.getInstance().logEvent(this, "InCallThemeDetailActivity", "btn_apply", "click", params);
    }

    private void downloadTheme() {
        // Both the download button and the progress bar reach downloadAndApply through here.
        downloadAndApply();
    }

    /**
     * Returns at once when there is no apply ad id. adShowPending is overwritten on every call. So
     * if a preload is still in flight when the user applies, this call sets the flag to true and
     * returns below, and onAdLoaded then shows the ad.
     */
    private void loadAd(boolean showAsap) {
        Logger.error("缓存Apply广告");
        String adId = InCallAdHelper.getApplyAdId();
        if (TextUtils.isEmpty(adId)) {
            return;
        }

        adShowPending = showAsap;
        if (showAsap && AdManager.getInstance().isAdReady(adId)) {
            showAd();
        } else {
            // Only one load is outstanding at a time; a repeat call only updates adShowPending.
            if (adLoading) {
                return;
            }

            adLoading = true;
            AdManager.getInstance().loadAd(InCallThemeDetailActivity.this, adId, new AdManager.AdListener() {
                @Override
                public void onAdRequest() {
                    InCallAdHelper.reportAdRequest(InCallAdHelper.APPLY_AD_PLACEMENT);
                }

                @Override
                public void onAdLoaded(Object ad) {
                    // Cancels the status fallback, then shows the ad only when an apply is waiting
                    // for it and the activity is not finishing.
                    adLoading = false;
                    handler.removeCallbacks(hideStatusRunnable);
                    if (adShowPending) {
                        if (!isFinishing()) {
                            showAd();
                        }
                    }
                    InCallAdHelper.reportAdLoaded(InCallAdHelper.APPLY_AD_PLACEMENT);
                }

                @Override
                public void onAdFailed(String msg) {
                    // On failure the status view is hidden, and if an apply was waiting, the
                    // success toast takes the place of the ad.
                    handler.removeCallbacks(hideStatusRunnable);
                    adLoading = false;
                    setStatusView.setVisibility(View.GONE);
                    if (adShowPending) {
                        Toast.makeText(InCallThemeDetailActivity.this, getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    }
                    InCallAdHelper.reportAdFailed(InCallAdHelper.APPLY_AD_PLACEMENT, msg);
                }

                @Override
                public void onAdClicked() {
                    InCallAdHelper.reportAdClicked(InCallAdHelper.APPLY_AD_PLACEMENT);
                }

                @Override
                public void onAdImpression() {
                    InCallAdHelper.reportAdImpression(InCallAdHelper.APPLY_AD_PLACEMENT);
                }

                @Override
                public void onAdClosed() {
                    InCallAdHelper.reportAdClosed(InCallAdHelper.APPLY_AD_PLACEMENT);
                    // The success toast follows the closed ad only when that load was requested
                    // for an apply.
                    if (adShowPending) {
                        Toast.makeText(InCallThemeDetailActivity.this, getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onAdShown() {
                    InCallAdHelper.reportAdShown(InCallAdHelper.APPLY_AD_PLACEMENT);
                }
            }, false, 3);
        }
    }

    /**
     * Does nothing unless an apply ad is cached. If one is, it is shown through
     * InCallFullScreenAdActivity, and the status view and the pending fallback toast are cleared
     * because the ad replaces them.
     */
    private void showAd() {
        String adId = InCallAdHelper.getApplyAdId();
        if (TextUtils.isEmpty(adId)) {
            return;
        }

        if (AdManager.getInstance().isAdReady(adId)) {
            AdManager.getInstance().showAd(InCallThemeDetailActivity.this, adId, InCallFullScreenAdActivity.createIntent(this, adId), false);
            setStatusView.setVisibility(View.GONE);
            handler.removeCallbacks(hideStatusRunnable);
        }
    }

    /**
     * Opens PermissionGuideActivity on the setting-guide page when PermissionUtils reports the
     * guide is needed and returns true, which makes applyTheme skip its status view and ad.
     */
    private boolean showPermissionGuideIfNeeded() {
        if (PermissionUtils.needsSettingGuide(this)) {
            PermissionGuideActivity.start(this, PermissionGuideActivity.PermissionType.PERMISSION_TYPE_SETTING_GUIDE);
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        // Starts the ring from the source set in prepareRingtone; onResume right after resets the
        // player and starts it again.
        playRing();
        super.onStart();
    }

    @Override
    protected void onResume() {
        // MediaPlayer.prepareAsync is valid only from the initialized or stopped state. The player
        // may already be prepared or playing from onStart or an earlier visit, so it is reset and
        // given its source again first.
        resetRingtone();
        playRing();
        if (incomingVideo != null) {
            incomingVideo.startPlayer();
        }
        resumed = true;
        super.onResume();
        EventTracker.getInstance().logEvent(this, "InCallThemeDetailActivity", "", "enter", null);
    }

    @Override
    protected void onPause() {
        // Pauses the ring only if it is playing, keeping its position; onStop stops it fully.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        // Stops the ring rather than pausing it; the next onResume resets and prepares the player
        // again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (incomingVideo != null) {
            incomingVideo.pausePlayer();
        }
        resumed = false;
        super.onStop();
    }

    /**
     * Releases the theme file manager and the video player before the activity goes away. The
     * media player is only stopped here; its release happens in onDestroy.
     */
    @Override
    public void finish() {
        ThemeFileManager.getInstance().release();
        if (incomingVideo != null) {
            incomingVideo.pausePlayer();
            incomingVideo.stopAndRelease();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending status runnable so it cannot run against views after destruction.
        // The player is then released and nulled, which makes playRing's prepared callback and
        // finalize skip it.
        handler.removeCallbacks(hideStatusRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so AUDIO_SERVICE is fetched from the application context; every
        // other system service still comes from the activity's own context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the player if it is still held when the object is finalized.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.finalize();
    }

    /**
     * For a downloaded theme, the video preview is used when the theme has a video URL and no GIF
     * file on disk. Otherwise the GIF preview is used when there is a GIF URL or GIF file, and
     * with neither nothing is loaded. An undownloaded theme hides the video view and loads its
     * preview image into the GIF view with Glide.
     */
    private void refreshPreview() {
        if (ThemeFileManager.getInstance().isThemeDownloaded(ThemeManager.getInstance().getCurrentTheme().getId())) {
            ThemeInfo currentTheme = ThemeManager.getInstance().getCurrentTheme();
            if (currentTheme != null && !TextUtils.isEmpty(currentTheme.getVideoUrl()) && !ThemeFileManager.getInstance().hasGifFile(currentTheme.getId())) {
                incomingVideo.setVisibility(View.VISIBLE);
                incomingThemeBg.setVisibility(View.INVISIBLE);
                showVideoTheme();
            } else if (currentTheme != null && (!TextUtils.isEmpty(currentTheme.getGifUrl()) || ThemeFileManager.getInstance().hasGifFile(currentTheme.getId()))) {
                incomingVideo.setVisibility(View.INVISIBLE);
                incomingThemeBg.setVisibility(View.VISIBLE);
                showImageTheme();
            }
        } else {
            incomingVideo.setVisibility(View.GONE);
            Glide.with(this).load(ThemeManager.getInstance().getCurrentTheme().getPreviewUrl()).into(incomingThemeBg);
        }
    }

    /**
     * Shows the launch ad only when the helper enables it, the open count stored in onCreate is
     * even, and an ad is already cached; it never starts a load itself.
     */
    private void showLaunchAd() {
        if (!InCallAdHelper.isLaunchAdEnabled()) {
            return;
        }

        // show on every second opening of this screen
        if (PrefUtils.getInt(this, 0, PrefKeys.KEY_DETAIL_OPEN_COUNT) % 2 == 0) {
            String adId = InCallAdHelper.getLaunchAdId();
            if (TextUtils.isEmpty(adId)) {
                return;
            }

            if (AdManager.getInstance().isAdReady(adId)) {
                AdManager.getInstance().showAd(InCallThemeDetailActivity.this, adId, InCallFullScreenAdActivity.createIntent(this, adId), false);
            }
        }
    }

    private void startRotation() {
        // View pivots are given in pixels, so (0, 0.5) sets the rotation pivot at the view's left
        // edge, half a pixel below its top.
        acceptCallView.setPivotX(0.0f);
        acceptCallView.setPivotY(0.5f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(acceptCallView, "rotation", 0, -20, 0);
        animator.setDuration(400);
        // The 0 → -20 → 0 degree swing repeats every 400 ms until
        // the view goes away.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * Switches to stateApply and, when the files are on disk, gives the video view the absolute
     * path of the downloaded video. A load error is logged only.
     */
    private void showVideoTheme() {
        Logger.error("displayCallVideoTheme");
        setState(stateApply);
        String themeId = ThemeManager.getInstance().getCurrentTheme().getId();

        if (ThemeFileManager.getInstance().isThemeDownloaded(themeId)) {
            try {
                String path = new File(ThemeFileManager.getInstance().getVideoPath(themeId)).getAbsolutePath();
                Logger.error("Theme Detail Activity : path " + path);
                incomingVideo.setDataSource(path);
            } catch (Exception ex) {
                Logger.error("load theme error:" + ex);
            }
        }

        if (resumed) {
            playRing();
        }
    }

    /**
     * Same flow as showVideoTheme, except that the downloaded GIF file is wrapped in a
     * ThemeGifDrawable and set on the background view.
     */
    private void showImageTheme() {
        Logger.error("displayCallTheme");
        setState(stateApply);
        String themeId = ThemeManager.getInstance().getCurrentTheme().getId();

        if (ThemeFileManager.getInstance().isThemeDownloaded(themeId)) {
            try {
                File file = new File(ThemeFileManager.getInstance().getGifPath(themeId));
                ThemeGifDrawable gifDrawable = new ThemeGifDrawable(file);
                incomingThemeBg.setImageDrawable(gifDrawable);
            } catch (Exception ex) {
                Logger.error("load theme error:" + ex);
            }
        }

        if (resumed) {
            playRing();
        }
    }

    /**
     * Does nothing until the current theme is downloaded. With the ring enabled, the player is
     * prepared asynchronously and starts and loops once prepared; with it disabled, the player is
     * stopped. Any exception is logged.
     */
    private void playRing() {
        if (ThemeFileManager.getInstance().isThemeDownloaded(ThemeManager.getInstance().getCurrentTheme().getId())) {
            try {
                if (PrefUtils.getBoolean(this, false, PrefKeys.KEY_RING_ENABLED)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Checks the field rather than mp, because onDestroy sets the
                                // field to null.
                                if (mediaPlayer != null) {
                                    mediaPlayer.start();
                                    mediaPlayer.setLooping(true);
                                }
                            }
                        });
                        mediaPlayer.prepareAsync();
                    }
                }else{
                    mediaPlayer.stop();
                }
            } catch (Exception ex) {
                Logger.error("play music error" + ex);
            }
        }
    }

    /**
     * Shows an animated 0–80% over 1 s, then maps real progress into 80–100%. It preloads the
     * apply ad so it is likely cached by the time the user applies. A failed download is logged
     * and the download state comes back, so the user can retry.
     */
    private void downloadAndApply() {
        final ThemeInfo theme = ThemeManager.getInstance().getCurrentTheme();

        // Hides the apply, ring and contact buttons and shows the progress area while the download
        // runs.
        setState(stateDownloading);
        if (!ThemeFileManager.getInstance().isThemeDownloaded(theme.getId())) {
            startProgressAnimation();
            // Preloads the apply ad while the files download, so it may already be cached when the
            // user applies.
            loadAd(false);
            Logger.error(theme.toString());
            ThemeFileManager.getInstance().download(theme, new ThemeFileManager.DownloadListener() {
                @Override
                public void onDownloadFailed(String msg) {
                    Logger.error(msg);
                    // Back in stateDownload, a tap on the progress bar or apply button calls
                    // downloadTheme again.
                    setState(stateDownload);

                }

                @Override
                public void onDownloadComplete(String msg) {
                    // Reads the current theme again rather than the captured one. A video URL with
                    // a video file on disk takes priority; otherwise a GIF URL or GIF file is
                    // used. Each branch shows its preview, which sets stateApply, and then calls
                    // finishDownload.
                    ThemeInfo theme = ThemeManager.getInstance().getCurrentTheme();

                    if (theme != null && !TextUtils.isEmpty(theme.getVideoUrl()) && ThemeFileManager.getInstance().hasVideoFile(theme.getId())) {
                        incomingVideo.setVisibility(View.VISIBLE);
                        incomingThemeBg.setVisibility(View.INVISIBLE);

                        showVideoTheme();
                        ThemeFileManager.getInstance().finishDownload();
                    } else if (theme != null && (!TextUtils.isEmpty(theme.getGifUrl()) || ThemeFileManager.getInstance().hasGifFile(theme.getId()))) {
                        incomingVideo.setVisibility(View.INVISIBLE);
                        incomingThemeBg.setVisibility(View.VISIBLE);
                        showImageTheme();
                        ThemeFileManager.getInstance().finishDownload();
                    }
                }

                @Override
                public void onProgress(long totalBytes, long readBytes, int progress) {

                    Logger.debug("download progress:" + readBytes + "/" + totalBytes + "progress:" + progress);
                    // Real progress reaches the bar only after the animation has ended. For
                    // example a reported 50 becomes 80 + 50 × 0.2 = 90%, and 100 becomes 100%.
                    if (progressReady) {
                        // the first 80% is shown by the progress animation, the real download fills the rest
                        int curProgress = (int) (80.0 + progress * 0.2);
                        Logger.error("download progress:" + readBytes + "/" + totalBytes + "progress:" + curProgress);
                        downloadProgressBar.setProgress(curProgress);
                        loadingText.setText(getResources().getString(R.string.loading) + " " + curProgress + "%");
                    }
                }
            });


            // The download click is logged only when a download actually started.
            Bundle params = new Bundle();
            params.putString("theme_id", theme.getId());
            EventTracker.getInstance().logEvent(this, "InCallThemeDetailActivity", "btn_download", "click", params);
        }
    }

    /**
     * Cancelling an earlier animator also fires its end listener, setting progressReady; the new
     * animator's start listener clears it again. Each animated value from 0 to 80 over 1000 ms is
     * posted to the handler, which updates the bar and the percentage label.
     */
    private void startProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        progressAnimator = ValueAnimator.ofInt(0, 80);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int progress = (Integer) (animation.getAnimatedValue());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgressBar.setProgress(progress);
                        loadingText.setText(getResources().getString(R.string.loading) + " " + progress + "%");
                    }
                });
            }
        });

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                progressReady = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressReady = true;
            }
        });

        progressAnimator.start();
    }

    /**
     * Stores the state, then sets which of the progress area, apply button, ring button and
     * contact button are visible. The contact button is invisible in every case. stateDownloading
     * keeps the apply button's text and selection as they were, and unknown values hide all four.
     */
    private void setState(int state) {
        this.state = state;
        switch (state) {
            case stateDownload:
                downloadProgressPart.setVisibility(View.VISIBLE);
                loadingText.setText(getResources().getString(R.string.download_btn_title));
                applyButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.INVISIBLE);
                setUpRingButton.setVisibility(View.INVISIBLE);

                applyButton.setSelected(false);
                applyButton.setText(R.string.download_btn_title);
                break;
            case stateApply:
                downloadProgressPart.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
                contactButton.setVisibility(View.INVISIBLE);
                setUpRingButton.setVisibility(View.VISIBLE);

                applyButton.setSelected(false);
                applyButton.setText(R.string.apply_theme);
                break;
            case stateApplied:
                applyButton.setVisibility(View.VISIBLE);
                contactButton.setVisibility(View.INVISIBLE);
                setUpRingButton.setVisibility(View.VISIBLE);

                downloadProgressPart.setVisibility(View.GONE);
                // The selected apply button gives the applied look; stateDownload and stateApply
                // clear it.
                applyButton.setSelected(true);
                applyButton.setText(R.string.applied_theme);
                break;
            case stateDownloading:
                downloadProgressPart.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.INVISIBLE);
                setUpRingButton.setVisibility(View.INVISIBLE);
                break;
            default:
                applyButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.INVISIBLE);
                setUpRingButton.setVisibility(View.INVISIBLE);

                downloadProgressPart.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the system app-details page for the given context's package with
     * startActivityForResult and request code 111.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 111);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == contactsRequestCode) {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        }

        // For request codes 1113 and 111, a granted storage permission starts downloadAndApply. If
        // it is denied and shouldShowRequestPermissionRationale returns false, a dialog offers to
        // open app settings, and its cancel button only closes the dialog.
        if (requestCode == 1113 || requestCode == 111) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //有权限，直接下并且应用
                downloadAndApply();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission
                                .WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.never_ask_permission_title)
                            .setMessage(R.string.never_ask_permission_msg)
                            .setIcon(R.mipmap.file_permission)
                            .setPositiveButton(R.string.never_ask_permission_granted, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openAppSettings(InCallThemeDetailActivity.this);
                                }
                            })
                            .setNegativeButton(R.string.never_ask_permission_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create()
                            .show();
                }
            }
        }
    }
}
