/*
 * Runs the cooler result screen. While processing, the small snowflakes fall and fade with random
 * distance, timing and sideways shift, and the big snowflake spins. The result is revealed fifteen
 * seconds after initRandom, or at once from onResultShown. The reveal slides the big snowflake
 * away, and when that slide ends it picks a state from the time since the static startTime, fills
 * the temperature texts and starts a one-second countdown on the handler. startTime and
 * temperatureDrop are static, so every instance in the process shares them and a later visit
 * reuses them.
 */
package com.obtetix.lib.mc.activities;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvonix.lib.AdEventListener;
import com.ixvonix.lib.AdLoadingActivity;
import com.ixvonix.lib.AnimationUtils2;
import com.ixvonix.lib.BaseToolbarActivity;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.MCConfig;
import com.ixvonix.lib.Prefs2;
import com.ixvonix.lib.R;
import com.obtetix.lib.mc.views.MCRecommendView;

@BaseToolbarActivity.PageName("page_cooler_result")
public class MCCoolerResultActivity extends AdLoadingActivity {
    /**
     * Delay in milliseconds before the reveal runs on its own. It also sets the state thresholds:
     * times 4 is one minute and times 40 is ten minutes.
     */
    public static final long RESULT_DELAY = 15000;
    public static final long TICK_INTERVAL = 1000;
    public static final int REVEAL_DURATION = 1500;
    public static final int DEFAULT_DURATION = 1500;
    /**
     * Static, so it is 0 in a new process. Until a cooldown is recorded, the elapsed time measured
     * from it equals the time since boot.
     */
    public static long startTime;
    /**
     * Static, so it keeps the value from an earlier instance when DeviceMetrics has no positive
     * cached drop.
     */
    public static float temperatureDrop;
    public static final int RANDOM_RANGE = 300;
    public static final int RANDOM_DURATION_RANGE = 500;
    public static final int SNOW_OFFSET_BASE = 500;
    public static final int TRANSLATE_X_OFFSET = -150;
    public static final int STATE_SHORT = 1;
    public static final int STATE_MEDIUM = 2;
    public static final int STATE_LONG = 3;
    public TextView resultSize2Text;
    public TextView resultHint2Text;
    public View resultHint3Text;
    public View bigSnowView;
    public View[] smallSnowViews;
    public ImageView resultStatusImage;
    public TextView resultSizeText;
    public TextView resultHintText;
    public View doneView;
    /**
     * One of STATE_SHORT, STATE_MEDIUM or STATE_LONG, chosen when the big snowflake slide ends.
     */
    public int resultState;
    /**
     * Countdown shown in the hint texts. At 0 or below, the optimized status is shown and no
     * further tick is scheduled.
     */
    public int remainingSeconds;
    public View result2Container;
    /**
     * Shows the result. initRandom posts it with RESULT_DELAY, and onResultShown also runs it
     * directly after removing that pending post.
     */
    @NonNull
    public final Runnable revealRunnable = new Runnable() {
        @Override
        public void run() {
            cancelAnimatorsOnUi();
            updateResultTexts();

            if (adPlaceholder != null) {
                adPlaceholder.setVisibility(View.VISIBLE);
            }

            AnimationUtils2.popIn(resultContainer, 320);
            AnimationUtils2.fadeInWithDuration(adPlaceholder, 320, null);

            if (recommendEnabled) {
                recommendView.setVisibility(View.VISIBLE);
                AnimationUtils2.fadeInWithDuration(recommendView, 320, null);
            }
        }
    };
    /**
     * Counts down one second per run and reposts itself through scheduleNextTick until
     * remainingSeconds reaches 0. For example, from 3 it shows 2, then 1, then the optimized
     * status.
     */
    @NonNull
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            refreshStatusText();
            if (remainingSeconds > 0) {
                scheduleNextTick();
            }
        }
    };

    @Override
    public int getProcessingAdType() {
        return MCConfig.getCoolerProcessingAdType();
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.mc_activity_cooler_result_recommend;
    }

    @Override
    public void setupViews() {
        updateRecommendState(MCRecommendView.RecommendType.COOLER);

        if (this.recommendEnabled) {
            resultStatusImage.setImageResource(R.drawable.mc_cooler_result_snow);
        } else {
            resultStatusImage.setImageResource(R.drawable.mc_snow_big);
        }
    }

    @Override
    public void onResultShown() {
        // A visible doneView means the result is already on screen, so it is not revealed again.
        if (doneView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!recommendEnabled) {
            layoutViews();
        }

        // The delayed reveal is cancelled before running it now; otherwise it would fire a second
        // time once RESULT_DELAY elapses.
        handler.removeCallbacks(revealRunnable);
        revealRunnable.run();
    }

    /**
     * Each flake falls 500 plus 0..299 pixels over 1500 plus 0..499 ms, fading from 0 to 1 to 0
     * while it falls and rotates. A null view is skipped.
     */
    private void animateSnowFlake(@Nullable final View snowView) {
        if (snowView == null) {
            return;
        }
        snowView.setVisibility(View.VISIBLE);
        final float y = randomizedOffset(SNOW_OFFSET_BASE);
        final long duration = randomDuration(DEFAULT_DURATION);
        final ObjectAnimator rotate = createRotateAnimator(snowView, duration);
        final ObjectAnimator translateY = createAnimator(snowView, AnimationUtils2.PropertyType.TRANSLATE_Y,
                duration, 0, y);
        final ObjectAnimator alphaAnimator =
                createAnimator(snowView, AnimationUtils2.PropertyType.ALPHA, duration, 0, 1, 0);
        final AnimatorSet childSet = new AnimatorSet();
        childSet.setDuration(duration)
                .setInterpolator(createInterpolator());
        childSet.playTogether(translateY, alphaAnimator, rotate);
        if (null != translateY) {
            // Each time the fall repeats, the flake is moved sideways to -150 plus 0..299, which
            // is -150..149 pixels.
            translateY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    snowView.setTranslationX(randomizedOffset(TRANSLATE_X_OFFSET));
                }
            });
        }
        childSet.start();
        addAnimator(childSet);
    }

    /**
     * Slides the big snowflake up by its own height. Only when that slide ends does it choose the
     * state from the time since startTime, set the texts and start the countdown.
     */
    private void updateResultTexts() {
        final AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                // A fresh cooldown starts only after ten minutes and with a known temperature drop
                if (elapsedTime > RESULT_DELAY * 40 && temperatureDrop > 0) {
                    resultState = STATE_LONG;
                    startTime = SystemClock.elapsedRealtime();
                    remainingSeconds = 60;
                } else if (elapsedTime > RESULT_DELAY * 4) {
                    resultState = STATE_MEDIUM;
                    remainingSeconds = 0;
                } else {
                    resultState = STATE_SHORT;
                    remainingSeconds = 60 - (int) (elapsedTime / 1000);
                }
                hideSnowFlakes();
                if (resultState == STATE_MEDIUM) {
                    resultSizeText.setText(R.string.mc_optimized);
                    resultSize2Text.setText(R.string.mc_optimized);
                } else {
                    // A stored unit of 0, which is also the default when nothing is stored, shows
                    // Celsius. Any other value converts the drop to Fahrenheit for both texts.
                    if (Prefs2.getInstance().getInt("key_user_selected_temperature_unit", 0) == 0) {

                        resultSizeText.setText(getString(R.string.mc_cooled_result_centigrade_dropped,
                                temperatureDrop));
                        resultSize2Text.setText(getString(R.string.mc_cooled_result_centigrade,
                                temperatureDrop));
                    } else {

                        resultSizeText.setText(getString(R.string.mc_cooled_result_fahrenheit_dropped,
                                DeviceUtils.celsiusToFahrenheit(temperatureDrop)));
                        resultSize2Text.setText(getString(R.string.mc_cooled_result_fahrenheit,
                                DeviceUtils.celsiusToFahrenheit(temperatureDrop)));
                    }
                }
                refreshStatusText();
                if (remainingSeconds > 0) {
                    scheduleNextTick();
                }
            }
        };
        Animator slide = AnimationUtils2.slideTranslationY(bigSnowView, AnimationUtils2.DURATION, 0, -bigSnowView.getHeight());
        slide.addListener(listener);
        slide.start();
    }

    /**
     * Adds 0..499 ms of jitter, so DEFAULT_DURATION 1500 yields 1500..1999.
     */
    private int randomDuration(final int duration) {
        return duration + nextRandom(RANDOM_DURATION_RANGE);
    }

    /**
     * Returns 0..max-1 from the shared random. max must be positive, or nextInt throws.
     */
    private int nextRandom(final int max) {
        return random.nextInt(max);
    }

    /**
     * Adds 0..299 to the base, so SNOW_OFFSET_BASE 500 yields 500..799.
     */
    private int randomizedOffset(int offset) {
        return offset + nextRandom(RANDOM_RANGE);
    }

    private void hideSnowFlakes() {
        for (final View snowView : smallSnowViews) {
            snowView.setVisibility(View.GONE);
        }
        bigSnowView.setVisibility(View.GONE);
    }

    private void scheduleNextTick() {
        handler.postDelayed(tickRunnable, TICK_INTERVAL);
    }

    /**
     * Writes the same text to both hint views: the remaining seconds while positive, otherwise the
     * optimized status.
     */
    private void refreshStatusText() {
        String text;
        if (remainingSeconds > 0) {
            text = getString(R.string.mc_cool_remaining, remainingSeconds);
        } else {
            text = getString(R.string.mc_optimized_status);
        }
        resultHintText.setText(text);
        resultHint2Text.setText(text);
    }

    /**
     * Starts every small flake and spins the big snowflake for REVEAL_DURATION (1500 ms). Each
     * animator is registered through addAnimator.
     */
    @Override
    public void onContentReady() {
        for (final View view : smallSnowViews) {
            animateSnowFlake(view);
        }
        bigSnowView.setVisibility(View.VISIBLE);
        final ObjectAnimator rotate = createRotateAnimator(bigSnowView, REVEAL_DURATION);
        if (rotate != null) {
            rotate.start();
            addAnimator(rotate);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        bigSnowView = findViewById(R.id.bigSnowIV);
        resultStatusImage = findViewById(R.id.resultStatusIV);
        resultSizeText = findViewById(R.id.resultSizeTV);
        resultHintText = findViewById(R.id.resultHintTV);
        doneView = findViewById(R.id.doneIV);
        result2Container = (LinearLayout) findViewById(R.id.result2Container);
        resultSize2Text = findViewById(R.id.resultSize2TV);
        resultHint2Text = findViewById(R.id.resultHint2TV);
        resultHint3Text = (TextView) findViewById(R.id.resultHint3TV);
        // The small flakes are whatever children this container holds. Each starts at alpha 0, so
        // it stays unseen until animateSnowFlake fades it in.
        final ViewGroup smallSnowContainer = findViewById(R.id.small_snow_flake_container);
        if (null != smallSnowContainer) {
            final int childCount = smallSnowContainer.getChildCount();
            smallSnowViews = new View[childCount];
            for (int i = 0; i < childCount; i++) {
                smallSnowViews[i] = smallSnowContainer.getChildAt(i);
                smallSnowViews[i].setAlpha(0);
            }
        }
    }

    /**
     * Uses the last cached temperature drop only when it is positive, then schedules the automatic
     * reveal RESULT_DELAY (15 s) later.
     */
    @Override
    public void initRandom() {
        super.initRandom();
        final float cachedDrop = DeviceMetrics.getLastTemperatureDrop();
        if (cachedDrop > 0) {
            temperatureDrop = cachedDrop;
        }
        handler.postDelayed(revealRunnable, RESULT_DELAY);
    }

    @Nullable
    @Override
    public AdEventListener getDoneAdListener() {
        return MCConfig.createAdListener(MCConfig.getCoolerDoneAdKey());
    }

    @Nullable
    @Override
    public AdEventListener getProcessingAdListener() {
        return MCConfig.createAdListener(MCConfig.getCoolerProcessingAdKey());
    }

    /**
     * Falls back to the cooler processing id when the base returns null or an empty string. The
     * done id below follows the same rule.
     */
    @Override
    @Nullable
    public String getProcessingNativeAdId() {
        String id = super.getProcessingNativeAdId();
        return TextUtils.isEmpty(id) ? MCConfig.getCoolerProcessingNativeAdId() : id;
    }

    @Override
    @Nullable
    public String getDoneNativeAdId() {
        String id = super.getDoneNativeAdId();
        return TextUtils.isEmpty(id) ? MCConfig.getCoolerDoneNativeAdId() : id;
    }
}
