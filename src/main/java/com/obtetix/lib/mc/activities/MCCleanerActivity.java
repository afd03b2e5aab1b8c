/*
 * Runs a junk-scan-then-clean screen backed by MCCleanerService over an AIDL binder. Once the
 * connection is bound, the activity registers serviceCallback, whose methods turn each service
 * event into a Message for serviceEventHandler, and the handler then calls the matching listener
 * method on the thread that built the activity. Scan progress tints the header and updates the
 * size and progress bar. Scan completion collapses the header, fills the list and shows the clean
 * button, and the clean-start event slides the visible rows out and opens MCResultActivity.
 * onCreate must build the connection and the views before scheduleServiceBinding and
 * setupResultList use them.
 */
package com.obtetix.lib.mc.activities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.AnalyticsAgent;
import com.ixvonix.lib.AnalyticsEvents;
import com.ixvonix.lib.AnimationUtils2;
import com.ixvonix.lib.AppContextHolder2;
import com.ixvonix.lib.AppsListAdapter;
import com.ixvonix.lib.BaseToolbarActivity;
import androidx.core.content.ContextCompat;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.ScanItemDecoration;
import com.ixvonix.lib.Prefs2;
import com.ixvonix.lib.R;
import com.ixvonix.lib.StatusBarUtils;
import com.obtetix.lib.mc.models.MCAppsListItem;
import com.obtetix.lib.mc.models.MCSize;
import com.obtetix.lib.mc.services.IMCCleanerService;
import com.obtetix.lib.mc.services.IMCCleanerServiceCallback;
import com.obtetix.lib.mc.services.MCCleanerService;
import com.obtetix.lib.mc.views.MCCustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@BaseToolbarActivity.PageName("page_cleaner")
public class MCCleanerActivity extends BaseToolbarActivity implements MCCleanerService.CleanerListener {
    public static final String TAG = "MCCleanerActivity";

    public static final int MSG_SCAN_START = 100;
    public static final int MSG_SCAN_PROGRESS = 101;
    public static final int MSG_SCAN_COMPLETE = 102;
    public static final int MSG_ANIMATE_OUT = 103;
    public static final int MSG_SIZE_CHANGED = 104;
    public static final int MSG_CLEAN_FINISHED = 105;
    public boolean scanStarted = false;
    public TextView totalSizeText;
    /**
     * Set in showScanResult and handed to DeviceMetrics by openResults; until a scan result
     * arrives it stays null.
     */
    public String formattedTotal;
    public TextView sizeSuffixText;
    public ProgressBar scanProgressBar;
    public TextView scanningAppText;
    public RecyclerView resultList;
    public View fanView;
    public View cleanButton;
    public AppsListAdapter resultAdapter;
    public MCCustomLinearLayoutManager layoutManager;
    @NonNull
    public final List<Animator> pendingAnimators = new ArrayList();
    @Nullable
    public IMCCleanerService cleanerService = null;
    public View topContainer;
    public long startTime = 0;

    // Service callbacks arrive on a binder thread; they are forwarded here to the main thread.
    public Handler serviceEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_START:
                    onScanStarted(MCCleanerActivity.this);
                    break;
                case MSG_SCAN_PROGRESS:
                    if (msg.obj != null && msg.obj instanceof MCAppsListItem) {
                        updateScanProgress(MCCleanerActivity.this, msg.arg1, msg.arg2, (MCAppsListItem) msg.obj);
                    }
                    break;
                case MSG_SCAN_COMPLETE:
                    if (msg.obj != null && msg.obj instanceof List) {
                        showScanResult(MCCleanerActivity.this, (List) msg.obj);
                    }
                    break;
                case MSG_ANIMATE_OUT:
                    animateItemsOut(MCCleanerActivity.this);
                    break;
                case MSG_SIZE_CHANGED:
                    // obj holds the size and the total, as packed in onProgressUpdated.
                    long[] sizes = (long[]) msg.obj;
                    updateTotalSize(sizes[0], sizes[1]);
                    break;
                case MSG_CLEAN_FINISHED:
                    // arg1 carries the boolean status as 1 or 0, so only 1 counts as true.
                    onCleanResult(MCCleanerActivity.this, (msg.arg1 == 1));
                    break;
            }
        }
    };
    public IMCCleanerServiceCallback.Stub serviceCallback = new IMCCleanerServiceCallback.Stub() {
        @Override
        public void onScanStarted() {
            serviceEventHandler.sendEmptyMessage(MSG_SCAN_START);
        }

        @Override
        public void onItemCleaned(int progress, int max, MCAppsListItem item) {
            Message msg = serviceEventHandler.obtainMessage(MSG_SCAN_PROGRESS, progress, max, item);
            serviceEventHandler.sendMessage(msg);
        }

        @Override
        public void onAppsScanned(List<MCAppsListItem> list) {
            // Drops progress messages still queued, so a late progress update cannot repaint the
            // scan views after the result has been handled.
            serviceEventHandler.removeMessages(MSG_SCAN_PROGRESS);
            Message msg = serviceEventHandler.obtainMessage(MSG_SCAN_COMPLETE, 0, 0, list);
            serviceEventHandler.sendMessage(msg);
        }

        @Override
        public void onCleanStarted() {
            serviceEventHandler.sendEmptyMessage(MSG_ANIMATE_OUT);
        }

        @Override
        public void onProgressUpdated(long size, long cleanedSize) {
            // Both byte counts travel in obj as a long array.
            Message msg = serviceEventHandler.obtainMessage(MSG_SIZE_CHANGED, new long[]{size, cleanedSize});
            serviceEventHandler.sendMessage(msg);
        }

        @Override
        public void onResultReported(boolean status) {
            // Queued size updates are discarded so none is handled after the finish message.
            serviceEventHandler.removeMessages(MSG_SIZE_CHANGED);
            Message msg = serviceEventHandler.obtainMessage(MSG_CLEAN_FINISHED, status ? 1 : 0, 0);
            serviceEventHandler.sendMessage(msg);
        }
    };

    private void collapseScanContainer() {
        final RelativeLayout scanningContainer = (RelativeLayout) findViewById(R.id.scanningContainer);
        RelativeLayout.LayoutParams sllp = (RelativeLayout.LayoutParams) scanningContainer.getLayoutParams();
        // Animates the container height from its current layout height down by 100 dp converted to
        // pixels; with a 600 px height and a 3x density the height goes from 600 to 300.
        ValueAnimator va = ValueAnimator.ofFloat(new float[]{(float) sllp.height, (float) (sllp.height - DeviceUtils.dpToPx(this, 100.0f))});
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                MCCleanerActivity.this.setViewHeight(scanningContainer, (int) value);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The three category rows are hidden as the collapse begins, and the total-size
                // text shrinks to fit the shorter header.
                RelativeLayout cacheLayout = (RelativeLayout) MCCleanerActivity.this.findViewById(R.id.cache_files_id);
                RelativeLayout resLayout = (RelativeLayout) MCCleanerActivity.this.findViewById(R.id.residual_files_id);
                RelativeLayout adLayout = (RelativeLayout) MCCleanerActivity.this.findViewById(R.id.ad_files_id);
                cacheLayout.setVisibility(View.GONE);
                resLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                MCCleanerActivity.this.totalSizeText.setTextSize(DeviceUtils.dpToSp(MCCleanerActivity.this, 17.0f));
            }
        });
        // 320 ms at a constant rate; each frame writes the height through setViewHeight.
        va.setDuration(320).setInterpolator(new LinearInterpolator());
        va.start();
    }

    private void initViews() {
        this.topContainer = findViewById(R.id.topContainer);
        this.totalSizeText = (TextView) findViewById(R.id.totalCacheSizeTV);
        this.scanProgressBar = (ProgressBar) findViewById(R.id.scanningPB);
        this.scanningAppText = (TextView) findViewById(R.id.scanningAppTV);
        this.resultList = (RecyclerView) findViewById(R.id.scanResultRV);
        this.fanView = findViewById(R.id.fanIV);
        this.cleanButton = findViewById(R.id.cleanFAB);
        this.sizeSuffixText = (TextView) findViewById(R.id.tv_sufix);
    }

    public static Intent createIntent(@NonNull Context context) {
        // Same as createIntentFor with no follow-up activity.
        return createIntentFor(context, null);
    }

    public static Intent createIntentFor(@NonNull Context context, @Nullable Intent nextIntent) {
        // The optional next intent is handed to the builder, which creates the launch intent for
        // this activity.
        return new BaseToolbarActivity.ActivityIntentBuilder(MCCleanerActivity.class).setNextActivity(nextIntent).createLaunchIntent(context);
    }

    private void hideFan() {
        this.fanView.setAnimation(null);
        this.fanView.setVisibility(View.GONE);
    }

    private void initServiceConnection() {
        // Both fields are inherited; onCreate sets them here before scheduleServiceBinding runs.
        this.serviceClass = MCCleanerService.class;
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(@Nullable ComponentName name, @Nullable IBinder service) {
                // A null binder leaves cleanerService unset, so no callback is registered and no
                // scan starts.
                if (service == null) {
                    return;
                }
                MCCleanerActivity.this.cleanerService = IMCCleanerService.Stub.asInterface(service);
                if (MCCleanerActivity.this.cleanerService != null) {
                    try {
                        // The callback is registered before startCleaning, so events the service
                        // emits once work begins have a receiver; a RemoteException at either step
                        // is ignored.
                        MCCleanerActivity.this.cleanerService.registerCallback(MCCleanerActivity.this.serviceCallback);
                        if (!MCCleanerActivity.this.scanStarted) {
                            MCCleanerActivity.this.cleanerService.startCleaning();
                        }
                    } catch (RemoteException e) {
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Nothing is unregistered when no service was ever attached.
                if (MCCleanerActivity.this.cleanerService == null) {
                    return;
                }
                if (MCCleanerActivity.this.cleanerService != null) {
                    try {
                        // Passing null clears the registered callback on the service side before
                        // the reference is dropped.
                        MCCleanerActivity.this.cleanerService.registerCallback(null);
                    } catch (RemoteException e) {
                    }
                }
                MCCleanerActivity.this.cleanerService = null;
            }
        };
    }

    private void setupCleanButton() {
        this.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button first scales out over 200 ms, and only when that animation ends is
                // the clean time stored, the service told to pause and the button removed.
                AnimationUtils2.scaleOutWithDuration(MCCleanerActivity.this.cleanButton, 200, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Stores the current time in milliseconds under key_latest_cleaned.
                        Prefs2.getInstance().putLong("key_latest_cleaned", System.currentTimeMillis());
                        if (MCCleanerActivity.this.cleanerService != null) {
                            try {
                                MCCleanerActivity.this.cleanerService.pauseCleaning();
                            } catch (RemoteException e) {
                            }
                        }
                        MCCleanerActivity.this.cleanButton.setVisibility(View.GONE);
                        // Removing the listener keeps a second tap from repeating the sequence.
                        MCCleanerActivity.this.cleanButton.setOnClickListener(null);
                        AnalyticsEvents.selectContent("CATEGORY_CLICK", "CLICK_JUNK_FLOAT_BUTTON", null);
                    }
                });
            }
        });
    }

    private void setupResultList() {
        this.resultAdapter = new AppsListAdapter(false);
        // Kept in a field because animateItemsOut needs it to lock scrolling and read the visible
        // range.
        this.layoutManager = new MCCustomLinearLayoutManager(this);
        this.resultList.setLayoutManager(this.layoutManager);
        this.resultList.setAdapter(this.resultAdapter);
        this.resultList.addItemDecoration(new ScanItemDecoration(this));
    }

    private void startFanAnimation() {
        this.fanView.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.mc_rotate_sweeper);
        // The rotation is both attached and started; hideFan later clears it by attaching null.
        this.fanView.setAnimation(a);
        this.fanView.startAnimation(a);
    }

    public void openResults() {
        // Publishes the formatted junk size through DeviceMetrics before switching to the results
        // page.
        DeviceMetrics.setLastJunkSizeText(this.formattedTotal);
        super.navigateTo(MCResultActivity.class);
    }

    public void setViewHeight(View view, int height) {
        // Reuses the view's existing LayoutParams and reassigns them so the new height triggers a
        // layout pass.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void updateTotalSize(long size, long totalSize) {
        // Shows the difference of the two counts; with size 300000 and totalSize 1000000 the text
        // is the formatted 700000.
        this.totalSizeText.setText(MCSize.getFormattedSize(totalSize - size));
    }

    @Override
    public void onScanStarted(Context context) {
        startFanAnimation();
    }

    @Override
    public void updateScanProgress(Context context, int progress, int totalApps, MCAppsListItem app) {
        // Fraction of apps processed, for example 25 of 100 gives 0.25, used to blend from the
        // start colors toward the end colors.
        float scale = (((float) progress) * 1.0f) / ((float) totalApps);
        // Top and bottom colors are blended separately; the top one also tints the status bar so
        // it matches the header gradient.
        int color = DeviceUtils.blendColors(scale, ContextCompat.getColor(this, R.color.mc_scan_start_top), ContextCompat.getColor(this, R.color.mc_scan_end_top));
        int bottomColor = DeviceUtils.blendColors(scale, ContextCompat.getColor(this, R.color.mc_scan_start_bottom), ContextCompat.getColor(this, R.color.mc_scan_end_bottom));
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, bottomColor});
        StatusBarUtils.setStatusBarColor(this, color);
        this.topContainer.setBackgroundDrawable(gradientDrawable);
        MCSize result = null;
        try {
            // The displayed size comes from the service's cleaned-byte count, not from the
            // message; if the call throws, result stays null and the old text remains.
            result = MCSize.getSize(this.cleanerService.getCleanedBytes());
        } catch (RemoteException e) {
            // Keeps the size shown before.
        }
        if (result != null) {
            this.totalSizeText.setText(result.value);
            this.sizeSuffixText.setText(result.unit);
        }
        if (app != null) {
            // Puts the app's name into the scanning label, or an empty name when no item came with
            // the update.
            this.scanningAppText.setText(getString(R.string.mc_scanning, new Object[]{app.getApplicationName()}));
        } else {
            this.scanningAppText.setText(getString(R.string.mc_scanning, new Object[]{""}));
        }
        // Integer percent that truncates, so 1 of 3 gives 33; totalApps must be non-zero because
        // this divides integers by it.
        this.scanProgressBar.setProgress((progress * 100) / totalApps);
    }

    @Override
    public void showScanResult(Context context, List<MCAppsListItem> result) {
        // Starts the header collapse and stops the fan before the scan-only views are hidden.
        collapseScanContainer();
        hideFan();
        this.scanProgressBar.setVisibility(View.GONE);
        this.scanningAppText.setVisibility(View.GONE);
        // The clean button fades in and gets its click handler only now, so it cannot be pressed
        // during the scan.
        Animation a = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        this.cleanButton.setAnimation(a);
        a.start();
        this.cleanButton.setVisibility(View.VISIBLE);
        setupCleanButton();
        // Both the stored text and the shown value and unit come from DeviceMetrics' junk size,
        // not from the result list.
        this.formattedTotal = MCSize.getFormattedSize(DeviceMetrics.getJunkSize(getApplicationContext()));
        MCSize size = MCSize.getSize(DeviceMetrics.getJunkSize(getApplicationContext()));
        this.totalSizeText.setText(size.value);
        this.sizeSuffixText.setText(size.unit);
        // The list is filled and then asked to run its layout animation on the new rows.
        this.resultAdapter.setItems(result);
        this.resultList.scheduleLayoutAnimation();
    }

    @Override
    public void animateItemsOut(final Context context) {
        int i;
        // Scrolling is locked first so the visible range read next stays valid while rows animate.
        this.layoutManager.lockScroll();
        int firstItem = this.layoutManager.findFirstVisibleItemPosition();
        int lastItem = this.layoutManager.findLastVisibleItemPosition();
        // Count of rows in the visible range; it divides each row's offset to spread the start
        // delays over 400 ms.
        int totalItems = (lastItem - firstItem) + 1;
        boolean endListenerAdded = false;
        for (i = firstItem; i <= lastItem; i++) {
            RecyclerView.ViewHolder h = this.resultList.findViewHolderForAdapterPosition(i);
            if (h != null) {
                // The delay grows with the row's place among the visible rows: with five visible
                // rows the delays are 0, 80, 160, 240 and 320 ms.
                Animator a = AnimationUtils2.slideIn(h.itemView, 400, ((400 * (i - firstItem)) / 1) / totalItems);
                // Only the first row that has a view holder gets the end listener; later rows go
                // into pendingAnimators.
                if (!endListenerAdded) {
                    endListenerAdded = true;
                    // The first animated row's animation finishes the rest and opens the results page.
                    a.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Ends every remaining animator at once, jumping its row to its final
                            // state before the page changes.
                            for (Animator animator : MCCleanerActivity.this.pendingAnimators) {
                                animator.end();
                            }
                            MCCleanerActivity.this.openResults();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                } else if (i > firstItem) {
                    this.pendingAnimators.add(a);
                }
            }
        }
        // When no visible row has a view holder, for example an empty list, the results page opens
        // without any animation.
        if (!endListenerAdded) {
            openResults();
        }
    }

    @Override
    public void onCleanResult(Context context, boolean result) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white window background before the layout is inflated.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mc_white)));
        setContentView(R.layout.mc_activity_cleaner);
        // Order matters: the connection and views must exist before the list is configured and
        // binding is scheduled.
        initServiceConnection();
        initViews();
        setupResultList();
        scheduleServiceBinding();
        // Logs an extra analytics event only when the launch intent names the notification clean
        // toggle.
        if ("NOTIFICATION_CLEAN_TOGGLE_CLICK".equals(getIntent().getStringExtra("NOTIFICATION_NAME"))) {
            AnalyticsEvents.selectContent("CATEGORY_CLICK", "boost", "NOTIFICATION_CLEAN_TOGGLE_CLICK");
        }
    }

    @Override
    public void onDestroy() {
        // Removes a binding still waiting on the main handler, so it cannot run after the activity
        // is destroyed.
        AppContextHolder2.getMainHandler().removeCallbacks(this.bindServiceRunnable);
        if (this.cleanerService != null) {
            try {
                // Asks the service to stop if one is bound; a RemoteException is ignored so
                // destruction continues.
                this.cleanerService.stopCleaning();
            } catch (RemoteException e) {
            }
        }
        // Records the time this screen was left under key_latest_scanned.
        Prefs2.getInstance().putLong("key_latest_scanned", System.currentTimeMillis());
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks when the screen became visible; onStop uses it to measure display time.
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the elapsed milliseconds as the display_time string of a pause event for this
        // page.
        if (this.startTime > 0) {
            long duration = System.currentTimeMillis() - this.startTime;
            Bundle bundle = new Bundle();
            bundle.putString("display_time", Long.toString(duration));
            AnalyticsAgent.reportRealTimeEvent(this, getPage(), "", "pause", bundle);
        }
    }
}
