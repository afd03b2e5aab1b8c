/*
 * Shows a subscription offer screen that lets the user buy one of three subscription SKUs or close
 * it. onCreate builds the price rows, the clickable legal links and a repeating shake on the
 * yearly button, then reads the optional follow-up intent and source tag from the start intent.
 * onResume closes the screen at once when an ad is ready, and otherwise queries SKU details to
 * refresh the monthly and half-year prices. Purchase callbacks log a result event and, on a
 * confirmed subscription, finish. Every finish() starts the stored next intent before the activity
 * closes.
 */
package com.android.launcher3.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.DayBoundaryHelper;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.AppLog;
import com.ixvonix.lib.SkuCatalog;
import com.ixvonix.lib.SkuManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class RemoveAdsActivity extends BaseActivity {

    public static final String TAG = AppLog.truncateTag("RemoveAdsActivity");

    /**
     * Horizontal offset in pixels for each swing of the shake; the keyframes run 5, -10, 5.
     */
    public static final float SHAKE_AMPLITUDE = 5;
    /**
     * Extra repeats, so each burst plays 1 + 3 = 4 times.
     */
    public static final int SHAKE_REPEAT_COUNT = 3; // times
    public static final long SHAKE_DURATION_MS = 200;
    /**
     * Pause between the first burst ending and the second starting.
     */
    public static final long SHAKE_DELAY_MS = 5 * 1000;

    public TextView monthlyPrice;
    public TextView halfYearPrice;

    @Nullable
    public AnimatorSet animatorSet;
    public static final String EXTRA_NEXT_INTENT = "next_intent";
    @Nullable
    public String startFrom = null;
    @Nullable
    public Intent nextIntent = null;

    /**
     * Callback given to BaseActivity through getPurchaseListener; pendingSku is read and cleared
     * here so each attempt logs at most one result.
     */
    public SkuManager.Listener purchaseListener = new SkuManager.Listener() {
        @Override
        public void onSuccess() {
            // Stays null unless some catalogued subscription SKU is reported purchased; the first
            // match wins.
            String subSku = null;
            if (skuManager != null) {
                List<String> skus = SkuCatalog.getSubscriptionSkus();
                for (String localSku : skus) {
                    if (skuManager.isPurchased(localSku)) {
                        // subscription sku purchased successfully
                        subSku = localSku;
                        break;
                    }
                }
            }
            // A success with no purchased subscription SKU does nothing, so the screen stays open.
            if (!TextUtils.isEmpty(subSku)) {
                finish();

                if (!TextUtils.isEmpty(pendingSku)) {
                    EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
                    paramsBuilder.put("result", "success");
                    if (!TextUtils.isEmpty(startFrom)) {
                        paramsBuilder.put("from", startFrom);
                    }
                    paramsBuilder.put("sku", subSku);
                    EventTracker.logEvent(LauncherApplication.getInstance(), getScreenName(), "result", "none", paramsBuilder.getBundle());

                    // Clearing the SKU means a repeated success callback finishes again but does
                    // not log a second result.
                    pendingSku = null;
                }
            }
        }

        @Override
        public void onFail(int errorCode) {
            EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
            paramsBuilder.put("result", "fail");
            if (!TextUtils.isEmpty(startFrom)) {
                paramsBuilder.put("from", startFrom);
            }
            if (!TextUtils.isEmpty(pendingSku)) {
                paramsBuilder.put("sku", pendingSku);
            }
            // The numeric code is sent as a string, e.g. 7 becomes "7".
            paramsBuilder.put("reason", "" + errorCode);
            // track
            EventTracker.logEvent(LauncherApplication.getInstance(), getScreenName(), "result", "none", paramsBuilder.getBundle());

            pendingSku = null;
        }
    };

    private void startShakeAnimation(@NonNull View target) {
        // Over 200 ms per run the view swings right 5 px, left to -5 px and back to 5 px.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, SHAKE_AMPLITUDE, -2*SHAKE_AMPLITUDE, SHAKE_AMPLITUDE);
        shakeAnimator.setDuration(SHAKE_DURATION_MS);
        shakeAnimator.setRepeatCount(SHAKE_REPEAT_COUNT);

        // The clone keeps duration and repeat count; only its start delay differs. Played in
        // sequence the total is 4×200 + 5000 + 4×200 = 6600 ms.
        ObjectAnimator shakeAnimatorCopy = shakeAnimator.clone();
        shakeAnimatorCopy.setStartDelay(SHAKE_DELAY_MS);

        // Cancels any earlier set so only one shake drives the view at a time.
        cancelShakeAnimation();
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(shakeAnimator, shakeAnimatorCopy);
        animatorSet.start();
    }

    private void cancelShakeAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    private void setupPrivacyText() {
        TextView privacyPolicyAndTermsOfUse = findViewById(R.id.privacy_policy_and_terms_of_use);
        if (privacyPolicyAndTermsOfUse == null) {
            return;
        }

        Resources resources = getResources();
        String privacyPolicy = resources.getString(R.string.privacy_policy);
        String termsOfUse = resources.getString(R.string.terms_of_use);
        // The privacy span is fixed at index 0, so this format string must put the privacy policy
        // text first; the terms text is located by search.
        String withAnd = resources.getString(R.string.string_and_string, privacyPolicy, termsOfUse);
        int privacyPolicyStart = 0;
        int privacyPolicyEnd = privacyPolicy.length();
        int termsOfUseStart = withAnd.indexOf(termsOfUse);
        int termsOfUseEnd = termsOfUseStart + termsOfUse.length();

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                launchRelatedIntent();
                EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
                paramsBuilder.put("btn", "pp");
                EventTracker.logEvent(LauncherApplication.getInstance(), getScreenName(),
                        "", "click", paramsBuilder.getBundle());
            }

            // Overriding without calling super keeps only the underline, so the link keeps the
            // normal text colour instead of the link colour.
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(true);
            }
        };

        ClickableSpan termsOfUseSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                launchRelatedIntent();
                EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
                paramsBuilder.put("btn", "tou");
                EventTracker.logEvent(LauncherApplication.getInstance(), getScreenName(),
                        "", "click", paramsBuilder.getBundle());
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(true);
            }
        };

        SpannableString spanTxt = new SpannableString(withAnd);
        spanTxt.setSpan(privacyPolicySpan, privacyPolicyStart, privacyPolicyEnd, 0);
        spanTxt.setSpan(termsOfUseSpan, termsOfUseStart, termsOfUseEnd, 0);

        privacyPolicyAndTermsOfUse.setText(spanTxt);
        // Without LinkMovementMethod, taps on the text would never reach the ClickableSpans.
        privacyPolicyAndTermsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @NonNull
    public static Intent createStartIntent(Context context, @NonNull String from) {
        Intent intent = new Intent(context, RemoveAdsActivity.class);
        // NEW_TASK lets a non-activity context start this screen; the screen is also kept out of
        // Recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Read back in onCreate into startFrom and attached to click and result events.
        intent.putExtra("start_from", from);
        return intent;
    }

    private void setupPriceViews() {
        View monthly = findViewById(R.id.btn_monthly);
        monthlyPrice = findViewById(R.id.monthly_price);
        SkuCatalog skuCatalog = SkuCatalog.getInstance();
        // Uses the cached catalog entry so a price shows before onResume's query answers; if
        // absent the text stays as laid out.
        SkuManager.SkuDetails priceMonth = skuCatalog.getProduct("3_days_free_");
        if (priceMonth != null) {
            setPriceText(priceMonth.rating, priceMonth.price, monthlyPrice);
        }
        if (monthly != null) {
            monthly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackSubscription("3_days_free_", "sub_3_day");
                }
            });
        }

        View yearly = findViewById(R.id.btn_yearly);
        if (yearly != null) {
            yearly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackSubscription("yearly", "sub_1_year");
                }
            });
            // The shake starts as soon as the view is set up and is stopped in onDestroy.
            startShakeAnimation(yearly);
        }
        View halfYearlyView = findViewById(R.id.btn_half_year);

        final float normalTextSize = getResources().getDimension(R.dimen.remove_ad_price_text_size);
        final float smallTextSize = getResources().getDimension(R.dimen.remove_ad_price_text_size_small);

        halfYearPrice = findViewById(R.id.half_year_price);
        final TextView yearlyPrice = findViewById(R.id.yearly_price);

        if (yearlyPrice != null) {
            // Line count is only known after layout, so the check runs in a posted task. If the
            // text wraps to two or more lines it switches to the smaller dimension.
            yearlyPrice.post(new Runnable() {
                @Override
                public void run() {
                    yearlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, yearlyPrice.getLineCount() > 1 ? smallTextSize : normalTextSize);
                }
            });
        }
        SkuManager.SkuDetails priceHalf = SkuCatalog.getInstance().getProduct("6_months_pay");
        if (priceHalf != null) {
            setPriceText(priceHalf.rating, priceHalf.price, halfYearPrice);
        }
        if (halfYearlyView != null) {
            halfYearlyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackSubscription("6_months_pay", "sub_6_month");
                }
            });
        }
        View cancelView = findViewById(R.id.noads_cancel_iv);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.logEvent(LauncherApplication.getInstance(), getScreenName(), "btn_cancel", "click", null);
                    finish();
                }
            });
        }
    }

    private void launchRelatedIntent() {
        DayBoundaryHelper dayBoundaryHelper = DayBoundaryHelper.instance;
        String screenName = getScreenName();
        // The screen name is the key for the intent; when none is returned the tap does nothing
        // beyond logging.
        Intent intent = dayBoundaryHelper.getRelatedIntent(screenName);
        if (intent != null) {
            startActivity(intent);        }
    }

    /**
     * Starts buying the subscription sku, then logs the click under the given name.
     */
    private void trackSubscription(@NonNull String sku, @NonNull String name) {
        purchase(sku, SkuManager.SkuType.SUBS);

        EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
        paramsBuilder.put("btn", name);
        if (!TextUtils.isEmpty(startFrom)) {
            paramsBuilder.put("from", startFrom);
        }
        // track
        EventTracker.logEvent(LauncherApplication.getInstance(), getScreenName(), "", "click", paramsBuilder.getBundle());
    }

    private void setPriceText(float amount, @NonNull String currency, @Nullable TextView view) {
        if (view != null) {
            // Rounds up to cents, then drops trailing zeros. Example: 4.99f is stored as
            // 4.98999977…, ceils to 4.99 and shows "4.99 " + currency; 3.0f gives 3.00, then "3".
            BigDecimal bd = new BigDecimal(amount).setScale(2, RoundingMode.CEILING);
            view.setText(String.format(Locale.getDefault(), "%s %s", bd.stripTrailingZeros().toPlainString(), currency));
        }
    }

    @Nullable
    @Override
    public SkuManager.Listener getPurchaseListener() {
        return purchaseListener;
    }

    /**
     * Every close path, including purchase success, the cancel button and the ad-ready check,
     * launches nextIntent first.
     */
    @Override
    public void finish() {
        startNextIntent();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to BaseActivity's handler instead of the default close.
        handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_removeads);

        // The setup runs before the extras are read; startFrom is only needed later, when a button
        // is clicked.
        setupPrivacyText();
        setupPriceViews();

        Intent startIntent = getIntent();
        if (startIntent != null) {
            if (startIntent.hasExtra(EXTRA_NEXT_INTENT)) {
                // Null when absent, so finish() then closes without launching anything.
                nextIntent = startIntent.getParcelableExtra(EXTRA_NEXT_INTENT);
            }

            if (startIntent.hasExtra("start_from")) {
                startFrom = startIntent.getStringExtra("start_from");
            }
        }
    }

    private void startNextIntent() {
        if (nextIntent != null) {
            startActivity(nextIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the shake so the animator no longer drives the view after the activity is gone.
        cancelShakeAnimation();
    }

    /** Held here while the store answers: SkuManager holds a details listener only weakly. */
    @Nullable
    private SkuManager.SkuDetailsListener skuDetailsListener;

    @Override
    public void onResume() {
        super.onResume();

        // If any ad is ready the screen closes at once, which still launches nextIntent, and no
        // price query is made.
        if (LauncherApplication.getInstance().isAnyAdReady()) {
            finish();
        } else if (skuManager != null) {
            // Keeping the listener in the field keeps it alive until the store answers.
            skuManager.queryDetails(skuDetailsListener = new SkuManager.SkuDetailsListener() {
                @Override
                public void onSkuDetails(@NonNull List<SkuManager.SkuDetails> detailsList) {
                    SkuCatalog skuCatalog = SkuCatalog.getInstance();
                    // Stores the results in the shared catalog so later visits can show prices
                    // before querying.
                    skuCatalog.addProducts(detailsList);

                    // Only the half-year and monthly rows are refreshed; other SKUs in the list
                    // are cached but not displayed, and null entries are skipped.
                    for (SkuManager.SkuDetails details : detailsList) {
                        if (details == null) continue;
                        if ("6_months_pay".equals(details.sku)) {
                            setPriceText(details.rating, details.price, halfYearPrice);
                        } else if ("3_days_free_".equals(details.sku)) {
                            setPriceText(details.rating, details.price, monthlyPrice);
                        }
                    }
                }
            });
        }

    }

    @Override
    public boolean isLoggingEnabled() {
        return true;
    }

    @NonNull
    @Override
    public String getScreenName() {
        // Used both as the event screen name and as the key for the related intent.
        return "layout_remove_ads";
    }

    @Nullable
    @Override
    public String getSourceTag() {
        return null;
    }
}
