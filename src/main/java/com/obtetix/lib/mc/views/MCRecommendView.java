/*
 * Shows one recommendation card that suggests a different tool from the one passed in, and turns
 * the chosen card into launch intents. setType picks a type other than its argument, stores it in
 * currentType and fills the icon, title, description and action views for it. bindResult fills the
 * same views from a prepared data object but leaves currentType as it was. createActivityIntent
 * and createResultIntent switch on currentType, so setType must have run before either is called.
 * Click listeners go to the inflated clickable child when it exists.
 */
package com.obtetix.lib.mc.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvonix.lib.BaseToolbarActivity;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.R;
import com.ixvonix.lib.TemperatureFormatter;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;
import com.obtetix.lib.mc.activities.MCBoostActivity;
import com.obtetix.lib.mc.activities.MCBoostResultActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;
import com.obtetix.lib.mc.activities.MCCoolerActivity;
import com.obtetix.lib.mc.activities.MCCoolerResultActivity;
import com.obtetix.lib.mc.models.MCSize;
import com.obtetix.lib.mc.provider.MCResultRecommendData;

import java.util.Random;

public class MCRecommendView extends RelativeLayout {

    /**
     * Exclusive upper bound for the number shown in the boost title: nextInt gives a value from 0
     * to 29.
     */
    public static final int RANDOM_BOUND = 30;

    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView actionView;
    public View clickableView;

    /**
     * Only setType assigns this. bindResult leaves it alone, so the intent builders keep using the
     * type chosen by the last setType call.
     */
    public RecommendType currentType;

    public MCRecommendView(Context context) {
        this(context, null);
    }

    public MCRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes is accepted but not passed on; the three-argument RelativeLayout constructor is
     * used instead.
     */
    public MCRecommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // Inflates the card with this view as the parent, so its children are attached directly
        // and the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.mc_forward_recommend_card, this);
        iconView = findViewById(R.id.mc_recommend_icon);
        titleView = findViewById(R.id.mc_recommend_title);
        descView = findViewById(R.id.mc_recommend_desc);
        actionView = findViewById(R.id.mc_recommend_action);
        // The lookup gives null if the layout has no view with this id; setOnClickListener then
        // falls back to the whole card.
        clickableView = findViewById(R.id.clickable_view);
    }

    /**
     * Stores and returns a type that is never the argument itself. For example, passing COOLER
     * yields BOOST, BATTERY or CLEANER.
     */
    public RecommendType setType(@NonNull RecommendType currentType) {
        // The same generator is reused for the boost number below, so one time-based seed drives
        // both the type pick and the number shown.
        Random random = new Random(System.currentTimeMillis());
        RecommendType nextType = RecommendType.pickRandomType(currentType, random);
        this.currentType = nextType;

        switch (nextType) {
            case BOOST:
                iconView.setImageResource(R.drawable.mc_recommend_boost);
                descView.setText(R.string.mc_recommend_boost_desc);
                actionView.setText(R.string.mc_optimized);

                // This value is random, not measured, and goes into the boost title as its format
                // argument.
                int number = random.nextInt(RANDOM_BOUND);
                titleView.setText(Html.fromHtml(getResources().getString(R.string.mc_recommend_boost_title, number)));
                break;
            case CLEANER:
                iconView.setImageResource(R.drawable.mc_recommend_junk);
                descView.setText(R.string.mc_recommend_junk_desc);
                actionView.setText(R.string.mc_recommend_junk_action);

                // The size comes from the last recorded boost and is formatted with no decimal
                // places.
                String formattedSize = MCSize.getFormattedSize(DeviceMetrics.getLastBoostFreedSize(), "%.0f");
                titleView.setText(Html.fromHtml(getResources().getString(R.string.mc_recommend_junk_title, formattedSize)));

                break;
            case COOLER:
                iconView.setImageResource(R.drawable.mc_recommend_cooler);
                descView.setText(R.string.mc_recommend_cooler_desc);
                actionView.setText(R.string.mc_recommend_cooler_action);
                float temperature = DeviceMetrics.getCurrentTemperature(getContext());

                // The title format gets two arguments: the temperature and its unit string.
                titleView.setText(Html.fromHtml(getResources().getString(R.string.mc_recommend_cooler_title, temperature, TemperatureFormatter.getTemperatureUnit(getContext()))));
                break;
            case BATTERY:
                iconView.setImageResource(R.drawable.mc_recommend_battery);
                descView.setText(R.string.mc_recommend_battery_desc);
                actionView.setText(R.string.mc_optimized);
                // The battery title takes no format arguments.
                titleView.setText(Html.fromHtml(getResources().getString(R.string.mc_recommend_battery_title)));
                break;
        }

        return nextType;
    }

    /**
     * Like the titles in setType, data.title is parsed as HTML; the other three texts are set as
     * given.
     */
    public void bindResult(@NonNull MCResultRecommendData data) {
        iconView.setImageResource(data.iconRes);
        descView.setText(data.description);
        actionView.setText(data.buttonText);
        titleView.setText(Html.fromHtml(data.title));
    }

    @Nullable
    public Intent createActivityIntent(@Nullable Intent intent) {
        Intent startIntent = null;
        switch (currentType) {
            case BOOST:
                startIntent = new BaseToolbarActivity.ActivityIntentBuilder(MCBoostActivity.class).buildIntent(getContext(), intent);
                break;
            case CLEANER:
                startIntent = new BaseToolbarActivity.ActivityIntentBuilder(MCCleanerActivity.class).buildIntent(getContext(), intent);
                break;
            case COOLER:
                startIntent = new BaseToolbarActivity.ActivityIntentBuilder(MCCoolerActivity.class).buildIntent(getContext(), intent);
                break;
            case BATTERY:
                startIntent = new BaseToolbarActivity.ActivityIntentBuilder(MCBatteryActivity.class).buildIntent(getContext(), intent);
                break;
        }

        return startIntent;
    }

    @Nullable
    public Intent createResultIntent(@Nullable Intent intent) {
        // A raw Class is used so that any of the activity classes can be assigned to it.
        Class cls = null;
        switch (currentType) {
            case BOOST:
                cls = MCBoostResultActivity.class;
                break;
            case CLEANER:
                // CLEANER maps to the cleaner screen itself, not to a separate result screen.
                cls = MCCleanerActivity.class;
                break;
            case COOLER:
                cls = MCCoolerResultActivity.class;
                break;
            case BATTERY:
                cls = MCBatteryResultActivity.class;
        }

        // cls stays null only when currentType matches none of the cases.
        if (cls == null) {
            return null;
        }

        return new BaseToolbarActivity.ActivityIntentBuilder(cls).buildIntent(getContext(), intent);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (clickableView != null) {
            clickableView.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }

    public static enum RecommendType {
        BOOST, BATTERY, COOLER, CLEANER;

        @NonNull
        public static RecommendType pickRandomType(@NonNull RecommendType beginningType, @Nullable Random random) {
            if (random == null) {
                random = new Random(System.currentTimeMillis());
            }

            RecommendType nextType = values()[random.nextInt(values().length)];

            if (nextType == beginningType) {
                // Passes the same generator on, so the retry continues its sequence instead of
                // reseeding and repeating the same draw.
                return pickRandomType(beginningType, random);
            }

            return nextType;
        }
    }
}
