/*
 * Runs the first-launch setup flow: it shows a welcome or wallpaper-choice page, optionally a
 * redirect page while setup content loads, then hands off to a theme, wallpaper or home screen and
 * finishes. onCreate starts the SetupController, whose listener stores redirect info and, on
 * STATE_DONE, either preloads an ad and a preview image or restarts navigation. navigateNext picks
 * the destination; in this file it is reached through navigateRunnable on the main thread, and a
 * 10-second daemon Timer forces that path if loading stalls. The paused, stopped and
 * redirectPending flags defer navigation until the activity is visible.
 */
package com.android.launcher3.landing.activity;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.android.launcher3.themes.model.LocalThemeItem;
import com.android.launcher3.wallpapers.WallpaperCenterActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.BaseFragment;
import com.ixvonix.lib.BuildFlags;
import com.ixvonix.lib.Callback2;
import com.ixvonix.lib.ChooseWallpaperFragment;
import com.ixvonix.lib.ContentItem;
import com.ixvonix.lib.DefaultLauncherChecker;
import com.ixvonix.lib.DirectTarget;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.InstallChannelTracker;
import com.ixvonix.lib.LandingFlowController;
import com.ixvonix.lib.LocalThemeLoader;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.MiscPreferences;
import com.ixvonix.lib.NetworkUtils;
import com.ixvonix.lib.NavBarUtils;
import com.ixvonix.lib.PendingLaunchInfo;
import com.ixvonix.lib.PreloadThemeFragment;
import com.ixvonix.lib.RedirectFragment;
import com.ixvonix.lib.RemoteConfigManager;
import com.ixvonix.lib.ServiceLocator;
import com.ixvonix.lib.SetupController;
import com.ixvonix.lib.SetupWelcomeFragment;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Launcher.ScreenName("LandingActivity")
public class LandingActivity extends BaseActivity implements LandingFlowController {
    public static final String KEY_SHOW_TOC_VIEW = "show_toc_view";
    public static final String KEY_SETUP_WELCOME_PAGE_SHOW = "setup_welcome_page_show";
    public static final String KEY_SETUP_CHOOSE_WALLPAPER_PAGE_SHOW = "setup_choose_wallpaper_page_show";
    public static final String KEY_SHOW_SETUP_WELCOME_PAGE = "show_setup_welcome_page";
    public static final String TAG = LandingActivity.class.getSimpleName();

    /**
     * Starts true, so a navigateTo that arrives before the first onResume is parked in
     * pendingTarget instead of starting an activity.
     */
    public boolean paused = true;
    public boolean stopped = false;
    public Launcher.PageTarget pendingTarget;
    public Timer timer = null;
    /**
     * Set once navigateRunnable has run. From then on tryRedirectPage never shows the redirect
     * page again, and onStart re-runs navigation so that a run skipped while stopped is not lost.
     */
    public boolean redirectPending = false;
    public boolean showSetupWelcome;
    public boolean showWallpaperPage;
    /**
     * Last state reported by SetupController. A redirect page is shown only at STATE_LOADING.
     * STATE_DONE starts preloading, or navigation when no redirect info arrived.
     */
    public int loadState = SetupController.STATE_IDLE;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled asynchronously by loadLocalThemes; reads made before its callback arrives see false.
     */
    public boolean hasLocalThemes = false;
    /**
     * Always runs on the main thread via navigate. It advances the flow only when the redirect
     * page is on top, so a timeout or setup completion while another page is showing does nothing.
     * When stopped it returns early and leaves redirectPending set for onStart to retry.
     */
    public final Runnable navigateRunnable = new Runnable() {
        @Override
        @MainThread
        public void run() {
            redirectPending = true;
            if (stopped) {
                return;
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(com.obtetix.lib.cw.R.id.content);
            if (fragment instanceof RedirectFragment) {
                navigateNext();
            }
        }
    };
    public ContentItem redirectInfo;
    /**
     * Created inside preloadAssets with a count of two. preloadData and loadPreview each count it
     * down on their success and failure paths, which releases the waiting io thread.
     */
    public CountDownLatch readyLatch;
    public Subscription subscription;
    /**
     * On STATE_DONE with redirect info present, preloading has to finish before navigation
     * restarts; without redirect info, navigation restarts at once. Redirect info arrives only
     * through onRedirectInfo, so it must be reported before STATE_DONE to be seen here.
     */
    public SetupController.Listener stateListener = new SetupController.Listener() {
        @Override
        public void onStateChanged(int state) {
            loadState = state;
            if (state == SetupController.STATE_DONE) {
                if (redirectInfo != null) {
                    preloadAssets();
                } else {
                    restartNavigation();
                }
            }
        }

        @Override
        public void onRedirectInfo(@Nullable ContentItem redirectInfo) {
            LandingActivity.this.redirectInfo = redirectInfo;
        }
    };
    public SetupController setupController = new SetupController(stateListener);

    /**
     * Scans a JSON array and stops at the first entry whose channel matches the saved install
     * channel; an entry with a missing or empty channel counts as a match. The result is whether
     * that entry has a goto key, so a matching entry without one hides every entry after it.
     * Example: with saved channel A and [{"channel":"B","goto":1},{"goto":2}], the first entry is
     * skipped and the second returns true. Empty input or malformed JSON gives false.
     */
    private boolean hasGotoForChannel(@Nullable String contentJson) {
        if (TextUtils.isEmpty(contentJson)) {
            return false;
        }

        final String current = InstallChannelTracker.getInstance().getSavedChannel();

        try {
            JSONArray array = new JSONArray(contentJson);
            final int count = array.length();
            for (int i = 0; i < count; ++i) {
                JSONObject entry = array.getJSONObject(i);
                String channel = entry.has("channel") ? entry.getString("channel") : "";
                if (TextUtils.isEmpty(channel)) {
                    channel = current;
                }
                if (!TextUtils.equals(channel, current)) {
                    continue;
                }
                return entry.has("goto");
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Fail to get redirect target by config", e);
        }
        return false;
    }

    /**
     * Replaces any existing timer with a fresh daemon Timer, so only one timeout is pending at a
     * time. scheduleTimeout must follow this call to arm it.
     */
    private void startTimer() {
        cancelTimer();
        timer = new Timer(true);
    }

    /**
     * After 10 seconds the task calls navigate from the timer thread; navigate posts
     * navigateRunnable to the main handler, and the task then drops the timer. Does nothing if
     * cancelTimer has already cleared the field.
     */
    private void scheduleTimeout() {
        if (timer != null) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    navigate();
                    cancelTimer();
                }
            };
            timer.schedule(task, TimeUnit.SECONDS.toMillis(10));
        }
    }

    /**
     * Adds the welcome page only if the content container is still empty, which keeps a fragment
     * restored after recreation from being stacked twice. The user property records whether the
     * welcome page was meant to be shown.
     */
    private void initSetup(boolean showTOC, boolean showWallpaperPage) {
        showSetupWelcome = showTOC;
        this.showWallpaperPage = showWallpaperPage;

        boolean pageShown = isWelcomePageShown();
        if (!pageShown) {
            FirebaseAnalytics.getInstance(this).setUserProperty(KEY_SHOW_SETUP_WELCOME_PAGE, String.valueOf(showSetupWelcome));
            showWelcomePage();
        }

        if (this.showWallpaperPage)
            setupController.start();
    }

    /**
     * ORs the fullscreen and layout flags onto the current visibility bits, so any flags already
     * set are kept.
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        int newUiOptions = uiOptions;
        newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    private void restartNavigation() {
        cancelTimer();
        navigate();
    }

    /**
     * Synchronized because it runs both on the main thread and on the timer thread from the
     * timeout task. Nulling the field makes a later scheduleTimeout a no-op until startTimer runs
     * again.
     */
    private void cancelTimer() {
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = null;
        }
    }

    @Nullable
    private ContentItem getCurrentRedirectInfo() {
        return redirectInfo;
    }

    private boolean isWelcomePageShown() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.obtetix.lib.cw.R.id.content);
        return fragment != null;
    }

    private boolean hasDefaultRedirect() {
        return hasGotoForChannel(InstallChannelTracker.getInstance().getChannelJson());
    }

    private boolean hasRemoteRedirect() {
        String json = RemoteConfigManager.getInstance().getDetailRedirectFromStartup();
        return hasGotoForChannel(json);
    }

    private boolean isLocalThemesAvailable() {
        return hasLocalThemes;
    }

    private void loadLocalThemes() {
        LocalThemeLoader.load(new Callback2<List<LocalThemeItem>>() {
            @Override
            public void onSuccess(List<LocalThemeItem> data) {
                hasLocalThemes = data != null && data.size() > 0;
            }

            @Override
            public void onError(Throwable e) {
                hasLocalThemes = false;
            }
        });
    }

    /**
     * Returns true only when some redirect source exists (local themes, channel config or remote
     * config), the redirect page has never been passed, and setup is still loading; the caller
     * then arms the timeout. At STATE_DONE with no redirect info, it logs a deny event on the
     * worker thread, tagged network_error when offline and unknown otherwise, and returns false so
     * navigateNext continues.
     */
    private boolean tryRedirectPage() {
        boolean hasRedirect = isLocalThemesAvailable() || hasDefaultRedirect() || hasRemoteRedirect();
        if (hasRedirect && !redirectPending && loadState == SetupController.STATE_LOADING) {
            if (NavBarUtils.hasNavigationBar(getResources())) {
                NavBarUtils.clearImmersiveFlags(getWindow().getDecorView());
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            RedirectFragment fragment = new RedirectFragment();
            transaction.replace(com.obtetix.lib.cw.R.id.content, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            fragment.onPageShown();
            return true;
        } else if (loadState == SetupController.STATE_DONE) {
            if (redirectInfo == null) {
                LauncherApplication.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LauncherApplication instance = LauncherApplication.getInstance();
                        if (instance == null) {
                            return;
                        }
                        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                        if (!NetworkUtils.isNetworkAvailable(instance)) {
                            builder.put("reason", "network_error");
                        } else {
                            builder.put("reason", "unknown");
                        }
                        EventTracker.logEvent(instance, "setup_redirect_page", "", "deny", builder.getBundle());
                    }
                });
            }
        }
        return false;
    }

    /**
     * Runs the wait on an io thread so that the latch's await does not block the main thread, and
     * delivers the result on the main thread. Success and error both restart navigation, so a
     * failed preload still moves the flow on. The subscription is kept so that onDestroy can
     * cancel it.
     */
    private void preloadAssets() {
        subscription = Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits for both the ad preload and the preview image.
                readyLatch = new CountDownLatch(2);
                preloadData();
                loadPreview();
                readyLatch.await();
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                restartNavigation();
            }

            @Override
            public void onError(Throwable error) {
                restartNavigation();
            }
        });
    }

    private void preloadData() {
        AdManager.loadThemeDetailAd(new AdManager.AdCallback() {
            @Override
            public void onAdFailed(Throwable ex) {
                super.onAdFailed(ex);
                readyLatch.countDown();
            }

            @Override
            public void onAdPreloaded() {
                super.onAdPreloaded();
                readyLatch.countDown();
            }
        });
    }

    private void loadPreview() {
        if (isFinishing()) {
            readyLatch.countDown();
            return;
        }
        // Copied to a local so the request uses the item that triggered preloading. The item's
        // type picks a theme or a wallpaper lookup by the item's name.
        final ContentItem contentItem = redirectInfo;
        (contentItem.getType() == ContentItem.ContentType.Theme ?
            RequestManager.getInstance().getKikaApi().fetchLauncherByKey(contentItem.getName()) :
            RequestManager.getInstance().getKikaApi().fetchWallpaperByKey(contentItem.getName()))
                .enqueue(new RequestManager.KikaCallback<ResultData<com.obtetix.lib.kika.model.Launcher>>() {
            @Override
            public void onSuccess(Response<ResultData<com.obtetix.lib.kika.model.Launcher>> response,
                    ResultData<com.obtetix.lib.kika.model.Launcher> data) {
                // Each exit counts the latch down once: when finishing, when no data came back, or
                // from the image loader's ready or failed callback.
                if (isFinishing()) {
                    readyLatch.countDown();
                    return;
                }
                if (data == null || data.data == null) {
                    readyLatch.countDown();
                }
                if (data != null && data.data != null) {
                    com.obtetix.lib.kika.model.Launcher launcher = data.data;
                    ImageView previewImageView = (ImageView) findViewById(R.id.image_preview);
                    // The listeners return false, so Glide still applies the placeholder, error or
                    // loaded drawable to the preview view itself.
                    Glide.with(LandingActivity.this)
                        .load(launcher.preview)
                        .centerCrop()
                        .placeholder(com.obtetix.lib.cw.R.color.image_place_holder)
                        .error(com.obtetix.lib.cw.R.color.image_place_holder)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                readyLatch.countDown();
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                readyLatch.countDown();
                                return false;
                            }
                        })
                        .into(previewImageView);
                }
            }

            @Override
            public void onFailed() {
                readyLatch.countDown();
            }
        });
    }

    /**
     * Replaces the current page and puts it on the back stack, so pressing back here can return to
     * the welcome page. The table-of-contents view is shown on this page only when the welcome
     * page, which otherwise carries it, is skipped.
     */
    private void showChooseWallpaperPage() {
        if (NavBarUtils.hasNavigationBar(getResources())) {
            NavBarUtils.clearImmersiveFlags(getWindow().getDecorView());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ChooseWallpaperFragment fragment = new ChooseWallpaperFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_TOC_VIEW, !showSetupWelcome);
        fragment.setArguments(args);
        transaction.replace(com.obtetix.lib.cw.R.id.content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        fragment.onPageShown();
        FirebaseAnalytics.getInstance(this).logEvent(KEY_SETUP_CHOOSE_WALLPAPER_PAGE_SHOW, new Bundle());
    }

    /**
     * Collects event parameters while it builds the target. The channel attached to the intent is
     * pre_install when the item's path is exactly pre_install; otherwise it is the saved install
     * channel, or empty if none is saved. Example: path pre_install with saved channel X gives
     * pre_install, while a null path gives X. Only the Theme and Wallpaper types build an intent;
     * for any other type nothing starts, but the activity still finishes and the event is still
     * logged.
     */
    private void redirectToTarget(@NonNull ContentItem info) {
        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
        builder.put("tab", Integer.toString(info.getIndex()));
        if (info.getType().name() != null) {
            builder.put("goto", info.getType().name());
        }
        Intent intent = null;
        final String channel;
        if (info.getPath() != null) {
            builder.put("condition", info.getPath());
            channel = ("pre_install".equals(info.getPath())) ? "pre_install" : "";
        } else {
            channel = "";
        }
        if (info.getName() != null) {
            builder.put("detail_page_key", info.getName());
        }

        if (!TextUtils.isEmpty(info.getUrl())) {
            builder.put("installed_theme", info.getUrl());
        }

        String referChannel = "";
        if (InstallChannelTracker.getInstance().getSavedChannel() != null) {
            builder.put("channel", InstallChannelTracker.getInstance().getSavedChannel());
            referChannel = InstallChannelTracker.getInstance().getSavedChannel();
        }

        final String channelToUse = TextUtils.isEmpty(channel) ? referChannel : channel;

        ContentItem.ContentType type = info.getType();
        if (ContentItem.ContentType.Theme == type) {
            intent = buildThemeIntent(info.getIndex(), info.getName(), info.getUrl());
        } else if (ContentItem.ContentType.Wallpaper == type) {
            intent = buildWallpaperIntent(info.getIndex(), info.getName(), info.getUrl());
        }
        if (intent != null) {
            Context context = LauncherApplication.getInstance();
            Resources resources = context.getResources();
            // The campaign reference is attached only when the path equals the deep-link resource
            // string and a pending reference exists.
            if (TextUtils.equals(info.getPath(), resources.getString(R.string.facebook_deep_link))) {
                String campaignRef = PendingLaunchInfo.instance.getCampaignRef();
                if (!TextUtils.isEmpty(campaignRef)) {
                    ThemeCenterActivity.withCampaignRef(intent, campaignRef);
                }
            }

            ServiceLocator.getInstance()
                .withChannel(channelToUse)
                .attach(intent);
            startActivity(intent);
        }
        finish();
        EventTracker.logEvent(LauncherApplication.getInstance(), "LandingActivity", "", "redirecting", builder.getBundle());
    }

    @NonNull
    private Intent buildThemeIntent(int pageIndex, String themeKey, String pkgName) {
        MiscPreferences.getInstance().setLandingComplete(true);
        Intent intent = ThemeCenterActivity.withSubPageIndex(ThemeCenterActivity.newStoreIntent(this), pageIndex);
        intent = ThemeCenterActivity.withDetailItem(intent, themeKey, pkgName);
        intent = ThemeCenterActivity.withDirectTarget(intent, DirectTarget.LAUNCHER);
        intent.putExtra("start_from", "installed_theme");
        return intent;
    }

    /**
     * Starts from the wallpaper-tab intent, then setClass retargets it to WallpaperCenterActivity
     * while keeping its extras. The detail item is added only for a non-empty key, unlike the
     * theme variant, which always adds it.
     */
    @NonNull
    private Intent buildWallpaperIntent(int pageIndex, String themeKey, String pkgName) {
        Logger.info(TAG, "goWallpaperPage, pageIndex: " + pageIndex + ", themeKey: " + themeKey + ", pkgName: " + pkgName);
        MiscPreferences.getInstance().setLandingComplete(true);
        Intent intent = ThemeCenterActivity.withSubPageIndex(ThemeCenterActivity.newWallpaperIntent(this), pageIndex);
        if (!TextUtils.isEmpty(themeKey)) {
            intent = ThemeCenterActivity.withDetailItem(intent, themeKey, pkgName);
        }
        intent = ThemeCenterActivity.withDirectTarget(intent, DirectTarget.LAUNCHER);
        intent.putExtra("start_from", "installed_theme");
        intent.setClass(this, WallpaperCenterActivity.class);
        return intent;
    }

    /**
     * Opens the wallpaper tab without a detail item. Like the other exits, it marks landing
     * complete before starting the next screen and finishing.
     */
    private void launchThemeHome() {
        MiscPreferences.getInstance().setLandingComplete(true);
        Intent intent = ThemeCenterActivity.newWallpaperIntent(this);
        intent = ThemeCenterActivity.withDirectTarget(intent, DirectTarget.LAUNCHER);
        startActivity(intent);
        finish();
    }

    /**
     * Used for a pending detail item. The channel comes from the install-channel preference and
     * falls back to a channel resource string when that preference is unset.
     */
    private void launchThemeCenter(String themeKey, String pkgName) {
        MiscPreferences.getInstance().setLandingComplete(true);
        Intent intent = ThemeCenterActivity.newStoreIntent(this);
        intent = ThemeCenterActivity.withDetailItem(intent, themeKey, pkgName);
        intent = ThemeCenterActivity.withDirectTarget(intent, DirectTarget.LAUNCHER);
        String campaignRef = PendingLaunchInfo.instance.getCampaignRef();
        if (!TextUtils.isEmpty(campaignRef)) {
            intent = ThemeCenterActivity.withCampaignRef(intent, campaignRef);
        }
        String debugChannel = this.getResources().getString(R.string.channel_fb);
        ServiceLocator.getInstance()
            .withChannel(BuildFlags.getPreferences(this).getString("pref_install_channel", debugChannel))
            .attach(intent);
        startActivity(intent);
        finish();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LandingActivity.class);
    }

    /**
     * Clears any queued run first, so a timeout, setup completion and onStart cannot stack
     * duplicate runs. It runs inline when already on the main thread and posts otherwise, so
     * navigateRunnable always executes on the main looper.
     */
    private void navigate() {
        mainHandler.removeCallbacks(navigateRunnable);
        if (mainHandler.getLooper() == Looper.myLooper()) {
            navigateRunnable.run();
        } else {
            mainHandler.post(navigateRunnable);
        }
    }

    /**
     * When the redirect page is shown, this arms the 10-second timeout and stops. Otherwise it
     * clears the timer and takes the first match in order: redirect info, a pending detail item,
     * the remote switch for the wallpaper home, the launcher when the wallpaper page is off, and
     * finally the wallpaper-choice page. With the redirect page up, a later call from the runnable
     * gets past this check because redirectPending is true by then.
     */
    @Override
    public void navigateNext() {
        if (tryRedirectPage()) {
            startTimer();
            scheduleTimeout();
            return;
        }
        cancelTimer();
        ContentItem redirectInfo = getCurrentRedirectInfo();
        String redirectThemePkgName = PendingLaunchInfo.instance.getPendingDetailItem();
        if (redirectInfo != null) {
            redirectToTarget(redirectInfo);
        } else if (!TextUtils.isEmpty(redirectThemePkgName)) {
            launchThemeCenter(redirectThemePkgName, PendingLaunchInfo.instance.getPendingPkgName());
        } else if (RemoteConfigManager.getInstance().isEnableGoToWallpaperAtStartUp()) {
            launchThemeHome();
        } else if (!showWallpaperPage) {
            navigateTo(Launcher.PageTarget.LANDING);
        } else {
            showChooseWallpaperPage();
        }
    }

    /**
     * Reports the page name of the fragment in the content container, or null when there is none
     * or it is not a BaseFragment.
     */
    @Nullable
    @Override
    public String getCurrentPageName() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm != null ? fm.findFragmentById(com.obtetix.lib.cw.R.id.content) : null;
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getPageName();
        }
        return null;
    }

    @Override
    public void navigateTo(@NonNull Launcher.PageTarget target) {
        startLauncher(target, null, null);
    }

    /**
     * While paused, the target is parked and onResume replays it through navigateTo. The theme
     * package arguments are not kept in that case, so only the target survives.
     */
    public void startLauncher(@NonNull Launcher.PageTarget target, @Nullable String themePkgName, @Nullable String themePkgTitle) {
        if (paused) {
            pendingTarget = target;
            return;
        }
        if (NavBarUtils.hasNavigationBar(getResources())) {
            NavBarUtils.clearImmersiveFlags(getWindow().getDecorView());
        }
        Intent intent;
        if (!TextUtils.isEmpty(themePkgName)) {
            Bundle args = new Bundle();
            args.putString("theme_pkg_name", themePkgName);
            args.putString("theme_pkg_title", themePkgTitle);
            intent = Launcher.createIntentWithArgs(this, target, args);
        } else {
            intent = Launcher.createIntent(this, target);
        }
        MiscPreferences.getInstance().setLandingComplete(true);
        startActivity(intent);
        finish();
    }

    /**
     * Restores the immersive flags, then swallows back on the welcome, preload and redirect pages,
     * and on the wallpaper-choice page when it is the first page because the welcome page was
     * skipped. In other cases performBack receives false when the fragment consumes the press
     * itself.
     */
    @Override
    public void onBackPressed() {
        if (NavBarUtils.hasNavigationBar(getResources())) {
            NavBarUtils.setImmersiveFlags(getWindow().getDecorView());
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.obtetix.lib.cw.R.id.content);
        boolean superBackPress = true;

        if (fragment instanceof BaseFragment) {
            superBackPress = !((BaseFragment) fragment).consumesBackPress();
        }

        if (fragment instanceof SetupWelcomeFragment) {
            return;
        }

        if (fragment instanceof PreloadThemeFragment) {
            return;
        }

        if (fragment instanceof RedirectFragment) {
            return;
        }

        if (fragment instanceof ChooseWallpaperFragment) {
            if (!showSetupWelcome) {
                return;
            }
        }

        super.performBack(superBackPress);
    }

    /**
     * Calling initSetup(true, true) means the welcome page and the SetupController both run from
     * here. loadLocalThemes is called after that, so hasLocalThemes may still be false at the
     * first redirect check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        // Records that the app was already the default home before first launch.
        // Asks about the home screen's component: the landing screen itself is never the home.
        if (DefaultLauncherChecker.isDefaultLauncher(this, new ComponentName(this, Launcher.class))) {
            SharedPreferences sharedPreferences = BuildFlags.getPreferences(LauncherApplication.getInstance());
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString("sp_set_as_default_launcher_by", "before_first_launch").apply();
            }
        }
        hideSystemUi();
        initSetup(true, true);
        loadLocalThemes();
    }

    /**
     * Stops the controller, drops queued navigation, removes the ad callback and unsubscribes the
     * preload, so its handlers cannot restart navigation after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setupController.destroy();
        mainHandler.removeCallbacks(navigateRunnable);
        AdManager.removeThemeDetailAdCallback();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Replays a navigateTo that arrived while the activity was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (pendingTarget != null) {
            navigateTo(pendingTarget);
        }
    }

    /**
     * If navigateRunnable has already run, possibly returning early while stopped, navigation
     * restarts now that the activity is visible again.
     */
    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        if (redirectPending) {
            cancelTimer();
            navigate();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * When the welcome page is disabled, the wallpaper-choice page is shown directly as the first
     * page. Otherwise the welcome fragment is added without a back-stack entry, so it stays as the
     * bottom page that later replaces return to.
     */
    @Override
    public void showWelcomePage() {
        if (!showSetupWelcome) {
            showChooseWallpaperPage();
            return;
        }
        if (NavBarUtils.hasNavigationBar(getResources())) {
            NavBarUtils.setImmersiveFlags(getWindow().getDecorView());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SetupWelcomeFragment fragment = new SetupWelcomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_TOC_VIEW, true);
        fragment.setArguments(args);
        transaction.add(com.obtetix.lib.cw.R.id.content, fragment);
        transaction.commit();
        fragment.onPageShown();
        FirebaseAnalytics.getInstance(this).logEvent(KEY_SETUP_WELCOME_PAGE_SHOW, new Bundle());
    }

    @NonNull
    @Override
    public String getPageName() {
        return "LandingActivity";
    }
}
