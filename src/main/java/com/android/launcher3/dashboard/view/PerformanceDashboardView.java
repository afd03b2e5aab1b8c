/*
 * Composite dashboard view that inflates its layout into itself, holds a performance gauge, a
 * battery gauge and four action buttons, and forwards taps to one optional listener. Callers push
 * state in through the setters: setPerformanceInfo feeds a BoostResult's score and health flag to
 * the performance gauge, and setBatteryLevel drives the battery gauge. Each click looks the
 * listener up when the tap happens, so it can be set at any time after construction. With no
 * listener set, taps do nothing. Gauge taps also log an analytics event, while button taps do not.
 */
package com.android.launcher3.dashboard.view;

import com.ixvonix.lib.EventTracker;

import androidx.annotation.NonNull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BoostResult;
import com.ixvonix.lib.DegreeView;

public class PerformanceDashboardView extends ConstraintLayout {
    public DegreeView performanceDegreeView;
    public DegreeView batteryDegreeView;

    public TextView boostButton;
    public TextView junkCleanerButton;
    public TextView batteryButton;
    public TextView cpuCoolerButton;

    /**
     * Null until setPerformanceDashboardListener is called; every click handler checks it before
     * calling through.
     */
    public PerformanceDashboardListener performanceDashboardListener;

    public PerformanceDashboardView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, so every
        // construction path runs initViews.
        this(context, null);
    }

    public PerformanceDashboardView(final Context c, AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        // Children are found here, so the gauges and buttons exist before any setter can be
        // called.
        initViews(c);
    }

    public void setBatteryLevel(int level) {
        batteryDegreeView.setDegree(level);
        // Normal only strictly above 50: a level of 50 shows as not normal, 51 as normal.
        batteryDegreeView.setIsNormal(level > 50);
    }

    public void setIsPerformanceNormal(boolean isPerformanceNormal) {
        performanceDegreeView.setIsNormal(isPerformanceNormal);
    }

    public void setPerformanceDashboardListener(PerformanceDashboardListener performanceDashboardListener) {
        this.performanceDashboardListener = performanceDashboardListener;
    }

    public void setPerformanceDegree(float degree) {
        performanceDegreeView.setDegree(degree);
    }

    public void setPerformanceInfo(@NonNull BoostResult boostResult) {
        // Both gauge properties come from one BoostResult, so the score and the healthy state stay
        // in step.
        setPerformanceDegree(boostResult.getPerformance());
        setIsPerformanceNormal(boostResult.isHealthy());
    }

    public PerformanceDashboardView(final Context c, AttributeSet attrs) {
        // A defStyleAttr of 0 applies no default style attribute.
        this(c, attrs, 0);
    }

    private void initViews(final Context c) {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's children directly to this ConstraintLayout, which is
        // why findViewById on this works next.
        inflater.inflate(R.layout.layout_performance_dashboard, this, true);
        performanceDegreeView = findViewById(R.id.performance_degree);
        performanceDegreeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged only when a listener exists, so taps before a listener is
                // set are neither handled nor counted.
                if (getListener(PerformanceDashboardView.this) != null) {
                    getListener(PerformanceDashboardView.this).onBoostRequested();
                    EventTracker.logEvent(
                       c,
                        "performance_dashboard",
                        "ram_used",
                        "click",
                        null);
                }
            }
        });
        batteryDegreeView = findViewById(R.id.battery_degree);
        batteryDegreeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(PerformanceDashboardView.this) != null) {
                    // The battery gauge and batteryButton share onBatteryRequested; only the gauge
                    // tap logs "battery_life".
                    getListener(PerformanceDashboardView.this).onBatteryRequested();
                    EventTracker.logEvent(
                        c,
                        "performance_dashboard",
                        "battery_life",
                        "click",
                        null);
                }
            }
        });

        boostButton = findViewById(R.id.btn_trigger_boost);
        boostButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(PerformanceDashboardView.this) != null) {
                    // Triggers the same callback as the performance gauge, but logs no event.
                    getListener(PerformanceDashboardView.this).onBoostRequested();
                }
            }
        });

        junkCleanerButton = findViewById(R.id.btn_trigger_junk_cleaner);
        junkCleanerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(PerformanceDashboardView.this) != null) {
                    getListener(PerformanceDashboardView.this).onJunkCleanRequested();
                }
            }
        });

        batteryButton = findViewById(R.id.btn_trigger_battery);
        batteryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(PerformanceDashboardView.this) != null) {
                    getListener(PerformanceDashboardView.this).onBatteryRequested();
                }
            }
        });

        cpuCoolerButton = findViewById(R.id.btn_trigger_cpu_cooler);
        cpuCoolerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(PerformanceDashboardView.this) != null) {
                    getListener(PerformanceDashboardView.this).onCpuCoolRequested();
                }
            }
        });

    }

    /**
     * Static accessor used by the anonymous click handlers to read the current listener from the
     * view.
     */
    public static PerformanceDashboardListener getListener(PerformanceDashboardView view) {
        return view.performanceDashboardListener;
    }

    /**
     * Implemented by the host; boost and battery are reachable from both a gauge and a button,
     * junk clean and CPU cool from a button only.
     */
    public interface PerformanceDashboardListener {
        void onBoostRequested();

        void onBatteryRequested();

        void onJunkCleanRequested();

        void onCpuCoolRequested();
    }
}
