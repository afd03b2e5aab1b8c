/*
 * Runs a battery-scan screen: a scan-light sweep over a battery wave graphic, then the estimated
 * battery time and an ad or recommendation area. onContentReady starts the scan; when it ends,
 * switchViews hides the scanning container and shows the result container if onResultShown has
 * already set resultReady. Otherwise it shows the done container and sets doneAnimationPending,
 * and a later onResultShown swaps that container for the result. The action-bar mode read in
 * onCreate decides both the initial bar state and the close control shown after the scan.
 */
package com.obtetix.lib.mc.activities;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.gelitenight.waveview.library.WaveView;
import androidx.appcompat.app.ActionBar;
import com.ixvonix.lib.AdEventListener;
import com.ixvonix.lib.AdLoadingActivity;
import com.ixvonix.lib.AnimationUtils2;
import androidx.core.content.ContextCompat;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.MCConfig;
import com.ixvonix.lib.BaseToolbarActivity.PageName;
import com.ixvonix.lib.R;
import com.obtetix.lib.mc.views.MCRecommendView;

import java.util.Arrays;

@PageName("page_battery_result")
public class MCBatteryResultActivity extends AdLoadingActivity {
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_SKIP = 2;
    /**
     * Intent extra holding MODE_DEFAULT or MODE_SKIP; any value other than MODE_SKIP takes the
     * default path in onCreate and after the scan.
     */
    public static final String EXTRA_ACTION_BAR_MODE = "action_bar_mode";

    /**
     * Only the presence of this extra is checked in setupViews, never its value; when present the
     * optimized description replaces the battery time.
     */
    public static final String EXTRA_DIRECT = "direct";
    public static final int SCAN_STEP_DURATION_MS = 1000;
    public static final int SCAN_HOLD_DURATION_MS = 5000;
    /**
     * Equals the sum of the three scan steps in createScanAnimator: 1000 + 1000 + 5000 = 7000 ms.
     */
    public static final int SCAN_TOTAL_DURATION_MS = SCAN_STEP_DURATION_MS * 2 + SCAN_HOLD_DURATION_MS;

    public View cleaningContainer;
    public View doneContainer;
    public WaveView waveView;
    public ImageView scanLight;

    public Typeface typeface;

    public ActionBar actionBar;
    // Set when the scan finished before the result was ready; the done container is then shown meanwhile.
    public boolean doneAnimationPending;
    /**
     * Set only by onResultShown; switchViews reads it to choose between showing the result and
     * showing the done container.
     */
    public boolean resultReady;

    public int lastMode = -1;
    public int actionBarMode = MODE_DEFAULT;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The mode is read before super.onCreate, so any override that super.onCreate invokes
        // already sees the intent's value.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_ACTION_BAR_MODE)) {
            actionBarMode = intent.getIntExtra(EXTRA_ACTION_BAR_MODE, MODE_DEFAULT);
        }
        super.onCreate(savedInstanceState);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Arial Rounded Bold.ttf");
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // In skip mode the bar is hidden during the scan and a skip text closes the screen;
            // onContentReady brings the bar back once the scan ends.
            if (actionBarMode == MODE_SKIP) {
                actionBar.hide();
                TextView skipTV = (TextView) findViewById(R.id.icon_skip);
                skipTV.setVisibility(View.VISIBLE);
                skipTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    /**
     * Makes each non-null view visible and fades its alpha from 0 to 1 over 400 ms; null entries
     * are skipped, so optional views can be passed directly.
     */
    private void fadeInViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                ObjectAnimator cleanDoneAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1.0f);
                final int ANIM_DURATION_ALPHA = 400;
                cleanDoneAnimator.setDuration(ANIM_DURATION_ALPHA).setInterpolator(new LinearInterpolator());
                cleanDoneAnimator.start();
            }
        }
    }

    // Fades out fromView; then reveals toView if the result is ready, otherwise pops in the done container.
    private void switchViews(final View fromView, final View toView) {
        // Both visibilities are set first so the fade starts from a shown fromView and toView
        // stays hidden until the fade ends.
        fromView.setVisibility(View.VISIBLE);
        toView.setVisibility(View.GONE);
        Animator animator = AnimationUtils2.fadeOutDecelerateOptional(fromView, 320, false);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fromView.setVisibility(View.GONE);
                // The result may not be ready when the scan finishes; the pending flag lets
                // onResultShown perform the reveal later instead.
                if (resultReady) {
                    fadeInViews(toView);
                    if (recommendEnabled) {
                        fadeInViews(adPlaceholder, recommendView);
                    } else {
                        // Without recommendations only the ad placeholder is faded in, after
                        // layoutViews runs.
                        layoutViews();
                        fadeInViews(adPlaceholder);
                    }
                } else {
                    doneAnimationPending = true;
                    AnimationUtils2.popIn(doneContainer, 320);
                }
            }
        });
        animator.start();
    }

    /**
     * Flips the view in from 90 degrees about its X axis while it grows from half to full size,
     * all three over 320 ms.
     */
    private void animateReveal(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotationX", 90, 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        final int ANIM_DURATION = 320;
        set.playTogether(rotation, scaleX, scaleY);
        set.setDuration(ANIM_DURATION).setInterpolator(new LinearInterpolator());
        set.start();
    }

    // Moves the scan light over the battery icon in three sequential steps.
    private Animator createScanAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Negative so the light moves up by one battery height, the same dimension used as the
        // wave view's icon size in setupViews.
        int heightOffset = -getResources().getDimensionPixelSize(R.dimen.mc_battery_height);
        // Two 1000 ms steps followed by a 5000 ms step, with targets alternating between the
        // raised offset and 0.
        set.playSequentially(
                AnimationUtils2.slideTranslationY(scanLight, SCAN_STEP_DURATION_MS, 0, heightOffset),
                AnimationUtils2.slideTranslationY(scanLight, SCAN_STEP_DURATION_MS, 0, 0),
                AnimationUtils2.slideTranslationY(scanLight, SCAN_HOLD_DURATION_MS, 0, heightOffset)
        );
        return set;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        cleaningContainer = findViewById(R.id.cleaningContainer);
        doneContainer = findViewById(R.id.doneContainer);
        waveView = (WaveView) findViewById(R.id.img_battery);
        scanLight = (ImageView) findViewById(R.id.scan_light);
    }

    @Override
    public void setupViews() {
        // Every view below is looked up by id, so the layout from getLayoutResId must contain all
        // six ids.
        TextView hourText = (TextView) findViewById(R.id.tv_hour_text);
        TextView minText = (TextView) findViewById(R.id.tv_minute_text);
        TextView hourValue = (TextView) findViewById(R.id.tv_hour_value);
        TextView minuteValue = (TextView) findViewById(R.id.tv_minute_value);
        TextView resultDescriptionTV = (TextView) findViewById(R.id.resultDescriptionTV);
        TextView optimizedDescriptionTV = (TextView) findViewById(R.id.optimizedDescriptionTV);

        // The value is in minutes. For example, 135 becomes 2 h and 15 min.
        int batteryMinutes = DeviceMetrics.getBatteryTimeMinutes();
        int hour = batteryMinutes / 60;
        int minute = batteryMinutes % 60;
        hourValue.setText(String.valueOf(hour));
        minuteValue.setText(String.valueOf(minute));

        // Zero minutes or the direct extra shows only the optimized description; for example, 135
        // minutes with no extra shows 2 and 15 with their labels.
        if (batteryMinutes == 0 || getIntent().hasExtra(EXTRA_DIRECT)) {
            optimizedDescriptionTV.setVisibility(View.VISIBLE);
            resultDescriptionTV.setVisibility(View.GONE);
            hourText.setVisibility(View.GONE);
            minText.setVisibility(View.GONE);
            hourValue.setVisibility(View.GONE);
            minuteValue.setVisibility(View.GONE);
        } else {
            optimizedDescriptionTV.setVisibility(View.GONE);
            resultDescriptionTV.setVisibility(View.VISIBLE);
            hourText.setVisibility(View.VISIBLE);
            minText.setVisibility(View.VISIBLE);
            hourValue.setVisibility(View.VISIBLE);
            minuteValue.setVisibility(View.VISIBLE);
            // The rounded typeface loaded in onCreate is applied only when the time values are
            // shown.
            hourText.setTypeface(typeface);
            minText.setTypeface(typeface);
            hourValue.setTypeface(typeface);
            minuteValue.setTypeface(typeface);
        }

        waveView.setIconSize(getResources().getDimensionPixelSize(R.dimen.mc_battery_height));
        waveView.f(Color.parseColor("#A9FF77"), Color.parseColor("#0CAE1F"));
        waveView.e(Color.parseColor("#166345"), Color.WHITE, Color.WHITE);
        waveView.setInnerBorderWidth(getResources().getDimension(R.dimen.mc_battery_border));
        waveView.setBorderWidth(getResources().getDimension(R.dimen.mc_battery_border));
        // The level is scaled by 100 and truncated, so 0.456 gives the text "45%" and degree 45.
        float batteryLevel = DeviceMetrics.getBatteryLevel(getApplicationContext());
        waveView.setRegulationDegrees(Arrays.asList(20, 30, 50, 70, 80, 100));
        waveView.setText((int) (batteryLevel * 100) + "%");
        waveView.setDegree((int) (batteryLevel * 100));
        // Uses the battery recommendation type for the recommendation area.
        updateRecommendState(MCRecommendView.RecommendType.BATTERY);
    }

    @Override
    public void onContentReady() {
        // Wrapped in an outer set so one listener covers the whole scan and the set can be
        // registered through addAnimator.
        AnimatorSet cleaningAnim = new AnimatorSet();
        cleaningAnim.play(createScanAnimator());
        cleaningAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                waveView.h();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At scan end the scanning container is swapped for the result, and the bar is
                // restored according to the mode chosen in onCreate.
                waveView.i();
                switchViews(cleaningContainer, resultContainer);
                if (actionBar != null) {
                    // Skip mode shows the bar without home, title or home button, and offers a
                    // close icon that finishes the activity instead of the earlier skip text.
                    if (actionBarMode == MODE_SKIP) {
                        actionBar.show();
                        actionBar.setDisplayShowHomeEnabled(false);
                        actionBar.setDisplayShowTitleEnabled(false);
                        actionBar.setHomeButtonEnabled(false);
                        ImageView close = (ImageView) findViewById(R.id.icon_close);
                        close.setVisibility(View.VISIBLE);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        // Default mode enables the up arrow only after the scan; onCreate disabled
                        // it.
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        cleaningAnim.start();
        addAnimator(cleaningAnim);
    }

    @Override
    public void onResultShown() {
        // Set before anything else so a switchViews fade that ends after this call takes the
        // direct result path.
        resultReady = true;
        cancelAnimatorsOnUi();
        // Only when the scan already ended without a result is the done container on screen; it is
        // faded out over 320 ms and the result container is revealed with animateReveal.
        if (doneAnimationPending) {
            Animator animator = AnimationUtils2.fadeOutDecelerate(doneContainer, 320);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    doneContainer.setVisibility(View.GONE);
                    animateReveal(resultContainer);
                    // Same choice as in switchViews, so both paths end with the same ad and
                    // recommendation views visible.
                    if (recommendEnabled) {
                        fadeInViews(adPlaceholder, recommendView);
                    } else {
                        layoutViews();
                        fadeInViews(adPlaceholder);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.mc_activity_battery_result_recommend;
    }

    @Override
    public int getProcessingAdType() {
        return MCConfig.getProcessingAdType();
    }

    @Nullable
    @Override
    public String getProcessingNativeAdId() {
        // A non-empty id from the superclass wins; TextUtils.isEmpty treats both null and "" as
        // empty, falling back to the configured id.
        String id = super.getProcessingNativeAdId();
        return TextUtils.isEmpty(id) ? MCConfig.getProcessingNativeAdId() : id;
    }

    @Nullable
    @Override
    public String getDoneNativeAdId() {
        // Same fallback rule as the processing id, using the configured done-ad id.
        String id = super.getDoneNativeAdId();
        return TextUtils.isEmpty(id) ? MCConfig.getDoneNativeAdId() : id;
    }

    @Override
    public void initRandom() {
        super.initRandom();
    }

    @Override
    public void setAdView(View ad) {
        super.setAdView(ad);
        // While the done container is on screen the placeholder takes no space; otherwise it keeps
        // its space invisibly until fadeInViews shows it.
        adPlaceholder.setVisibility(doneAnimationPending ? View.GONE : View.INVISIBLE);
    }

    @Override
    public void bindAdLayout(@Nullable View adLayout) {
        // Only when recommendations are off is the call-to-action tinted; layouts without that
        // button are left unchanged.
        if (adLayout != null && !recommendEnabled) {
            TextView cta = (TextView) adLayout.findViewById(R.id.ad_cta_btn);
            if (cta != null) {
                cta.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.mc_green_gradient_bottom));
            }
        }
    }

    @Nullable
    @Override
    public AdEventListener getProcessingAdListener() {
        // The processing ad uses the primary source, and the done ad below uses the secondary one.
        return MCConfig.createAdListener(MCConfig.getPrimaryAdSource());
    }

    @Nullable
    @Override
    public AdEventListener getDoneAdListener() {
        return MCConfig.createAdListener(MCConfig.getSecondaryAdSource());
    }
}
