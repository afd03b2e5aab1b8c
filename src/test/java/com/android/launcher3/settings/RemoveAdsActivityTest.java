package com.android.launcher3.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.LocalStore;
import com.android.launcher3.SettingsActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BillingSkuManager;
import com.ixvonix.lib.NetworkEngine;
import com.ixvonix.lib.SkuCatalog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsActivityTest {

    @Before
    public void setUp() {
        // No ad is ready (an earlier test's pooled ads would close the screen at once).
        NetworkEngine.getInstance().clearAllAds();
        LocalStore.reset();
        BillingSkuManager.resetInstance();
        SkuCatalog.instance = null;
    }

    @After
    public void tearDown() {
        LocalStore.reset();
        BillingSkuManager.resetInstance();
    }

    private RemoveAdsActivity start() {
        RemoveAdsActivity activity = Robolectric.buildActivity(RemoveAdsActivity.class,
                RemoveAdsActivity.createStartIntent(RuntimeEnvironment.getApplication(), "test")).setup().get();
        // The prices still come when a collection runs before the store answers.
        System.gc();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsItsPlansAndStaysUnpaidWhenBuyIsTapped() {
        RemoveAdsActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_monthly).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_half_year).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_yearly).getVisibility());
        assertEquals("4.99 $", ((TextView) activity.findViewById(R.id.monthly_price)).getText().toString());
        assertEquals("19.99 $", ((TextView) activity.findViewById(R.id.half_year_price)).getText().toString());
        assertEquals("29.99 $", ((TextView) activity.findViewById(R.id.yearly_price)).getText().toString());

        activity.findViewById(R.id.btn_monthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.skuManager.isPurchased("3_days_free_"));
        assertFalse(activity.isFinishing());
        // The failed flow is reported and the pending sku cleared.
        assertEquals(null, activity.pendingSku);
    }

    @Test
    public void aPlanTheStoreDoesNotListFailsWithoutAFlow() {
        LocalStore.removeProduct("yearly", "subs");
        RemoveAdsActivity activity = start();
        activity.findViewById(R.id.btn_yearly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.skuManager.isPurchased("yearly"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPurchaseTheStoreGrantsClosesTheScreenAndStartsTheNextIntent() {
        LocalStore.grant("6_months_pay", "subs");
        Intent start = RemoveAdsActivity.createStartIntent(
                RuntimeEnvironment.getApplication(), "test");
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        start.putExtra(RemoveAdsActivity.EXTRA_NEXT_INTENT, next);
        RemoveAdsActivity activity = Robolectric.buildActivity(RemoveAdsActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_half_year).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.skuManager.isPurchased("6_months_pay"));
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void thePolicyLinkOpensTheTermsPage() {
        RemoveAdsActivity activity = start();
        TextView links = activity.findViewById(R.id.privacy_policy_and_terms_of_use);
        assertEquals("Privacy Policy and Terms of Use", links.getText().toString());
        android.text.style.ClickableSpan[] spans = ((android.text.Spanned) links.getText())
                .getSpans(0, links.getText().length(), android.text.style.ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(links);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), started.getComponent().getClassName());
    }
}
