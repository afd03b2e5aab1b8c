package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.LocalStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingSkuManagerTest {

    private BillingSkuManager manager;

    @Before
    public void setUp() {
        LocalStore.reset();
        manager = new BillingSkuManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LocalStore.reset();
    }

    @Test
    public void onlyAPurchasedStateOfAKnownSkuOfItsTypeVerifies() {
        assertTrue(manager.verifyPurchase("subs", "{\"productId\":\"yearly\",\"purchaseState\":0}"));
        assertFalse(manager.verifyPurchase("subs", "{\"productId\":\"yearly\",\"purchaseState\":4}"));
        assertFalse(manager.verifyPurchase("inapp", "{\"productId\":\"yearly\",\"purchaseState\":0}"));
        assertTrue(manager.verifyPurchase("inapp", "{\"productId\":\"permanent\",\"purchaseState\":0}"));
        assertFalse(manager.verifyPurchase("subs", "{\"productId\":\"other\",\"purchaseState\":0}"));
        assertFalse(manager.verifyPurchase("subs", "not json"));
        assertFalse(manager.verifyPurchase("subs", ""));
    }

    @Test
    public void loadingMarksOnlyPurchasesTheStoreHolds() {
        LocalStore.grant("permanent", "inapp");
        final List<List<SkuManager.SkuDetails>> answers = new ArrayList<>();
        manager.queryDetails(new SkuManager.SkuDetailsListener() {
            @Override
            public void onSkuDetails(List<SkuManager.SkuDetails> skuDetails) {
                answers.add(skuDetails);
            }
        });
        manager.load();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(manager.isPurchased("permanent"));
        assertFalse(manager.isSubscribed("permanent"));
        assertFalse(manager.isPurchased("yearly"));
        assertEquals(1, answers.size());
        // Every configured SKU is there.
        assertEquals(4, answers.get(0).size());
    }

    @Test
    public void aPurchaseWithoutStoreDetailsFails() {
        final int[] failed = {-1};
        SkuManager.Listener listener = new SkuManager.Listener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code) {
                failed[0] = code;
            }
        };
        manager.addListener(listener);
        LocalStore.removeProduct("yearly", "subs");
        manager.load();
        shadowOf(Looper.getMainLooper()).idle();
        manager.purchase(new android.app.Activity(), "yearly", "subs");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, failed[0]);
        assertNotNull(listener);
        assertFalse(manager.isSubscribed("yearly"));
    }
}
