package com.obtetix.lib.cw.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.obtetix.lib.cw.CWApp;
import com.obtetix.lib.cw.CWConfig;
import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.ads.CWAdController;
import com.obtetix.lib.cw.ativities.CWBatteryOptimizeActivity;
import com.obtetix.lib.cw.ativities.CWSettingsActivity;
import com.obtetix.lib.cw.constant.CWAdConstants;
import com.obtetix.lib.cw.manager.CWAdManager;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;
import com.obtetix.lib.cw.tracker.CWTracker;
import com.obtetix.lib.memory.AllocateMem;

import java.util.Random;

/**
 * Popup whose layout, icon, texts, button label and ad slot all depend on mType. The type is fixed
 * at construction and child views are looked up once, so showing another type needs a new
 * instance.
 */
public class CWGuideWindow extends FrameLayout {
    public static final int TYPE_COOLER = 0;
    public static final int TYPE_BOOSTER = 1;
    public static final int TYPE_CLEANER = 2;
    public static final int TYPE_INSTALL = 3;
    public static final int TYPE_BATTERY_LOW = 4;
    public static final int TYPE_BATTER_FULL = 5;
    public static final int TYPE_POWER_DISCONNECTED = 6;
    public static final int TYPE_INSUFFICIENT_MEMORY_CAPACITY = 7;
    public static final int TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING = 8;
    public static final int TYPE_UNINSTALL_APP = 9;
    public static final int TYPE_UNINSTALL_APP_FINISH_CLEANING = 10;
    public static final int TYPE_BOOST_COMPLETE = 11;
    public static final int TYPE_UNINSTALL_APP_LAUNCHER_STYLE = 12;
    /**
     * No constant uses 13. getTypeNameByType maps any value without a case to "UNKNOW".
     */
    public static final int TYPE_BATTERY_LOW_LAUNCHER_STYLE = 14;
    public static final int TYPE_CLEAN_LAUNCHER_STYLE = 15;

    public @NonNull Context mContext;
    public final int mType;
    public @NonNull String mTypeName;

    @Nullable
    public CWFlashButton mTryBtn;
    @Nullable
    public TextView mTitleTV;
    @Nullable
    public TextView mContentTV;

    public CWGuideWindow(Context context) {
        this(context, TYPE_CLEANER);
    }

    public CWGuideWindow(@NonNull Context context, int type) {
        super(context);

        mContext = context;
        mType = type;
        mTypeName = getTypeNameByType(mType);

        // Must run before initViews and initListeners, because both find children by id in the
        // inflated layout.
        inflate(context);

        initViews(type);

        initListeners();
    }

    public static final boolean isInsufficientMemAdType(final int type) {
        return type == TYPE_INSUFFICIENT_MEMORY_CAPACITY;
    }

    public static final boolean isUninstallAppAdType(final int type) {
        return type == TYPE_UNINSTALL_APP;
    }

    public static final boolean isInsufficientMemAdTypeFinishCleaning(final int type) {
        return type == TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING;
    }

    public static final boolean isUninstallAppAdTypeFinishCleaning(final int type) {
        return type == TYPE_UNINSTALL_APP_FINISH_CLEANING;
    }

    public static final boolean isBoostCompleteType(final int type) {
        return type == TYPE_BOOST_COMPLETE;
    }

    /**
     * Returns -1 when no background applies, and initViews applies only values above 0.
     * TYPE_BOOST_COMPLETE also gets -1 when the configured style is neither NORMAL nor THUMB_UP.
     */
    @DrawableRes
    private int getTopContainerBgResId(final int type) {
        switch (type) {
            case TYPE_UNINSTALL_APP:
            case TYPE_UNINSTALL_APP_LAUNCHER_STYLE:
                return R.drawable.cw_uninstall_app;
            case TYPE_INSUFFICIENT_MEMORY_CAPACITY:
            case TYPE_CLEAN_LAUNCHER_STYLE:
                return R.drawable.cw_insufficient_memory;
            case TYPE_UNINSTALL_APP_FINISH_CLEANING: case TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING:
                return R.drawable.cw_top_corner_green;
            case TYPE_POWER_DISCONNECTED:
                return R.drawable.cw_battery_full;
            case TYPE_BATTERY_LOW: case TYPE_BATTER_FULL: case TYPE_BATTERY_LOW_LAUNCHER_STYLE:
                return R.drawable.cw_battery_low;
            case TYPE_BOOST_COMPLETE:
                if (CWConfig.getCWGuideWindowBoostCompleteStyle() == CWConfig.CWGuideWindowBoostCompleteStyle.NORMAL) {
                    return R.drawable.cw_top_corner_green;
                } else if (CWConfig.getCWGuideWindowBoostCompleteStyle() == CWConfig.CWGuideWindowBoostCompleteStyle.THUMB_UP) {
                    return R.drawable.ic_thumb_up;
                }
                break;
        }
        return -1;
    }

    /**
     * Returns null for types with no body text here (cooler, booster, cleaner, install,
     * finish-cleaning, boost complete). For those types the layout's own text is left in place.
     */
    @Nullable
    private Spannable getContentTvText(final int type) {
        Spannable spannable = null;
        switch (type) {
            case TYPE_INSUFFICIENT_MEMORY_CAPACITY: case TYPE_CLEAN_LAUNCHER_STYLE:
                spannable = new SpannableString(Html.fromHtml(mContext.getString(R.string.insufficient_memory)));
                break;
            case TYPE_BATTERY_LOW:
                spannable = new SpannableString(mContext.getString(R.string.battery_low));
                break;
            case TYPE_BATTERY_LOW_LAUNCHER_STYLE:
                spannable = new SpannableString(mContext.getString(R.string.cw_battery_low_launcher_style_msg));
                break;
            case TYPE_BATTER_FULL:
                spannable = new SpannableString(mContext.getString(R.string.battery_full));
                break;
            case TYPE_POWER_DISCONNECTED:
                spannable = new SpannableString(mContext.getString(R.string.power_disconnected));
                break;
            case TYPE_UNINSTALL_APP: case TYPE_UNINSTALL_APP_LAUNCHER_STYLE:
                // nextInt(128) gives 0..127, and this raises it to at least 10, so the shown count
                // is 10..127. The seed is the current time, so windows built in the same
                // millisecond show the same number.
                int cleanedCount = new Random(System.currentTimeMillis()).nextInt(128);
                if (cleanedCount < 10) {
                    cleanedCount = 10;
                }
                spannable = new SpannableString(Html.fromHtml(mContext.getString(R.string.uninstall_app_msg_postfix, cleanedCount)));
                break;
        }
        return spannable;
    }

    /**
     * Types without a case get the "optimize" label, so this never returns null.
     */
    @NonNull
    private String getTryBtnText(final int type) {
        String text = null;
        switch (type) {
            case TYPE_INSUFFICIENT_MEMORY_CAPACITY:
            case TYPE_UNINSTALL_APP:
            case TYPE_UNINSTALL_APP_LAUNCHER_STYLE:
            case TYPE_CLEAN_LAUNCHER_STYLE:
                text = mContext.getString(R.string.clean_now);
                break;
            default:
                text = mContext.getString(R.string.optimize);
                break;

        }
        return text;
    }

    private void inflate(@NonNull Context context) {
        // The two finish-cleaning types and boost complete share the result layouts. The
        // configured style picks the variant, and it must agree with the style checks in
        // getTopContainerBgResId and the count text in initViews.
        if (isInsufficientMemAdTypeFinishCleaning(mType) || isUninstallAppAdTypeFinishCleaning(mType) || isBoostCompleteType(mType)) {
            if (CWConfig.getCWGuideWindowBoostCompleteStyle() == CWConfig.CWGuideWindowBoostCompleteStyle.NORMAL) {
                LayoutInflater.from(context).inflate(R.layout.cw_layout_guide_insufficient_mem_finish_cleaning_window, this);
            } else if (CWConfig.getCWGuideWindowBoostCompleteStyle() == CWConfig.CWGuideWindowBoostCompleteStyle.THUMB_UP) {
                LayoutInflater.from(context).inflate(R.layout.cw_layout_guide_insufficient_mem_finish_cleaning_window_thumb_up, this);
            }
        } else {
            LayoutInflater.from(context).inflate(R.layout.cw_layout_guide_window, this);
        }
    }

    private void initViews(int type) {
        ViewGroup topContainer = findViewById(R.id.topContainer);
        ViewGroup adContainer = findViewById(R.id.ad_container);
        ImageView topContainerIcIcon = findViewById(R.id.topContainerIcIcon);

        int topContainerBgResId = getTopContainerBgResId(type);
        Spannable contentTvText = getContentTvText(type);
        String tryBtnText = getTryBtnText(type);

        // Only a positive configured icon id is applied; otherwise the layout's icon stays.
        if (topContainerIcIcon != null && CWConfig.getAppIconRes() > 0) {
            topContainerIcIcon.setBackgroundResource(CWConfig.getAppIconRes());
        }

        mTitleTV = (TextView) findViewById(R.id.titleTV);
        mContentTV = (TextView) findViewById(R.id.contentTV);
        mTryBtn = (CWFlashButton) findViewById(R.id.tryBtn);

        if (topContainerBgResId > 0 && topContainer != null) {
            topContainer.setBackgroundResource(topContainerBgResId);
        }
        if (contentTvText != null && mContentTV != null) {
            mContentTV.setText(contentTvText);
        }
        if(mTitleTV != null) {
            mTitleTV.setText(CWConfig.getProductName());
        }
        if (mTryBtn != null) {
            mTryBtn.setText(tryBtnText);
        }

        // topContainer is used without a null check, so every inflated layout must contain
        // R.id.topContainer. The settings icon is looked up only inside that container.
        View gotoSettingIVContainer = topContainer.findViewById(R.id.gotoSettingIV);
        if (gotoSettingIVContainer != null) {
            gotoSettingIVContainer.setVisibility(isBoostCompleteType(mType) ? GONE : VISIBLE);
        }

        // Only the three result types map to an ad unit. -1 means no cleaned-count text and no ad.
        int adUnit = -1;
        if (isInsufficientMemAdTypeFinishCleaning(mType)) {
            adUnit = CWAdConstants.AdUnit.Insufficient_Memory_Finish_Cleaning.ordinal();
        } else if (isUninstallAppAdTypeFinishCleaning(mType)) {
            adUnit = CWAdConstants.AdUnit.Uninstall_app_Finish_Cleaning.ordinal();
        } else if (isBoostCompleteType(mType)) {
            adUnit = CWAdConstants.AdUnit.Boost_Complete.ordinal();
        }
        if (adUnit >= 0) {
            TextView tvNumCleaned = (TextView) findViewById(R.id.num_cleaned_tv);
            if (tvNumCleaned != null) {
                // nextInt(50) gives 0..49, raised to at least 10, so the text shows 10..49.
                int numMemCleaned = new Random(System.currentTimeMillis()).nextInt(50);
                numMemCleaned = numMemCleaned < 10 ? 10 : numMemCleaned;
                if (CWConfig.getCWGuideWindowBoostCompleteStyle() == CWConfig.CWGuideWindowBoostCompleteStyle.NORMAL) {
                    tvNumCleaned.setText(tvNumCleaned.getContext().getString(R.string.cw_num_mem_cleaned, numMemCleaned));
                } else if (CWConfig.getCWGuideWindowBoostCompleteStyle() == CWConfig.CWGuideWindowBoostCompleteStyle.THUMB_UP) {
                    tvNumCleaned.setText(tvNumCleaned.getContext().getString(R.string.cw_num_mem_thumb_up_prefix, numMemCleaned));
                }
            }

            // When no cached ad comes back, the ad container keeps its inflated contents.
            // adContainer is used without a null check, so result layouts need R.id.ad_container.
            NativeAd cachedNativeAd
                    = CWAdManager.getInstance().consumeCachedNativeAd(adUnit);
            if (cachedNativeAd != null) {
                View adView = CWAdController.getInstance().wrapInsufficientMemFinishCleaningAdView(CWApp.getContext(), cachedNativeAd);
                if (adView != null) {
                    // Cleared first so the container holds only the new ad view.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            }
        }
    }

    private void initListeners() {
        // closeIV is looked up without a null check, so every layout needs it.
        findViewById(R.id.closeIV).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String trackingTag;
                // Only the two finish-cleaning types post the AllocateMem call, and it runs on the
                // worker handler, off the UI thread. Boost complete is tagged "battery_window"
                // like every other type.
                if(mType == TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING || mType == TYPE_UNINSTALL_APP_FINISH_CLEANING) {
                    trackingTag = "insufficient_mem_window";

                    CWApp.getWorkerHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            AllocateMem.getInstance().pressurizedMem(CWApp.getContext());
                        }
                    });
                } else {
                    trackingTag = "battery_window";
                }
                // Host listeners get the clicked view before the window is removed. Tracking comes
                // last and uses the type name cached at construction.
                CWGuideWindowManager.getInstance().notifyCWGuideWindowButtonClick(mType, v);
                CWGuideWindowManager.getInstance().destoryView(mContext, mType);
                CWTracker.onEventRealTime(mContext, trackingTag, getTypeName(), "close", null);
            }
        });

        // Same behaviour as the closeIV handler; the two copies have to be changed together.
        View closeIVContainer = findViewById(R.id.closeIV_container);
        if (closeIVContainer != null) {
            closeIVContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trackingTag;
                    if(mType == TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING || mType == TYPE_UNINSTALL_APP_FINISH_CLEANING) {
                        trackingTag = "insufficient_mem_window";

                        CWApp.getWorkerHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AllocateMem.getInstance().pressurizedMem(CWApp.getContext());
                            }
                        });
                    } else {
                        trackingTag = "battery_window";
                    }
                    CWGuideWindowManager.getInstance().notifyCWGuideWindowButtonClick(mType, v);
                    CWGuideWindowManager.getInstance().destoryView(mContext, mType);
                    CWTracker.onEventRealTime(mContext, trackingTag, getTypeName(), "close", null);
                }
            });
        }

        // Both settings targets remove the window first. Settings opens only when the default flow
        // is on; otherwise only the host's click notification acts on it.
        View gotoSettingIVContainer = findViewById(R.id.gotoSettingIV_container);
        if (gotoSettingIVContainer != null) {
            gotoSettingIVContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trackingTag;
                    if(mType == TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING || mType == TYPE_UNINSTALL_APP_FINISH_CLEANING) {
                        trackingTag = "insufficient_mem_window";
                    } else {
                        trackingTag = "battery_window";
                    }
                    CWGuideWindowManager.getInstance().notifyCWGuideWindowButtonClick(mType, v);
                    CWGuideWindowManager.getInstance().destoryView(mContext, mType);

                    if(CWConfig.getCWGuideWindowUseDefaultFlow()) {
                        gotoSettings();
                    }
                    CWTracker.onEventRealTime(mContext, trackingTag, getTypeName(), "setting", null);
                }
            });
        }

        View gotoSettingIV = findViewById(R.id.gotoSettingIV);
        if (gotoSettingIV != null) {
            gotoSettingIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trackingTag;
                    if(mType == TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING || mType == TYPE_UNINSTALL_APP_FINISH_CLEANING) {
                        trackingTag = "insufficient_mem_window";
                    } else {
                        trackingTag = "battery_window";
                    }
                    CWGuideWindowManager.getInstance().notifyCWGuideWindowButtonClick(mType, v);
                    CWGuideWindowManager.getInstance().destoryView(mContext, mType);
                    if(CWConfig.getCWGuideWindowUseDefaultFlow()) {
                        gotoSettings();
                    }
                    CWTracker.onEventRealTime(mContext, trackingTag, getTypeName(), "setting", null);
                }
            });
        }

        // Opens the result screen for every type, but only under the default flow.
        Button tryBtn = mTryBtn;
        if (tryBtn != null) {
            tryBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trackingTag;
                    if(mType == TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING || mType == TYPE_UNINSTALL_APP_FINISH_CLEANING) {
                        trackingTag = "insufficient_mem_window";
                    } else {
                        trackingTag = "battery_window";
                    }
                    CWGuideWindowManager.getInstance().notifyCWGuideWindowButtonClick(mType, v);
                    CWGuideWindowManager.getInstance().destoryView(mContext, mType);
                    if(CWConfig.getCWGuideWindowUseDefaultFlow()) {
                        gotoResult();
                    }
                    CWTracker.onEventRealTime(mContext, trackingTag, getTypeName(), "optimize", null);
                }
            });
        }
    }

    /**
     * These strings go to tracking and to the result screen's extra_source_from, so any change
     * alters recorded values.
     */
    @NonNull
    public static String getTypeNameByType(final int type) {
        switch (type) {
            case TYPE_CLEANER:
                return "type_cleaner";
            case TYPE_BATTERY_LOW:
                return "type_battert_low";
            case TYPE_BATTER_FULL:
                return "type_battert_full";
            case TYPE_POWER_DISCONNECTED:
                return "type_usb_disconnected";
            case TYPE_INSTALL:
                return "type_install";
            case TYPE_INSUFFICIENT_MEMORY_CAPACITY:
                return "type_insufficient_memory_capacity";
            case TYPE_INSUFFICIENT_MEMORY_CAPACITY_FINISH_CLEANING:
                return "type_insufficient_memory_capacity_finish_cleaning";
            case TYPE_COOLER:
                return "type_cooler";
            case TYPE_BOOST_COMPLETE:
                return "type_boost_complete";
            case TYPE_BOOSTER:
                return "type_booster";
            case TYPE_UNINSTALL_APP:
                return "type_uninstall_app";
            case TYPE_UNINSTALL_APP_FINISH_CLEANING:
                return "type_uninstall_app_finish_cleaning";
            case TYPE_UNINSTALL_APP_LAUNCHER_STYLE:
                return "type_uninstall_app_launcher_style";
            case TYPE_BATTERY_LOW_LAUNCHER_STYLE:
                return "type_battery_low_app_launcher_style";
            case TYPE_CLEAN_LAUNCHER_STYLE:
                return "type_clean_app_launcher_style";
            default:
                return "UNKNOW";
        }
    }

    @NonNull
    public String getTypeName() {
        return mTypeName;
    }

    /**
     * A configured custom activity replaces CWSettingsActivity. FLAG_ACTIVITY_NEW_TASK is needed
     * when mContext is not an Activity. Only IllegalArgumentException is caught; other exceptions
     * reach the click handler.
     */
    private void gotoSettings() {
        Intent intent;
        if(CWConfig.getCustomSettingActivity() != null) {
            intent = new Intent(mContext, CWConfig.getCustomSettingActivity());
        } else {
            intent = new Intent(mContext, CWSettingsActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes both the type name and the raw type so the result screen can tell where it was opened
     * from.
     */
    private void gotoResult() {
        Intent intent = new Intent(mContext, CWBatteryOptimizeActivity.class);
        intent.putExtra("extra_source_from", getTypeName());
        intent.putExtra("extra_source_type", mType);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mTryBtn != null) {
            // Overrides any repeat count set before, and must come before startAnimation, which
            // copies the count into the animator.
            mTryBtn.setRepeatCount(ValueAnimator.INFINITE);
            mTryBtn.startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Runs on every detach, whichever path removed the window (close, settings, try button or
        // the host).
        CWGuideWindowManager.getInstance().notifyViewDestroyed(mType);

        if (mTryBtn != null) {
            mTryBtn.endAnimation();
        }
    }
}
