/*
 * Shows a native ad as a full-screen interstitial. onCreate picks the ad in two steps: it starts
 * with the loader singleton's current ad, and if the intent carries a non-negative id it swaps in
 * the manager's cached ad for that id, or null when none is cached. With an ad, it inflates the
 * page, inserts the wrapped ad view into the container, scales margins to the screen and builds a
 * bounce animation for the call-to-action. onResume either finishes (no ad) or starts a runnable
 * that replays the bounce, and finish destroys the ad once its views were bound.
 */
package com.obtetix.lib.cw.ativities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.manager.CWAdManager;
import com.obtetix.lib.cw.utils.CWAdmobNativeAdLoader;

public class CWAdmobInterstitialActivity extends Activity {
    /**
     * -1 means no id was supplied; only ids of 0 or more are looked up in the manager's cache.
     */
    public int mNativeAdId = -1;
    public NativeAd mNativeAd;
    public DisplayMetrics mDm;
    public static final String EXTRA_KEY_NATIVE_AD_ID = "EXTRA_KEY_NATIVE_AD_ID";
    /**
     * Set by inflateView; finish destroys the ad only while this is true and then clears it, so
     * later finish calls skip the destroy step.
     */
    public boolean isAdRegistered;
    public MediaView mNativeAdMediaView;
    public ImageView mNativeAdIcon;
    public TextView mNativeAdTitle;
    public TextView mNativeAdBody;
    public TextView mNativeAdCallToAction;
    public LinearLayout mNativeAdBodyView;
    public LinearLayout mNativeAdStarRating;
    public ViewGroup mContentView;
    public ViewGroup mAdContainer;
    public ImageView mCancelView;
    public ValueAnimator mTranslationYAnimation;

    public int getLayoutRes() {
        return R.layout.cw_activity_admob_interstitial;
    }

    public int getAdLayoutRes() {
        return R.layout.cw_admob_ad_fullscreen;
    }

    /**
     * Scales a length from a 1080-wide reference design to the screen; on a 720-pixel-wide screen
     * getWidth(54) = (int)(720 * 0.05) = 36. Needs mDm filled in onCreate first.
     */
    public int getWidth(float width) {
        return (int) (mDm.widthPixels * (width / 1080f));
    }

    /**
     * Same scaling against a 1920-tall reference; on a 1280-tall screen getHeight(108) =
     * (int)(1280 * 0.05625) = 72.
     */
    public int getHeight(float height) {
        return (int) (mDm.heightPixels * (height / 1920f));
    }

    @Override
    public void finish() {
        // The result is set on every exit path (back, cancel button, onStop, missing ad), so the
        // caller always sees RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
        if (isAdRegistered && mNativeAd != null) {
            // Only these two subtypes get destroy called; any other NativeAd is simply dropped by
            // the null assignment below.
            if (mNativeAd instanceof NativeAppInstallAd) {
                NativeAppInstallAd ad = (NativeAppInstallAd) mNativeAd;
                ad.destroy();
            } else if (mNativeAd instanceof NativeContentAd) {
                NativeContentAd ad = (NativeContentAd) mNativeAd;
                ad.destroy();
            }
            mNativeAd = null;
            mNativeAdMediaView = null;
            isAdRegistered = false;
        }
    }

    /**
     * Binds the ad layout's views into the fields that reLayout and the animation use, then
     * returns whatever the loader's wrapAdView builds from the ad and the inflated group. It reads
     * mNativeAd and mContentView, so it must run after both are set.
     */
    public View inflateView() {
        ViewGroup vg = (ViewGroup) View.inflate(this, getAdLayoutRes(), null);
        mNativeAdMediaView = vg.findViewById(R.id.nativeAdMedia);
        mNativeAdIcon = vg.findViewById(R.id.nativeAdIcon);
        mNativeAdTitle = vg.findViewById(R.id.nativeAdTitle);
        mNativeAdBody = vg.findViewById(R.id.nativeAdBody);
        mNativeAdCallToAction = vg.findViewById(R.id.nativeAdCallToAction);
        mNativeAdBodyView = vg.findViewById(R.id.nativeAdBodyView);
        mNativeAdStarRating = vg.findViewById(R.id.nativeAdStarRating);
        isAdRegistered = true;
        Log.e("Facebook", "inflate");
        mContentView.removeView(vg);
        return CWAdmobNativeAdLoader.wrapAdView(getBaseContext(),mNativeAd,vg);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // Default ad when the intent carries no usable id.
        mNativeAd = CWAdmobNativeAdLoader.getInstance().getNativeAd();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing key reads as -1, which fails the id check below.
                mNativeAdId = extras.getInt(EXTRA_KEY_NATIVE_AD_ID, -1);
                if (mNativeAdId >= 0) {
                    CWAdManager manager = CWAdManager.getInstance();
                    // A cache miss leaves the ad null, so nothing is shown and onResume finishes
                    // the activity.
                    if (manager.hasCachedNativeAd(mNativeAdId)) {
                        mNativeAd = manager.consumeCachedNativeAd(mNativeAdId);
                    } else {
                        mNativeAd = null;
                    }
                }
            }
        }

        // Without an ad no layout is inflated and the ad view fields stay null, which the
        // animation code checks for.
        if (mNativeAd != null) {
            mDm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDm);
            mContentView = (ViewGroup) View.inflate(getBaseContext(), getLayoutRes(), null);
            mAdContainer = (ViewGroup) mContentView.findViewById(R.id.ad_container);
            View adView = inflateView();
            // Index 0 puts the ad ahead of any other children already in the container.
            mAdContainer.addView(adView, 0);
            setContentView(mContentView);
            // reLayout needs both mDm and the views bound by inflateView, hence this order.
            reLayout();
            setTranslationYAnimation();
        }
        mCancelView = (ImageView) findViewById(R.id.nativeAdCancel);
        if (mCancelView != null) {
            mCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    public void reLayout() {

        // These casts require the body view to sit in a FrameLayout and the title, rating and
        // button in LinearLayouts; changing the parents in the ad layout throws ClassCastException
        // here.
        FrameLayout.LayoutParams bodyLayoutParams = (FrameLayout.LayoutParams) mNativeAdBodyView.getLayoutParams();
        bodyLayoutParams.setMargins(getWidth(54), getHeight(108), getWidth(54), getHeight(108));
        mNativeAdBodyView.setLayoutParams(bodyLayoutParams);

        mNativeAdIcon.setMaxHeight(getHeight(192));
        // Width also uses the height scale, so the icon's limits stay square.
        mNativeAdIcon.setMaxWidth(getHeight(192));

        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) mNativeAdTitle.getLayoutParams();
        titleLayoutParams.bottomMargin = getHeight(48);
        titleLayoutParams.topMargin = getHeight(60);
        mNativeAdTitle.setLayoutParams(titleLayoutParams);

        LinearLayout.LayoutParams starParam = (LinearLayout.LayoutParams) mNativeAdStarRating.getLayoutParams();
        starParam.setMargins(0, 0, 0, getHeight(48));
        mNativeAdStarRating.setLayoutParams(starParam);

        LinearLayout.LayoutParams actionLayoutParams = (LinearLayout.LayoutParams) mNativeAdCallToAction.getLayoutParams();
        actionLayoutParams.leftMargin = actionLayoutParams.rightMargin = getWidth(30);
        actionLayoutParams.topMargin = getHeight(168);
        actionLayoutParams.bottomMargin = getHeight(108);
        mNativeAdCallToAction.setLayoutParams(actionLayoutParams);

        Log.e("Facebook", "reLayout");
    }

    public void setTranslationYAnimation() {
        // Offset is in raw pixels and is not screen-scaled like the margins.
        float distance = 16.0f;
        mTranslationYAnimation = ObjectAnimator.ofFloat(mNativeAdCallToAction, View.TRANSLATION_Y, 0, distance);
        mTranslationYAnimation.setDuration(300);
        // With REVERSE and two repeats, one start runs down, up, down: three 300 ms passes, 900 ms
        // in total, ending at the 16-pixel offset.
        mTranslationYAnimation.setRepeatCount(2);
        mTranslationYAnimation.setRepeatMode(ValueAnimator.REVERSE);
    }

    /**
     * After this, both anim and animationRunnable return early, so the bounce loop ends.
     */
    public void clearAnimation() {
        if (mTranslationYAnimation != null) {
            mTranslationYAnimation.cancel();
        }
        mTranslationYAnimation = null;
    }

    public void anim() {
        if (mTranslationYAnimation == null || mNativeAdCallToAction == null) {
            return;
        }
        mTranslationYAnimation.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTranslationYAnimation != null) {
            mTranslationYAnimation.cancel();
        }
        mTranslationYAnimation = null;
    }

    /**
     * Replays the bounce every 1500 ms: 900 ms of motion, then 600 ms at rest. Cancelling first
     * restarts a run still in progress from its beginning; the loop stops itself once the animator
     * is nulled.
     */
    public Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTranslationYAnimation == null || mNativeAdCallToAction == null) {
                return;
            }
            mTranslationYAnimation.cancel();
            anim();
            mNativeAdCallToAction.postDelayed(this, 1500);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (mNativeAdCallToAction != null) {
            // Drops the pending repeat so the animation does not run while hidden.
            mNativeAdCallToAction.removeCallbacks(animationRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNativeAd == null) {
            finish();
        } else {
            if (mNativeAdCallToAction != null) {
                // Removing before posting keeps repeated resumes from starting two loops at once.
                mNativeAdCallToAction.removeCallbacks(animationRunnable);
                mNativeAdCallToAction.post(animationRunnable);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen always ends the activity, so the ad is never shown again on return.
        finish();
    }
}
