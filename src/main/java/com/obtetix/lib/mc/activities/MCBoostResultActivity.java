/*
 * Shows a memory-boost run as an animated rocket and counter, then swaps it for a result and
 * recommendation panel with ads. On create it reads the silence flag, builds a connection to
 * MCBoostService and schedules binding; once connected it registers a binder callback and starts a
 * scan. Callback methods may arrive off the main thread, so they only post messages to a
 * main-thread Handler, which forwards them to this class's BoostListener methods. The scanned app
 * list goes back to the service to kill processes, and reported sizes can raise totalSize. On
 * screen, the count animation's end starts a chain of rocket animations, each begun from the
 * previous one's end listener and ending in showDoneState; the resumed and doneViewsShown flags
 * let that chain and onResultShown meet in either order.
 */
package com.obtetix.lib.mc.activities;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvonix.lib.AdEventListener;
import com.ixvonix.lib.AdLoadingActivity;
import com.ixvonix.lib.AnimationUtils2;
import com.ixvonix.lib.BaseToolbarActivity;
import com.ixvonix.lib.BoostAdConfig;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.R;
import com.obtetix.lib.mc.models.MCAppsListItem;
import com.obtetix.lib.mc.models.MCSize;
import com.obtetix.lib.mc.services.IMCBoostService;
import com.obtetix.lib.mc.services.IMCBoostServiceCallback;
import com.obtetix.lib.mc.services.MCBoostService;
import com.obtetix.lib.mc.views.MCRecommendView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BoostListener itself, so both the handler and the service-facing callback end in
 * methods of this class; of those, only onScanCompleted and onBoostCompleted have bodies.
 */
@BaseToolbarActivity.PageName("page_boost_result")
public class MCBoostResultActivity extends AdLoadingActivity implements MCBoostService.BoostListener {

    /**
     * Message codes for handler. The callback posts MSG_SCAN_FINISHED from onBoostStarted and
     * MSG_SCAN_STOPPED from onBoostFinished, and the handler routes both of them to onScanStarted.
     */
    public static final int MSG_SCAN_FINISHED = 100;
    public static final int MSG_APP_ITEM = 101;
    public static final int MSG_APP_LIST = 102;
    public static final int MSG_SCAN_STOPPED = 103;
    public static final int MSG_PROGRESS = 104;
    public static final int MSG_MEMORY_SIZE = 105;

    /**
     * Layout ids of the pulsing star views; bindViews resolves them into startViews in the same
     * order, and each one gets its own pulse loop.
     */
    public static final int[] startViewIds = {R.id.start1, R.id.start2, R.id.start3, R.id.start4};
    /**
     * Layout ids of the falling star views, resolved into shootingStartViews; each one gets its
     * own repeating fall-and-fade loop.
     */
    public static final int[] shootingStartViewIds = {R.id.shooting_start1, R.id.shooting_start2, R.id.shooting_start3, R.id.shooting_start4};

    public View boostingContainer;
    public TextView boostingNumText;
    public TextView boostingUnitText;
    public View descText;

    public View rocketView;
    public View backgroundCloudView;
    public View foregroundCloudView;
    public View rocketJetView;

    public View doneView;
    public TextView boostedSizeText;
    public View resultIconView;


    /**
     * Set by showDoneViews and onResultShown; together they decide whether the finished rocket
     * chain shows the done views or goes straight to the result panel.
     */
    public boolean doneViewsShown;
    public boolean resumed;

    /**
     * Target of the count animation and the size shown in boostedSizeText; initRandom sets it from
     * the stored last freed size and only onBoostCompleted raises it.
     */
    public int totalSize;


    public View[] startViews;
    public View[] shootingStartViews;
    /**
     * Infinite pulse, star and shake sets; endLoopAnimators ends and clears them when counting
     * finishes. The count animator is not kept here, it goes to addAnimator.
     */
    public final List<Animator> loopAnimators = new ArrayList<Animator>();

    /**
     * Binder proxy for the service; null until the first connection and again after a disconnect.
     */
    public IMCBoostService boostService;
    /**
     * Set after the first connection calls startScan, so a later reconnect re-registers the
     * callback but does not scan again.
     */
    public boolean serviceBound = false;
    /**
     * Filled from the "silence_mode" extra; passed to startScan and, when true, stops the
     * usage-access settings prompt.
     */
    public boolean silenceMode = false;

    /**
     * Created with no Looper argument during activity construction, so it uses the main thread's
     * Looper and handleMessage can touch views directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_FINISHED:
                    onScanStarted(MCBoostResultActivity.this);
                    break;
                case MSG_APP_ITEM:
                    // arg1 holds itemCount and arg2 holds maxItem from onItemProcessed, so they
                    // reach onItemScanned as total and progress respectively.
                    int count = msg.arg1;
                    int current = msg.arg2;
                    Object itemPayload = msg.obj;
                    // Payloads of any other type are dropped without a call.
                    if (itemPayload != null && itemPayload instanceof MCAppsListItem) {
                        MCAppsListItem item = (MCAppsListItem) itemPayload;
                        MCBoostResultActivity.this.onItemScanned(MCBoostResultActivity.this, count, current, item);
                    }
                    break;
                case MSG_APP_LIST:
                    Object listPayload = msg.obj;
                    if (listPayload != null && listPayload instanceof List) {
                        @SuppressWarnings("unchecked")
                        List<MCAppsListItem> items = (List<MCAppsListItem>) listPayload;
                        MCBoostResultActivity.this.onScanCompleted(MCBoostResultActivity.this, items);
                    }

                    break;
                case MSG_SCAN_STOPPED:
                    onScanStarted(MCBoostResultActivity.this);
                    break;
                case MSG_PROGRESS:
                    MCBoostResultActivity.this.onProgress(msg.arg1, msg.arg2);
                    break;
                case MSG_MEMORY_SIZE:
                    // obj is the Long boxed in onSizeReported; it is unboxed here into the long
                    // parameter.
                    MCBoostResultActivity.this.onBoostCompleted(MCBoostResultActivity.this, (Long) msg.obj);
                    break;
            }
        }
    };

    /**
     * Service-facing callback; each method only builds a Message and posts it to handler, keeping
     * every UI change on the main thread.
     */
    public IMCBoostServiceCallback.Stub serviceCallback = new IMCBoostServiceCallback.Stub() {
        @Override
        public void onBoostStarted() {
            handler.sendEmptyMessage(MSG_SCAN_FINISHED);
        }

        @Override
        public void onBoostFinished() {
            handler.sendEmptyMessage(MSG_SCAN_STOPPED);
        }

        @Override
        public void onMemoryChanged(long freedMemory, long killCount) {
            // Both longs are cast to int so they fit the Message arg fields.
            Message progressMessage = handler.obtainMessage(MSG_PROGRESS, (int) freedMemory, (int) killCount);
            handler.sendMessage(progressMessage);
        }

        @Override
        public void onAppsLoaded(List<MCAppsListItem> itemList) {
            // Queued per-item messages that have not run yet are dropped before the full list is
            // posted.
            handler.removeMessages(MSG_APP_ITEM);
            Message message = handler.obtainMessage(MSG_APP_LIST, 0, 0, itemList);
            handler.sendMessage(message);
        }

        @Override
        public void onSizeReported(long size) {
            // Queued progress messages are dropped so none is handled after the size report.
            handler.removeMessages(MSG_PROGRESS);
            Message newMessage = handler.obtainMessage(MSG_MEMORY_SIZE, 0, 0, new Long(size));
            handler.sendMessage(newMessage);
        }

        @Override
        public void onItemProcessed(int itemCount, int maxItem, MCAppsListItem item) {
            Message message = handler.obtainMessage(MSG_APP_ITEM, itemCount, maxItem, item);
            handler.sendMessage(message);
        }
    };

    /**
     * Each shorter overload fills the missing arguments with false and null and delegates to the
     * four-argument form.
     */
    public static Intent createIntent(@NonNull Context context) {
        return createIntent(context, false, null);
    }

    public static Intent createIntent(@NonNull Context context, @Nullable Intent nextIntent) {
        return createIntent(context, false, nextIntent);
    }

    public static Intent createIntent(@NonNull Context context, boolean silenceMode) {
        return createIntent(context, silenceMode, null);
    }

    /**
     * Builds the launch intent through the base builder with processing ad type 4, the given
     * silence flag and an optional intent for the activity to open next.
     */
    public static Intent createIntent(@NonNull Context context, boolean silenceMode, @Nullable Intent nextIntent) {
        return new BaseToolbarActivity.ActivityIntentBuilder(MCBoostResultActivity.class)
                .setProcessingAdType(4)
                .setSilenceMode(silenceMode)
                .setNextActivity(nextIntent)
                .createLaunchIntent(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so silenceMode is already set for any callback the base
        // onCreate triggers.
        readSilenceMode();
        super.onCreate(savedInstanceState);
        // The connection and service class are set up before scheduleServiceBinding is called, so
        // both exist when binding is scheduled.
        initServiceConnection();
        scheduleServiceBinding();
    }

    @Override
    public void bindViews() {
        super.bindViews();

        rocketView = findViewById(R.id.rocketIV);

        startViews = new View[startViewIds.length];
        for (int i = 0; i < startViewIds.length; ++i) {
            startViews[i] = findViewById(startViewIds[i]);
        }

        shootingStartViews = new View[shootingStartViewIds.length];
        for (int i = 0; i < shootingStartViewIds.length; ++i) {
            shootingStartViews[i] = findViewById(shootingStartViewIds[i]);
        }

        boostingContainer = findViewById(R.id.boostingContainer);
        boostingNumText = (TextView) findViewById(R.id.boostingNumTV);
        boostingUnitText = (TextView) findViewById(R.id.boostingUnitTV);
        descText = (TextView) findViewById(R.id.descTV);

        backgroundCloudView = findViewById(R.id.backgroundCloudIV);
        foregroundCloudView = findViewById(R.id.foregroundCloudIV);
        rocketJetView = findViewById(R.id.rocketJetIV);

        doneView = findViewById(R.id.doneIV);
        boostedSizeText = (TextView) findViewById(R.id.boostedSizeTV);
        resultIconView = findViewById(R.id.resultIconIV);
    }

    @Override
    public void setupViews() {
        // Selects the boost variant for the recommendation view.
        updateRecommendState(MCRecommendView.RecommendType.BOOST);
    }

    @Override
    public void onResultShown() {
        // Marks the result as shown; if the rocket chain has not finished yet, showDoneState will
        // later skip the done views and open the result panel instead.
        resumed = true;
        cancelAnimatorsOnUi();
        // If the done views are already up, they fade out over 100 ms while the result comes in
        // over 400 ms.
        if (doneViewsShown) {
            fadeOutBoostViews(100);
            showRecommendAds(400);
        }
    }

    @Override
    public void onContentReady() {
        // The four animations start together; only the count animation has an end, and that end
        // triggers finishCounting and the rocket chain.
        startCountAnimation();
        startPulseAnimations();
        startShootingStars();
        startRocketShake(rocketView);
    }

    @Override
    public void initRandom() {
        super.initRandom();

        // The stored freed size is cast to int and becomes both the counter's target and the
        // initial text. With recommendations on, the text is just the formatted size; otherwise it
        // is formatted into the mc_memory_result string.
        int size = (int) DeviceMetrics.getLastBoostFreedSize();
        totalSize = size;
        if (recommendEnabled) {
            boostedSizeText.setText(MCSize.getFormattedSize(size));
        } else {
            boostedSizeText.setText(getString(R.string.mc_memory_result, MCSize.getFormattedSize(size)));
        }

        requestUsageAccess();
    }

    /**
     * Supplies serviceClass and serviceConnection to the base class. The connection registers
     * serviceCallback on every connect, requests the scan only once, and unregisters on
     * disconnect.
     */
    private void initServiceConnection() {
        serviceClass = MCBoostService.class;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(@Nullable ComponentName name, @Nullable IBinder service) {
                // A null binder leaves boostService unset and no scan starts.
                if (service == null) {
                    return;
                }

                boostService = IMCBoostService.Stub.asInterface(service);
                if (boostService != null) {
                    try {
                        // A RemoteException here is ignored and the scan request below is still
                        // attempted.
                        boostService.setCallback(serviceCallback);
                    } catch (RemoteException e) {
                    }

                    // serviceBound becomes true even if startScan throws, so a failed start is not
                    // retried on reconnect.
                    if (!serviceBound) {
                        try {
                            boostService.startScan(silenceMode);
                        } catch (RemoteException e) {
                        }
                        serviceBound = true;
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (boostService == null) {
                    return;
                }
                try {

                    // The service process may already be gone, so this call can throw; the
                    // exception is ignored and the proxy is dropped either way.
                    boostService.setCallback(null);
                } catch (RemoteException e) {
                }

                boostService = null;
            }
        };
    }

    private void readSilenceMode() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extra means normal mode (false); with no intent the field keeps its default
            // false.
            silenceMode = intent.getBooleanExtra("silence_mode", false);
        }
    }

    private void startCountAnimation() {
        // Counts from 0 to totalSize over 15 s, converting each frame's value with MCSize.getSize
        // into number and unit text. totalSize is read once here, so a later rise in
        // onBoostCompleted does not change this target.
        ValueAnimator animator = ValueAnimator.ofInt(0, totalSize);
        animator.setDuration(15000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                MCSize size = MCSize.getSize(value);
                boostingNumText.setText(size.value);
                boostingUnitText.setText(size.unit);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel() or end(), so stopping this
                // animator early still starts the rocket chain.
                finishCounting();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

        // Handed to addAnimator rather than loopAnimators, so endLoopAnimators does not stop it.
        addAnimator(animator);
    }

    private void startShootingStars() {
        for (View shootingView : shootingStartViews) {
            animateShootingStar(shootingView);
        }
    }

    private void startPulseAnimations() {
        for (View startView : startViews) {
            startPulseAnimation(startView);
        }
    }

    /**
     * Loops are ended first so the shake no longer drives the rocket's translationY, which
     * slideRocketDown animates next; the counter and stars then fade out over 10 ms.
     */
    private void finishCounting() {
        endLoopAnimators();
        hideBoostViews();

        slideRocketDown();
    }

    private void slideRocketDown() {
        // Moves the rocket down until its bottom lines up with the jet's bottom: with jet bottom
        // 900 and rocket bottom 700, it travels 200 px in 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rocketView, "translationY", 0, rocketJetView.getBottom() - rocketView.getBottom());
        animator.setDuration(200).setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealRocketTop();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    private void revealRocketTop() {
        // Reverses the slide back to 0 while the jet rises from one jet-height below (height 120
        // starts 120 px lower) and both clouds fade in; only the rocket's animator drives the next
        // step.
        Animator animator = animateTranslationY(rocketView, rocketJetView.getBottom() - rocketView.getBottom(), 0, 200);

        animateTranslationY(rocketJetView, rocketJetView.getHeight(), 0, 200);

        fadeInView(backgroundCloudView, 200);
        fadeInView(foregroundCloudView, 200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                flyRocketOffScreen();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void flyRocketOffScreen() {
        // Moves the rocket up by its own bottom coordinate, so its bottom edge reaches the
        // parent's top: bottom 700 means translationY goes from 0 to -700.
        animateTranslationY(rocketView, 0, -rocketView.getBottom(), 200).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showCloudsAfterRocket();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void showCloudsAfterRocket() {
        // The rocket is hidden once it is off screen; the jet and clouds then fade.
        rocketView.setVisibility(View.GONE);

        // The jet fades over 200 ms and its end calls showDoneState; the background cloud fades
        // from 100 to 300 ms and the foreground from 200 to 400 ms, so the clouds are still fading
        // when the done state begins.
        Animator animator = AnimationUtils2.fadeOutDecelerate(rocketJetView, 200);
        fadeOutView(backgroundCloudView, 200, 100);
        fadeOutView(foregroundCloudView, 200, 200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showDoneState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void showDoneState() {
        // The jet is hidden after its fade; the rocket was already hidden in
        // showCloudsAfterRocket.
        rocketJetView.setVisibility(View.GONE);
        rocketJetView.setVisibility(View.GONE);
        rocketJetView.setVisibility(View.GONE);

        // If onResultShown already ran, the done views are skipped and the result panel shows
        // directly.
        if (resumed) {
            showRecommendAds(400);
        } else {
            showDoneViews(400);
        }
    }

    /**
     * Fades the counter and description back in and pops the done mark.
     */
    private void showDoneViews(int duration) {
        fadeInView(boostingContainer, duration);
        fadeInView(descText, duration);
        AnimationUtils2.popIn(doneView, duration);

        // onResultShown checks this flag to swap the done views for the result.
        doneViewsShown = true;
    }

    /**
     * Pops the result icon. With recommendations on, the result container and recommend view fade
     * in together; otherwise layoutViews runs first and only the container fades in.
     */
    private void showRecommendAds(int duration) {
        AnimationUtils2.popIn(resultIconView, duration);
        if (recommendEnabled) {
            fadeInViews(duration, resultContainer, recommendView);
        } else {
            layoutViews();
            fadeInViews(duration, resultContainer);
        }
    }

    /**
     * 10 ms fades hide the stars, counter and description almost at once before the rocket chain
     * starts.
     */
    private void hideBoostViews() {
        for (View startView : startViews) {
            AnimationUtils2.fadeOutDecelerate(startView, 10);
        }

        for (View shootingView : shootingStartViews) {
            AnimationUtils2.fadeOutDecelerate(shootingView, 10);
        }

        AnimationUtils2.fadeOutDecelerate(boostingContainer, 10);
        AnimationUtils2.fadeOutDecelerate(descText, 10);
    }

    /**
     * Fades out the done-state views when the result panel replaces them.
     */
    private void fadeOutBoostViews(int duration) {
        AnimationUtils2.fadeOutDecelerate(boostingContainer, duration);
        AnimationUtils2.fadeOutDecelerate(descText, duration);
        AnimationUtils2.fadeOutDecelerate(doneView, duration);
    }

    private void startPulseAnimation(View pulseView) {
        // With nextInt(n) returning 0 to n-1: angle is 5 to 10 degrees, minAlpha 0.2 to 0.5,
        // minScale 0.1 to 0.5. A draw of 3 gives a swing from -8 to 8 degrees every 400 ms.
        int startOffset = random.nextInt(6);
        int angle = 5 + startOffset;

        float minAlpha = (random.nextInt(4) + 2) * 0.1f;
        float minScale = (random.nextInt(5) + 1) * 0.1f;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(pulseView, "rotation", -angle, 0, angle);
        animator1.setDuration(400).setInterpolator(new LinearInterpolator());
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ValueAnimator.REVERSE);

        // Goes 1 to minAlpha to 0 and, with REVERSE, back from 0 to 1, so the star blinks out and
        // back.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(pulseView, "alpha", 1f, minAlpha, 0f);
        animator2.setDuration(400).setInterpolator(new LinearInterpolator());
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.REVERSE);

        // The scale keyframes already return to 1, so the default restart repeat gives a smooth
        // shrink-and-grow each 400 ms.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(pulseView, "scaleX", 1f, minScale, 1f);
        animator3.setDuration(400).setInterpolator(new LinearInterpolator());
        animator3.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(pulseView, "scaleY", 1f, minScale, 1f);
        animator4.setDuration(400).setInterpolator(new LinearInterpolator());
        animator4.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3, animator4);

        animatorSet.start();

        loopAnimators.add(animatorSet);
    }

    /**
     * Ending each looping set and clearing the list means a second call does nothing.
     */
    private void endLoopAnimators() {
        for (Animator animator : loopAnimators) {
            animator.end();
        }

        loopAnimators.clear();
    }

    private Animator animateTranslationY(View view, int from, int to, int duration) {
        // Made visible first so a view that was hidden, such as the jet, appears while it moves.
        view.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(duration).setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.start();
        return animator;
    }

    private void startRocketShake(View rocketView) {
        // X starts at -10 while Y starts at 10, so the rocket jitters diagonally by 10 px and
        // shrinks to 90% every 200 ms.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(rocketView, "translationX", -10, 0, 10);
        translationX.setDuration(200).setInterpolator(new LinearInterpolator());
        translationX.setRepeatCount(ValueAnimator.INFINITE);
        translationX.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(rocketView, "translationY", 10, 0, -10);
        translationY.setDuration(200).setInterpolator(new LinearInterpolator());
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        translationY.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rocketView, "scaleX", 1f, 0.9f, 1f);
        scaleX.setDuration(200).setInterpolator(new LinearInterpolator());
        scaleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rocketView, "scaleY", 1f, 0.9f, 1f);
        scaleY.setDuration(200).setInterpolator(new LinearInterpolator());
        scaleY.setRepeatCount(ValueAnimator.INFINITE);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY, scaleX, scaleY);


        animatorSet.start();

        loopAnimators.add(animatorSet);
    }

    private void animateShootingStar(View view) {
        // Distance is 500 to 799 px, first delay 200 to 399 ms and duration 500 to 699 ms, so the
        // stars fall out of step with each other.
        int startOffset = random.nextInt(300);
        int distance = 500 + startOffset;

        int startDelayOffset = random.nextInt(200);
        long startDelay = 200 + startDelayOffset;

        int durationOffset = random.nextInt(200);
        long duration = 500 + durationOffset;

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 0, distance);
        animator1.setDuration(duration).setInterpolator(new LinearInterpolator());
        // The start delay applies only to the first run; each repeat starts again at once.
        animator1.setStartDelay(startDelay);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ValueAnimator.RESTART);


        // Alpha runs twice as long as the fall: with duration 600, the star is at about half alpha
        // when its translation restarts from 0.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator2.setDuration(duration * 2).setInterpolator(new LinearInterpolator());
        animator2.setStartDelay(startDelay);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.start();

        loopAnimators.add(animatorSet);
    }

    private void fadeInView(View view, int duration) {
        fadeInViews(duration, view);
    }

    /**
     * Null views are skipped. Each view is made visible before its alpha animates from 0, so views
     * that were GONE or faded appear.
     */
    private void fadeInViews(int duration, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.setDuration(duration);
                animator.start();
            }
        }
    }

    /**
     * Visibility is left unchanged, so the view stays laid out at alpha 0; the delay lets callers
     * stagger several fades.
     */
    private Animator fadeOutView(View view, int duration, int delay) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setStartDelay(delay);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101 is the request code used by requestUsageAccess; if access is still missing after
        // returning from settings, a short toast reports it.
        if (requestCode == 1101) {
            if (!hasUsageAccess()) {
                Toast.makeText(this, R.string.mc_permission_lack, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestUsageAccess() {
        // Only runs on API levels above M; on M and below it returns without checking.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return;
        }
        // Silence mode and an existing grant both skip the settings screen.
        if (!silenceMode && !hasUsageAccess()) {
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1101);
        }
    }

    /**
     * Checks the usage-stats app op for this app's own uid and package.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean hasUsageAccess() {
        try {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());

            // Only MODE_ALLOWED counts, so a default or ignored mode means no access.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // A failed check counts as no access
        }

        return false;
    }

    /**
     * Empty here, so the messages routed to it change nothing on screen.
     */
    @Override
    public void onScanStarted(Context context) {

    }

    @Override
    public void onItemScanned(Context context, int total, int progress, MCAppsListItem item) {

    }

    @Override
    public void onScanCompleted(Context context, List<MCAppsListItem> appTaskItems) {
        // A null or empty list does nothing; otherwise the whole list goes to the service's
        // killProcesses, and a RemoteException is ignored.
        if (appTaskItems != null && !appTaskItems.isEmpty()) {
            try {
                boostService.killProcesses(appTaskItems);
            } catch (RemoteException e) {

            }
        }
    }

    @Override
    public void onBoostStarted(Context context) {

    }

    @Override
    public void onProgress(long total, long max) {

    }

    @Override
    public void onBoostCompleted(Context context, long removedSize) {
        // Reports are ignored once the activity is finishing. Reports below the current total are
        // also ignored, so the figure only grows: with totalSize 500, a report of 400 is dropped
        // and 700 replaces it.
        if (isFinishing()) {
            return;
        }

        long size = totalSize;
        if(removedSize < size) {
            return;
        }

        // From here the text always uses the mc_memory_result format, even when recommendations
        // are on; the running count animation keeps its original target.
        totalSize = (int) removedSize;
        boostedSizeText.setText(getString(R.string.mc_memory_result, MCSize.getFormattedSize(totalSize)));
    }

    @Override
    public @LayoutRes
    int getLayoutResId() {
        return R.layout.mc_activity_boost_result_recommend;
    }

    /**
     * The "processing_ad_type" extra wins when present; otherwise the value comes from
     * BoostAdConfig.
     */
    @Override
    public int getProcessingAdType() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("processing_ad_type")) {
            return BoostAdConfig.getProcessingAdType();
        }

        return intent.getIntExtra("processing_ad_type", 4);
    }

    @Override
    @Nullable
    public AdEventListener getProcessingAdListener() {
        // Each ad listener is built for the matching placement from BoostAdConfig.
        return BoostAdConfig.createAdListener(BoostAdConfig.getProcessingAdPlacement());
    }

    @Override
    @Nullable
    public AdEventListener getDoneAdListener() {
        return BoostAdConfig.createAdListener(BoostAdConfig.getDoneAdPlacement());
    }

    @Override
    public
    @Nullable
    String getProcessingNativeAdId() {
        // An id from the base class is kept; a null or empty one falls back to BoostAdConfig. The
        // other ad id getters below follow the same rule.
        String adId = super.getProcessingNativeAdId();
        if (TextUtils.isEmpty(adId)) {
            return BoostAdConfig.getProcessingNativeAdId();
        }
        return adId;
    }

    @Override
    public
    @Nullable
    String getProcessingExchangeAdId() {
        String adId = super.getProcessingExchangeAdId();
        if (TextUtils.isEmpty(adId)) {
            return BoostAdConfig.getProcessingExchangeAdId();
        }
        return adId;
    }

    @Override
    public
    @Nullable
    String getProcessingExchangeInterstitialAdId() {
        String adId = super.getProcessingExchangeInterstitialAdId();
        if (TextUtils.isEmpty(adId)) {
            return BoostAdConfig.getProcessingExchangeInterstitialAdId();
        }
        return adId;
    }

    @Override
    public
    @Nullable
    String getDoneNativeAdId() {
        String adId = super.getDoneNativeAdId();
        if (TextUtils.isEmpty(adId)) {
            return BoostAdConfig.getDoneNativeAdId();
        }
        return adId;
    }
}
