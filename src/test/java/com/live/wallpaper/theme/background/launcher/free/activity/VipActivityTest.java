package com.live.wallpaper.theme.background.launcher.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.LocalStore;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @Before
    public void listFourSkus() {
        LocalStore.reset();
        LocalStore.addProduct("yearly", BillingClient.SkuType.SUBS, "Yearly", "$59.99", 59_990_000L);
        LocalStore.addProduct("premuim_monthly", BillingClient.SkuType.SUBS, "Monthly", "$9.99", 9_990_000L);
        LocalStore.addProduct("3_days_free_", BillingClient.SkuType.SUBS, "Trial", "$7.99", 7_990_000L);
        LocalStore.addProduct("permanent", BillingClient.SkuType.INAPP, "Lifetime", "$99.99", 99_990_000L);
    }

    @After
    public void clearStore() {
        LocalStore.reset();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    private VipActivity start(boolean opening) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipActivity.class).putExtra("opening", opening);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(VipActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paywallShowsStorePricesAndStaysUnpaidOnContinue() {
        VipActivity activity = start(false);

        assertEquals("$ 59.99 / year", text(activity, R.id.tv_yearly_text));
        assertEquals("$ 59.99", text(activity, R.id.tv_yearly_value));
        assertEquals("$ 9.99 / month", text(activity, R.id.tv_monthly_text));
        assertEquals("$ 9.99", text(activity, R.id.tv_monthly_value));

        activity.findViewById(R.id.btn_continue).performClick();
        idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openingPaywallOffersLifetimeAndTrialThroughTheSwitch() {
        VipActivity activity = start(true);
        assertEquals("Lifetime access for $99.99", text(activity, R.id.title_value));
        assertEquals("Continue", text(activity, R.id.btn_continue));

        activity.findViewById(R.id.switch_payment).performClick();
        idle();
        assertEquals("Free for 3 days, then $2.00/week", text(activity, R.id.title_value));
        assertEquals("Try for free", text(activity, R.id.btn_continue));
    }

    @Test
    public void grantedYearlyPurchaseFinishesTheScreen() {
        VipActivity activity = start(false);
        LocalStore.grant("yearly", BillingClient.SkuType.SUBS);
        activity.findViewById(R.id.btn_continue).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
