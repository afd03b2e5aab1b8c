/*
 * Runs a CPU cooling screen: it shows the current temperature under a looping scan animation, has
 * a bound boost service scan apps, and lists the apps picked for cooling. Service callbacks arrive
 * on binder threads and are reposted as messages through messageHandler, so the UI methods run on
 * the thread that built the activity. The list appears only once the scan result has arrived and a
 * 5 second timer has run, in either order. Tapping the cooler button asks the service to kill the
 * listed apps. A start or finish report from the service animates the visible rows in a stagger
 * and then opens the result screen.
 */
package com.obtetix.lib.mc.activities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.AnalyticsEvents;
import com.ixvonix.lib.AnimationUtils2;
import com.ixvonix.lib.AppUtils;
import com.ixvonix.lib.ScanItemDecoration;
import com.ixvonix.lib.AppsListAdapter;
import com.ixvonix.lib.BaseActivity2;
import com.ixvonix.lib.BaseToolbarActivity;
import androidx.core.content.ContextCompat;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.Prefs2;
import com.ixvonix.lib.R;
import com.ixvonix.lib.StatusBarUtils;
import com.obtetix.lib.mc.models.MCAppsListItem;
import com.obtetix.lib.mc.services.IMCBoostService;
import com.obtetix.lib.mc.services.IMCBoostServiceCallback;
import com.obtetix.lib.mc.services.MCBoostService;
import com.obtetix.lib.mc.views.MCCustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

@BaseToolbarActivity.PageName("page_cooler")
public class MCCoolerActivity extends BaseToolbarActivity implements MCBoostService.BoostListener {
    /**
     * Each service callback posts one of these codes. Both MSG_ANIMATE_ITEMS and
     * MSG_ANIMATE_ITEMS_LATE lead to onScanStarted.
     */
    private static final int MSG_ANIMATE_ITEMS = 100;
    private static final int MSG_UPDATE_PROGRESS = 101;
    private static final int MSG_APPS_READY = 102;
    private static final int MSG_ANIMATE_ITEMS_LATE = 103;
    private static final int MSG_SCAN_PROGRESS = 104;
    private static final int MSG_FINISHED = 105;
    /**
     * Set once in onCreate and written to DeviceMetrics just before the result screen opens.
     */
    private float temperatureDrop;
    private View topContainer;
    private View thermometerView;
    private View cpuScanView;
    private View temperatureContainer;
    private TextView temperatureText;
    private TextView cpuStateText;
    private View cpuHintText;
    private RecyclerView appsRecycler;
    private View coolerView;
    private AppsListAdapter appsAdapter;
    private MCCustomLinearLayoutManager layoutManager;
    /**
     * Stays null until onScanCompleted runs, and is null again if selectAppsToCool fails. It feeds
     * both the adapter and the kill request.
     */
    private List<MCAppsListItem> cooledApps;
    /**
     * Cap used only when padding the list with installed apps. The first filtering pass in
     * selectAppsToCool can exceed it.
     */
    private final int maxAppCount = 7;
    /**
     * Holds the later rows' animators, so the first row's end listener can force them to finish.
     */
    private final List<Animator> animators = new ArrayList<>();
    /**
     * Set by the 5 second timer. It tells onScanCompleted whether it may show results at once or
     * must wait for the timer.
     */
    private boolean delayElapsed;
    /**
     * Kept so onDestroy can cancel the infinitely repeating scan animation.
     */
    private ObjectAnimator scanAnimator;

    private IMCBoostService boostService;
    /**
     * Guards startScan so a reconnect only re-registers the callback and does not start a second
     * scan.
     */
    private boolean callbackRegistered = false;

    /**
     * Used only for the 5 second reveal timer, so onDestroy can clear it without touching
     * messageHandler.
     */
    private Handler delayHandler = new Handler();

    /**
     * Passed unchanged to startScan when the service first connects.
     */
    public  boolean autoStart = false;

    /**
     * Built with no Looper, so it handles messages on the thread that created the activity. This
     * is what moves binder-thread callbacks onto the UI thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_APPS_READY:
                    if (msg.obj != null && msg.obj instanceof List) {
                        onScanCompleted(MCCoolerActivity.this, (List<MCAppsListItem>) msg.obj);
                    }
                    break;
                case MSG_ANIMATE_ITEMS:
                case MSG_ANIMATE_ITEMS_LATE:
                    onScanStarted(MCCoolerActivity.this);
                    break;
                case MSG_UPDATE_PROGRESS:
                    if (msg.obj != null && msg.obj instanceof MCAppsListItem) {
                        onItemScanned(MCCoolerActivity.this, msg.arg1, msg.arg2, (MCAppsListItem) msg.obj);
                    }
                    break;
                case MSG_SCAN_PROGRESS:
                    onProgress(msg.arg1, msg.arg2);
                    break;
                case MSG_FINISHED:
                    // Only onSizeReported posts this code, always with a boxed Long, so the
                    // unboxing here gets a value.
                    onBoostCompleted(MCCoolerActivity.this, (Long)msg.obj);
                    break;
            }
        }
    };

    /**
     * Every method here only posts a message. No view is touched from the binder thread.
     */
    private IMCBoostServiceCallback.Stub serviceCallback = new IMCBoostServiceCallback.Stub() {
        @Override
        public void onBoostStarted() throws RemoteException {
            messageHandler.sendEmptyMessage(MSG_ANIMATE_ITEMS);
        }

        @Override
        public void onBoostFinished() throws RemoteException {
            messageHandler.sendEmptyMessage(MSG_ANIMATE_ITEMS_LATE);
        }

        @Override
        public void onItemProcessed(int processed, int count, MCAppsListItem item) throws RemoteException {
            Message msg = messageHandler.obtainMessage(MSG_UPDATE_PROGRESS, processed, count, item);
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onAppsLoaded(List<MCAppsListItem> apps) throws RemoteException {
            // Drops any row updates still queued, so a stale progress colour cannot land after the
            // final list.
            messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
            Message msg = messageHandler.obtainMessage(MSG_APPS_READY, 0, 0, apps);
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onMemoryChanged(long value, long max) throws RemoteException {
            // Both longs are narrowed to int to fit arg1 and arg2. Values above Integer.MAX_VALUE
            // wrap.
            Message msg = messageHandler.obtainMessage(MSG_SCAN_PROGRESS, (int)value, (int)max);
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onSizeReported(long size) throws RemoteException {
            // Pending memory updates are discarded, so onProgress is not called after the finish
            // message already queued.
            messageHandler.removeMessages(MSG_SCAN_PROGRESS);
            Message msg = messageHandler.obtainMessage(MSG_FINISHED,0,0,new Long(size));
           messageHandler.sendMessage(msg);
        }
    };

    /**
     * Moves the scan bar from half its height above its start up past the thermometer. With a 40
     * px bar and a 200 px thermometer it sweeps from -20 to -248 px. It then reverses every 1000
     * ms, without end, so it needs real heights from layout.
     */
    private void startScanAnimation() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(cpuScanView, "translationY",
                -cpuScanView.getHeight() * 0.5f,
                -(thermometerView.getHeight() + cpuScanView.getHeight() * 1.2f));

        anim.setDuration(1000);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        scanAnimator = anim;
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout.
     */
    private void bindViews() {
        topContainer = findViewById(R.id.topContainer);
        thermometerView = findViewById(R.id.thermometerIV);
        cpuScanView = findViewById(R.id.cpuScanIV);
        temperatureContainer = findViewById(R.id.cupTemperatureContainer);
        temperatureText = (TextView) findViewById(R.id.cupTemperatureTV);
        cpuStateText = (TextView) findViewById(R.id.cpuStateTV);
        cpuHintText = (TextView) findViewById(R.id.cpuHintTV);
        appsRecycler = (RecyclerView) findViewById(R.id.appsRV);
        coolerView = findViewById(R.id.coolerIV);
    }

    /**
     * Builds the launch intent through the base class builder rather than a plain explicit Intent.
     */
    public static Intent createIntent(@NonNull Context context) {
        return new BaseToolbarActivity.ActivityIntentBuilder(MCCoolerActivity.class).createLaunchIntent(context);
    }

    /**
     * Expects items sorted by descending memory. It keeps non-empty, non-system packages other
     * than this app, then pads the result with installed user apps up to maxAppCount. It returns
     * null if the padding lookup throws.
     */
    private List<MCAppsListItem> selectAppsToCool(List<MCAppsListItem> apps) {
        List<MCAppsListItem> result = new ArrayList<>();
        for (MCAppsListItem app : apps) {
            if (!TextUtils.isEmpty(app.getPackageName())
                    && !app.getPackageName().equals(this.getPackageName())
                    && !AppUtils.isSystemApp(this, app.getPackageName())) {
                // Inserting at the front reverses the order. Input sizes 30, 20, 10 end up as 10,
                // 20, 30.
                result.add(0, app);
                String sizeText = "size"+app.getMemorySize();
            }
        }

        // Padding runs only when the filtered scan gave fewer than seven apps. Each added app is
        // appended after the scanned ones.
        if (result.size() < maxAppCount) {
            try {
                List<MCAppsListItem> allApps = AppUtils.getInstalledUserApps(this);
                if (allApps != null && allApps.size() > 0) {
                    for (MCAppsListItem app : allApps) {
                        boolean skip = false;
                        for (MCAppsListItem other : result) {
                            // A package is skipped only when its non-empty name matches an app
                            // already chosen. An entry with an empty name is never treated as a
                            // duplicate.
                            if (!TextUtils.isEmpty(app.getPackageName())
                                    && app.getPackageName().equals(other.getPackageName())) {
                                skip = true;
                                break;
                            }
                        }
                        if (!skip) {
                            result.add(app);
                        }

                        if (result.size() >= maxAppCount) {
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
                // A null result leaves cooledApps null, which the timer's size check treats as
                // nothing to show.
                return null;
            }
        }
        return result;
    }

    /**
     * The drop must be stored before navigating, because the result screen can read it only from
     * DeviceMetrics.
     */
    private void openResultScreen() {
        DeviceMetrics.setLastTemperatureDrop(temperatureDrop);
        super.navigateTo(MCCoolerResultActivity.class);
    }

    /**
     * Fills the base class fields serviceClass and serviceConnection. onCreate calls this before
     * scheduleServiceBinding.
     */
    private void initServiceConnection() {
        serviceClass = MCBoostService.class;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                boostService = IMCBoostService.Stub.asInterface(iBinder);
                if (boostService != null) {
                    try {
                        boostService.setCallback(serviceCallback);
                    } catch (RemoteException e) {
                    }
                    // The callback is set on every connect, but the scan starts only on the first
                    // one. The flag is set even if startScan throws.
                    if(callbackRegistered == false) {
                        try {
                            boostService.startScan(autoStart);
                        } catch (RemoteException e) {
                        }
                         callbackRegistered = true;
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Clears the remote callback and drops the proxy, so rebindService and the cooler
                // click see no service.
                if (boostService != null) {
                    try {
                        boostService.setCallback(null);
                    } catch (RemoteException e) {
                    }
                    boostService = null;
                }
            }
        };
    }

    /**
     * The click handler runs once: it hides the button and removes itself. A click before the
     * service connects still records the time and hides the button, but kills nothing.
     */
    private void setupCoolerButton() {
        coolerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final long now = System.currentTimeMillis();
                // Records when cooling was last triggered, in milliseconds since the epoch.
                Prefs2.getInstance().putLong("key_latest_cooled", now);

                if (boostService != null) {
                    try {
                        boostService.killProcesses(cooledApps);
                    } catch (RemoteException e) {
                    }
                }

                coolerView.setVisibility(View.GONE);
                coolerView.setOnClickListener(null);

                AnalyticsEvents.selectContent(
                        "CATEGORY_CLICK",
                        "CLICK_JUNK_FLOAT_BUTTON",
                        null);
            }
        });
        // Starts the pulse animation on the button as soon as it becomes usable.
        AnimationUtils2.pulse(coolerView, true);
    }


    /**
     * The adapter is created with cache sizes hidden, and the custom layout manager is kept so
     * onScanStarted can lock scrolling and read visible positions.
     */
    private void setupRecycler() {
        appsAdapter = new AppsListAdapter(false);
        appsAdapter.setHideCacheSize(true);
        layoutManager = new MCCustomLinearLayoutManager(this);
        appsRecycler.setLayoutManager(layoutManager);
        appsRecycler.setAdapter(appsAdapter);
        appsRecycler.addItemDecoration(new ScanItemDecoration(this));
    }

    /**
     * Reached from onScanCompleted after the timer, or from the timer after the scan. It swaps the
     * scanning header for the list and attaches the one-shot cooler button.
     */
    private void showResults() {
        topContainer.setVisibility(View.GONE);
        temperatureContainer.setVisibility(View.VISIBLE);
        cpuHintText.setVisibility(View.VISIBLE);
        appsRecycler.setVisibility(View.VISIBLE);
        coolerView.setVisibility(View.VISIBLE);

        setupCoolerButton();
        appsAdapter.setItems(cooledApps);
        appsRecycler.scheduleLayoutAnimation();
    }


    /**
     * Binds again only while a service proxy is held. It goes through the application context with
     * BIND_AUTO_CREATE.
     */
    public void rebindService() {
        if (boostService != null) {
            getApplication().bindService(new Intent(this, MCBoostService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }



    /**
     * Left empty. The service's start report comes in through messageHandler as onScanStarted
     * instead.
     */
    @Override
    public void onBoostStarted(Context context) {

    }

    @Override
    public void onItemScanned(Context context, int index, int total, MCAppsListItem item) {
        // The ratio is computed in float, so a zero total yields Infinity or NaN rather than an
        // exception. Index 3 of 12 passes 0.25 to both colour blends.
        float progress = (float) index * 1.0f / (float) total;
        int topColor = DeviceUtils.blendColors(progress,
                ContextCompat.getColor(this, R.color.mc_scan_start_top),
                ContextCompat.getColor(this, R.color.mc_scan_end_top));

        int bottomColor = DeviceUtils.blendColors(progress,
                ContextCompat.getColor(this, R.color.mc_scan_start_bottom),
                ContextCompat.getColor(this, R.color.mc_scan_end_bottom));

        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{topColor, bottomColor});

        // The status bar takes the top colour, so it matches the top edge of the header gradient.
        StatusBarUtils.setStatusBarColor(this, topColor);
        topContainer.setBackgroundDrawable(drawable);
    }

    @Override
    public void onScanCompleted(Context context, List<MCAppsListItem> items) {
        // Sorts by memory, largest first: sizes 10, 30, 20 become 30, 20, 10. A null entry
        // compares equal to anything.
        Collections.sort(items, new Comparator<MCAppsListItem>() {
            @Override
            public int compare(MCAppsListItem left, MCAppsListItem right) {
                if (left == null || right == null) {
                    return 0;
                }
                if (right.getMemorySize() < left.getMemorySize()) {
                    return -1;
                }
                if (right.getMemorySize() == left.getMemorySize()) {
                    return 0;
                }
                return 1;
            }
        });
        cooledApps = selectAppsToCool(items);
        // Before the timer runs, the list is only stored and the timer shows it later.
        if (delayElapsed) {
            showResults();
        }

    }

    @Override
    public void onScanStarted(Context context) {
        // Scrolling is locked first, so the visible range read next stays the same while the rows
        // animate.
        layoutManager.lockScroll();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Five visible rows at positions 2 to 6 give a total of 5, the divisor for each row's
        // start delay.
        int total = last - first + 1;
        int duration = 400;
        boolean listenerAdded = false;
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder holder = appsRecycler.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                // Each row is delayed by duration * (i - first) / total. With five visible rows,
                // that gives 0, 80, 160, 240 and 320 ms.
                Animator animator = AnimationUtils2.slideIn(holder.itemView,
                        duration, duration * (i - first) / total);
                if (!listenerAdded) {
                    listenerAdded = true;
                    // Only the first animated row's animator opens the result screen. Its end
                    // force-finishes the later rows, which are collected in animators for that
                    // purpose.
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // With five rows, this fires at 400 ms, while the last row would run
                            // until 720 ms. Calling end snaps the remaining rows to their final
                            // state.
                            for (Animator a : animators) {
                                a.end();
                            }
                            openResultScreen();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                } else if (i > first) {
                    // Rows whose view holder is missing get no animator and are not collected.
                    animators.add(animator);
                }
            }
        }
    }

    /**
     * Left empty. It receives the size posted with MSG_FINISHED.
     */
    @Override
    public void onBoostCompleted(Context context, long total) {

    }

    /**
     * Left empty. It receives the int-narrowed memory values from MSG_SCAN_PROGRESS.
     */
    @Override
    public void onProgress(long value, long max) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The window background is set before the layout is inflated, so the first frame already
        // uses the white colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.mc_white)));
        setContentView(R.layout.mc_activity_cooler);

        // The service connection must exist before scheduleServiceBinding, and the views before
        // setupRecycler.
        initServiceConnection();
        bindViews();
        setupRecycler();


        //startscan动画延迟启动，等所有组件显示之后
        cpuScanView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes do not start extra
                // infinite animators.
                cpuScanView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startScanAnimation();
            }
        });

        Random r = new Random();
        // The field keeps this random multiplier, and openResultScreen passes it on as the
        // temperature drop. The local below holds the measured reading that is shown here.
        this.temperatureDrop = DeviceMetrics.getRandomMultiplier(r);

        // 安全温度30度
            float temperature = DeviceMetrics.getCurrentTemperature(this.getApplicationContext());
            // The comparison is strict, so a reading of exactly 30 shows the milder message.
            if (temperature > 30) {
                cpuStateText.setText(R.string.mc_cpu_overheated);
            } else {
                cpuStateText.setText(R.string.mc_cpu_a_bit_hot);
            }

        // A missing preference reads as 0 and shows Celsius. Any other stored value shows
        // Fahrenheit, converted from the same reading.
        if (Prefs2.getInstance().getInt("key_user_selected_temperature_unit", 0) == 0){
            temperatureText.setText(getString(R.string.mc_cooled_result_centigrade, temperature));
         }else {
            temperatureText.setText(getString(R.string.mc_cooled_result_fahrenheit, DeviceUtils.celsiusToFahrenheit(temperature)));

         }
        //statusbar 颜色设置
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // SDK_INT greater than M means API 24 and up. On older versions the status bar keeps
            // its default colour here.
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.mc_scan_start_top));
        }

        // Runs after initServiceConnection has filled serviceClass and serviceConnection.
        scheduleServiceBinding();

        // Gives the scanning screen a minimum of 5000 ms on screen, whatever the scan's timing.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayElapsed = true;
                // An empty or null selection keeps the scanning header up. Only a later
                // onScanCompleted can then show results.
                if (cooledApps != null && cooledApps.size() > 0) {
                    showResults();
                }
            }
        }, 5000L);
    }

    @Override
    public  void onDestroy() {
        // Drops the pending reveal timer, so showResults cannot run on a destroyed activity. It
        // also stops the repeating scan animator.
        delayHandler.removeCallbacksAndMessages(null);
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        super.onDestroy();
    }
}
