/*
 * Shows the lock screen over a locked app and checks a PIN or pattern against the saved passcode.
 * launchForPackage starts it with the package name as an extra; onCreate finishes at once when no
 * passcode type is saved or no package was given, otherwise it binds views, shows the app's icon
 * and label, inserts AppLockFragment and picks the pattern or PIN view by the saved type. A
 * correct entry goes through finishUnlock, which counts the unlock and marks the package unlocked
 * in AppLockManager before closing; a wrong one flags the view and clears it after 500 ms. A
 * forgotten passcode is recovered through account verification, an ad is loaded for packages
 * unlocked before, and events go to the AppLockManager listener when one is set.
 */
package com.gallarel.applock.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import androidx.core.app.ActivityCompat;
import com.ixvonix.lib.AdLoader;
import com.ixvonix.lib.AdLoaderProvider;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.AnalyticsEvents;
import com.ixvonix.lib.AppLockFragment;
import com.ixvonix.lib.AppLockManager;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.AppLockUtils;
import com.ixvonix.lib.BaseActivity;
import androidx.core.content.ContextCompat;
import com.ixvonix.lib.ForgetPasscodeDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.ixvonix.lib.NativeAdManager;
import com.ixvonix.lib.PermissionUtils;
import com.ixvonix.lib.R;
import com.ixvonix.lib.StatusBarUtils;
import com.ixvonix.lib.UnlockCounter;

import java.util.List;

public class AppLockActivity extends BaseActivity implements ForgetPasscodeDialog
    .ForgetPasscodeListener {

    /**
     * Request codes that separate the accounts-permission result from the account-chooser result
     * in the two result callbacks.
     */
    public static final int REQUEST_PERMISSION = 101;
    public static final int REQUEST_ACCOUNT = 102;
    /**
     * Unlock count a package must reach before the lock screen loads an ad.
     */
    public static final int VALUE_ONE = 1;

    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;

    public static final String EXTRA_PACKAGE_NAME = "lock_package_name";
    public static final String EXTRA_GUIDE_TYPE = "app_lock_guide_type";

    /**
     * launchForPackage sends GUIDE_TYPE_5, which is also onCreate's default when the extra is
     * absent.
     */
    public static final int GUIDE_TYPE_1 = 1;
    public static final int GUIDE_TYPE_2 = 2;
    public static final int GUIDE_TYPE_3 = 3;
    public static final int GUIDE_TYPE_4 = 4;
    public static final int GUIDE_TYPE_5 = 5;
    public static final int GUIDE_TYPE_6 = 6;

    public ImageView lockedAppIcon;
    public TextView lockedAppName;
    public ViewGroup rootLayout;
    public PinLockView pinLockView;
    public IndicatorDots indicatorDots;
    public PatternLockView patternLockView;
    public FrameLayout contentFrame;
    public FrameLayout adContainer;
    public FragmentManager fragmentManager;
    /**
     * Package being guarded, taken from the launch intent; it keys the unlock counter, the
     * markUnlocked call, the fragment argument and every listener report.
     */
    public String lockedPackageName;

    /**
     * Receives PIN entry; only onComplete acts, checking the full PIN against the saved "pin"
     * passcode.
     */
    public PinLockListener pinListener = new PinLockListener() {

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }

        @Override
        public void onEmpty() {
        }

        @Override
        public void onComplete(String pin) {
            if (AppLockStatus.checkPasscode(getApplicationContext(), "pin", pin)) {
                finishUnlock();
                // The second argument is true for PIN attempts and false for pattern attempts, the
                // third is the match result; finishUnlock has already called finish, so the report
                // follows the start of closing.
                AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
                if (callback != null) {
                    callback.onUnlockAttempt(lockedPackageName, true, true);
                }
            } else {
                showPinError();
                AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
                if (callback != null) {
                    callback.onUnlockAttempt(lockedPackageName, true, false);
                }
            }
        }
    };

    public PatternLockViewListener patternListener = new PatternLockViewListener() {

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            // The drawn dots are turned into a string with the pattern view's own encoding before
            // comparing with the saved "pattern" passcode.
            String value = PatternLockUtils.patternToString(patternLockView, pattern);
            if (AppLockStatus.checkPasscode(getApplicationContext(), "pattern", value)) {
                finishUnlock();
                AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
                if (callback != null) {
                    callback.onUnlockAttempt(lockedPackageName, false, true);
                }
            } else {
                showPatternError();
                AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
                if (callback != null) {
                    callback.onUnlockAttempt(lockedPackageName, false, false);
                }
            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> pattern) {
        }

        @Override
        public void onCleared() {
        }
    };

    /**
     * Posted 500 ms after a wrong entry so the error state stays visible briefly before the input
     * is cleared for another try.
     */
    public Runnable resetPatternRunnable = new Runnable() {

        @Override
        public void run() {
            patternLockView.clearPattern();
        }
    };

    public Runnable resetPinRunnable = new Runnable() {

        @Override
        public void run() {
            pinLockView.resetPinLockView();
        }
    };

    public static final String ACTIVITY_CLASS_NAME = AppLockActivity.class.getName();

    /**
     * Set in onStart and read in onStop to measure how long the screen was visible; zero means
     * onStart has not run.
     */
    public long startTimeMillis = 0;

    /**
     * Holds the shown ad object, not its view: non-null means an ad is displayed, so showAd adds
     * no second one and destroyAd knows what to release.
     */
    public Object adView = null;

    private void showLockedAppInfo() {
        PackageManager pm = getPackageManager();
        ApplicationInfo info = null;
        try {
            // If the package cannot be found the exception is swallowed and the icon and name
            // views keep their layout defaults.
            info = pm.getApplicationInfo(lockedPackageName,
                PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        if (info != null) {
            Drawable appIcon = pm.getApplicationIcon(info);
            String appName = pm.getApplicationLabel(info).toString();
            lockedAppIcon.setImageDrawable(appIcon);
            lockedAppName.setText(appName);
        }
    }

    private void showAdIfUnlockedBefore() {
        if (TextUtils.isEmpty(lockedPackageName)) {
            return;
        }
        // The stored count defaults to 0, so a package unlocked at least once (count >= 1) gets an
        // ad, while the first lock of a package shows none.
        if (UnlockCounter.getCount(this, 0, lockedPackageName) >= VALUE_ONE) {
            loadNativeAd();
        }
    }

    private void requestAccountVerification() {
        // Only a true result opens AppLockPasscodeActivity and closes this screen; false leaves
        // the lock screen as is.
        AppLockManager.getInstance().verifyDeviceAccount(this, new AppLockManager.ResultListener() {
            @Override
            public void onResult(boolean isPasscodeCorrect) {
                if (isPasscodeCorrect) {
                    startActivity(BaseActivity.createIntent(AppLockActivity.this,
                        AppLockPasscodeActivity.class, ACTIVITY_CLASS_NAME));
                    finish();
                }
            }
        });
    }

    private void destroyAd() {
        final Object adObject = adView;
        if (adObject != null) {
            // Only the two native ad types are destroyed; a plain View ad is just dropped, and
            // adView is cleared in each case.
            if (adObject instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) adObject).destroy();
            } else if (adObject instanceof NativeContentAd) {
                ((NativeContentAd) adObject).destroy();
            }
            adView = null;
        }
    }

    private void bindViews() {
        lockedAppIcon = (ImageView) findViewById(R.id.locked_app_icon);
        lockedAppName = (TextView) findViewById(R.id.locked_app_name);
        rootLayout = (ViewGroup) findViewById(R.id.app_lock_root);
        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        patternLockView = (PatternLockView) findViewById(R.id.pattern_lock_view);
        // Linking the dots lets the PIN view show entered digits; it must follow the lookups of
        // both views.
        pinLockView.attachIndicatorDots(indicatorDots);
        contentFrame = (FrameLayout) findViewById(R.id.contentFL);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
    }

    private void setListeners() {
        pinLockView.setPinLockListener(pinListener);
        patternLockView.addPatternLockListener(patternListener);
    }

    private void setupBackground() {
        // Background and status bar share one color; showFragment needs fragmentManager and
        // contentFrame, so this must run after bindViews and after fragmentManager is set.
        rootLayout.setBackgroundResource(R.color.app_lock_bg);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(getApplicationContext(), R.color.app_lock_bg));
        showFragment(new AppLockFragment());
    }

    private void applyGuideType(int guideType) {
        setupBackground();
    }

    private void loadNativeAd() {
        final AdLoader adLoader = AdLoaderProvider.getAdLoader();
        if (adLoader != null) {
            // The callback is set before loadAd so it is in place when loading completes; onLoaded
            // hands the ad to showAd, and a failed load leaves the ad area empty.
            adLoader.setCallback(new AdLoader.Callback() {

                @Override
                public void onLoaded() {
                    Object ad = adLoader.getAd();
                    showAd(ad);
                }

                @Override
                public void onLoadFailed(Throwable e) {
                }
            });
            adLoader.loadAd();
        }
    }

    /**
     * coveredActivity goes to BaseActivity.createIntent with the target class; NEW_TASK is needed
     * because callers pass a non-Activity context such as the application context.
     */
    public static void launchForPackage(
        Context context, String packageName, String coveredActivity) {

        Intent intent = BaseActivity.createIntent(context, AppLockActivity.class, coveredActivity);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_GUIDE_TYPE, GUIDE_TYPE_5);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void showPatternError() {
        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        // Removing the pending reset first restarts the 500 ms delay, so quick repeated errors
        // clear the pattern once, 500 ms after the last one.
        patternLockView.removeCallbacks(resetPatternRunnable);
        patternLockView.postDelayed(resetPatternRunnable, 500);
    }

    private void showPinError() {
        pinLockView.removeCallbacks(resetPinRunnable);
        pinLockView.postDelayed(resetPinRunnable, 500);
        // The shake on the indicator dots lasts the same 500 ms as the reset delay.
        YoYo.with(Techniques.Shake)
            .duration(500)
            .playOn(indicatorDots);
    }

    private void incrementUnlockCount() {
        if (TextUtils.isEmpty(lockedPackageName)) {
            return;
        }
        // Reads the count (default 0) and stores it plus one, e.g. 2 becomes 3; an empty package
        // name returns early so no counter is written for it.
        int unlocks = UnlockCounter.getCount(this, 0, lockedPackageName);
        UnlockCounter.setCount(this, ++unlocks, lockedPackageName);
    }

    private void showAdView(View adView) {
        // Replaces any earlier ad view; with a null container nothing is shown.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    private void showAd(Object adObject) {
        if (adObject == null) {
            return;
        }
        if (this.adView != null) {
            return; // Already showing one other banner ads
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View adView;
        // Each native type is inflated into its own layout and filled by NativeAdManager; an
        // object that is already a View is added as is, and any other type is ignored without
        // setting adView.
        if (adObject instanceof NativeAppInstallAd) {
            adView = inflater.inflate(R.layout.layout_app_lock_banner_native_install_ad_view, null);
            NativeAdManager.populateAppInstallAdView((NativeAppInstallAd) adObject, (NativeAppInstallAdView) adView);
            showAdView(adView);
            this.adView = adObject;
        } else if (adObject instanceof NativeContentAd) {
            adView = inflater.inflate(R.layout.layout_app_lock_banner_native_content_ad_view, null);
            NativeAdManager.populateContentAdView((NativeContentAd) adObject, (NativeContentAdView) adView);
            showAdView(adView);
            this.adView = adObject;
        } else if (adObject instanceof View) {
            adView = (View) adObject;
            showAdView(adView);
            this.adView = adObject;
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The fragment receives the locked package under the key lock_app_package_name; replace
        // drops any fragment already in contentFL.
        bundle.putString("lock_app_package_name", lockedPackageName);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.contentFL, fragment);
        fragmentTransaction.commit();
        contentFrame.setVisibility(View.VISIBLE);
    }

    private void showPatternView() {
        patternLockView.setVisibility(View.VISIBLE);
        pinLockView.setVisibility(View.GONE);
        indicatorDots.setVisibility(View.GONE);
    }

    private void showPinView() {
        patternLockView.setVisibility(View.GONE);
        pinLockView.setVisibility(View.VISIBLE);
        indicatorDots.setVisibility(View.VISIBLE);
    }

    private void finishUnlock() {
        // The screen-off tip toast shows on the first three unlocks only: the stored count goes 0,
        // 1, 2 and stops changing at 3.
        int count = AppLockUtils.getInt(getApplicationContext(), 0, "app_lock_trigger_tip");
        if (count < 3) {
            Toast.makeText(getApplicationContext(), R.string.app_locked_after_screen_off,
                Toast.LENGTH_SHORT).show();
            AppLockUtils.putInt(getApplicationContext(), count + 1, "app_lock_trigger_tip");
        }
        incrementUnlockCount();
        // Marking the package unlocked is what makes the polling loops skip it; finish then closes
        // the screen.
        AppLockManager.getInstance().markUnlocked(lockedPackageName);
        finish();
    }

    @Override
    public void onForgetPasscodeConfirmed() {
        // On Android O and later the user picks a "com.google" type account in the system chooser,
        // whose result arrives in onActivityResult; earlier versions verify through
        // verifyDeviceAccount, first requesting the accounts permission if it is missing, with the
        // grant handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent newChooseAccountIntent = AccountManager.newChooseAccountIntent(null, null,
                new String[]{"com.google"}, null, null, null, null);
            startActivityForResult(newChooseAccountIntent, REQUEST_ACCOUNT);
        } else if (PermissionUtils.hasAccountsPermission(this)) {
            requestAccountVerification();
        } else {
            ActivityCompat
                .requestPermissions(this, PermissionUtils.ACCOUNTS_PERMISSIONS, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_ACCOUNT: {
                // A cancelled chooser returns here without verification, so the lock screen stays.
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The chosen name and type build the Account passed to verifyAccount; a correct
                // result opens AppLockPasscodeActivity and closes this screen.
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                String accountType = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
                Account account = new Account(accountName, accountType);
                AppLockManager.getInstance().verifyAccount(this, account, new AppLockManager.ResultListener() {
                    @Override
                    public void onResult(boolean isPasscodeCorrect) {
                        if (isPasscodeCorrect) {
                            startActivity(BaseActivity.createIntent(AppLockActivity.this,
                                AppLockPasscodeActivity.class, ACTIVITY_CLASS_NAME));
                            finish();
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen without calling super, so the lock screen is not
        // dismissed and the locked app is not revealed.
        AppLockStatus.goToHomeScreen(this);
        AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
        if (callback != null) {
            callback.onLockScreenBackPressed();
        }
    }

    @Override
    public boolean shouldCheckLock() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String passcodeType = AppLockStatus.getSavedPasscode(getApplicationContext());
        lockedPackageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        int guideType = getIntent().getIntExtra(EXTRA_GUIDE_TYPE, GUIDE_TYPE_5);
        // Without a saved passcode or a target package there is nothing to verify, so the screen
        // closes before any layout is set.
        if (TextUtils.isEmpty(passcodeType) || TextUtils.isEmpty(lockedPackageName)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_app_lock);
        // Set before applyGuideType, whose fragment transaction uses it.
        fragmentManager = getSupportFragmentManager();
        /* Start initialize UI */
        bindViews();
        showLockedAppInfo();
        applyGuideType(guideType);
        setListeners();
        // A type starting with "pattern" shows the pattern view; any other non-empty type shows
        // the PIN view.
        if (passcodeType.startsWith("pattern")) {
            showPatternView();
        } else {
            showPinView();
        }
        showAdIfUnlockedBefore();

        AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
        if (callback != null) {
            callback.onLockScreenShown(source, lockedPackageName);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.app_lock_unlock, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys any shown native ad and releases the shared ad loader whether or not an ad was
        // loaded.
        destroyAd();
        final AdLoader adLoader = AdLoaderProvider.getAdLoader();
        if (adLoader != null) {
            adLoader.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Only the forget-password item opens a dialog, but every selected item is reported to the
        // listener.
        if (itemId == R.id.action_forget_password) {
            ForgetPasscodeDialog dialog = new ForgetPasscodeDialog();
            dialog.show(getSupportFragmentManager(), null);
        }
        AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
        if (callback != null) {
            callback.onLockScreenMenuItemSelected(itemId);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // Only a grant of the first requested permission starts verification; a denial
                // leaves the lock screen unchanged.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestAccountVerification();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLockManager.EventListener callback = AppLockManager.getInstance().getEventListener();
        if (callback != null) {
            callback.onLockScreenResumed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Record start time.
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Zero means no start time was recorded; otherwise the elapsed milliseconds, e.g. 4200,
        // are logged as the string display_time.
        if (startTimeMillis > 0) {
            long diffMillis = System.currentTimeMillis() - startTimeMillis;
            Bundle bundle = new Bundle();
            bundle.putString("display_time", Long.toString(diffMillis));
            EventTracker.logEvent(this, AnalyticsEvents.CATEGORY, AnalyticsEvents.ACTION,
                AnalyticsEvents.LABEL, bundle);
        }
    }
}
