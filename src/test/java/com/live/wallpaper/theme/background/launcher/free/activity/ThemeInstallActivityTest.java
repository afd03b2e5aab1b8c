package com.live.wallpaper.theme.background.launcher.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase;
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity;
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ThemeInstallActivityTest {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Room refuses queries on the main thread: run them on a worker and wait. */
    private <T> T onWorker(Callable<T> call) throws Exception {
        return worker.submit(call).get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeDatabase() throws Exception {
        Field field = AppDataBase.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Dropped, not closed: a LiveData refresh may still be opening it on Room's IO thread,
        // and close() would wait for that thread while it waits for close (a deadlock).
        field.set(null, null);
        worker.shutdown();
    }

    private ThemeInstallActivity start(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeInstallActivity.class)
                .putExtra("key", key);
        ActivityController<ThemeInstallActivity> controller =
                Robolectric.buildActivity(ThemeInstallActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void unlockWithEnoughCoinsTakesFiveHundredAndUnlocks() throws Exception {
        AppDataBase db = AppDataBase.Companion.getInstance();
        onWorker(() -> db.rewardsDao().insert(new RewardsEntity("token-1", 600)));
        ThemeInstallActivity activity = start("theme.one");
        waitFor(() -> "600".contentEquals(activity.binding.getCoins().getText()));
        assertEquals("Unlock for 500 coins", activity.binding.getBtnAction().getText().toString());

        activity.binding.getBtnAction().performClick();
        waitFor(() -> "100".contentEquals(activity.binding.getCoins().getText()));

        assertEquals("100", activity.binding.getCoins().getText().toString());
        assertEquals(100, (int) onWorker(() -> db.rewardsDao().coins(System.currentTimeMillis())));
        ThemeUnlockStatusEntity status = onWorker(() -> db.themeUnlockStatusDao().get("theme.one"));
        assertFalse(status.isLocked());
        assertEquals("Install", activity.binding.getBtnAction().getText().toString());
    }

    @Test
    public void unlockWithTooFewCoinsLeavesThemeLockedAndCoinsUntouched() throws Exception {
        AppDataBase db = AppDataBase.Companion.getInstance();
        onWorker(() -> db.rewardsDao().insert(new RewardsEntity("token-2", 499)));
        ThemeInstallActivity activity = start("theme.two");
        waitFor(() -> "499".contentEquals(activity.binding.getCoins().getText()));

        activity.binding.getBtnAction().performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(499, (int) onWorker(() -> db.rewardsDao().coins(System.currentTimeMillis())));
        assertNull(onWorker(() -> db.themeUnlockStatusDao().get("theme.two")));
        assertEquals("Unlock for 500 coins", activity.binding.getBtnAction().getText().toString());
    }

    @Test
    public void ledgerSpendsSoonestExpiringGrantsAndIgnoresExpiredOnes() throws Exception {
        AppDataBase db = AppDataBase.Companion.getInstance();
        long now = System.currentTimeMillis();
        RewardsEntity expired = new RewardsEntity(300, RewardsEntity.COINS, RewardsEntity.BONUS_TYPE_AD);
        expired.setId("expired");
        expired.setExpiredTime(now - 1);
        RewardsEntity bonus = new RewardsEntity(200, RewardsEntity.COINS, RewardsEntity.BONUS_TYPE_AD);
        RewardsEntity bought = new RewardsEntity("token-3", 400);
        onWorker(() -> db.rewardsDao().insert(expired) && db.rewardsDao().insert(bonus) && db.rewardsDao().insert(bought));

        assertEquals(600, (int) onWorker(() -> db.rewardsDao().coins(now)));
        assertFalse(onWorker(() -> db.rewardsDao().spend(601, now)));
        assertTrue(onWorker(() -> db.rewardsDao().spend(250, now)));
        // The 7-day bonus goes first, then the never-expiring purchase.
        assertEquals(350, (int) onWorker(() -> db.rewardsDao().coins(now)));
        assertEquals(350, (int) onWorker(() -> {
            android.database.Cursor c = db.query("SELECT count FROM rewards_data WHERE id = 'token-3'", null);
            c.moveToFirst();
            int count = c.getInt(0);
            c.close();
            return count;
        }));
        // A once-per-day grant of the same kind cannot be taken twice on one day.
        RewardsEntity checkIn = new RewardsEntity(10, RewardsEntity.COINS, RewardsEntity.BONUS_TYPE_CHECK_IN);
        assertTrue(onWorker(() -> db.rewardsDao().insert(checkIn)));
        assertFalse(onWorker(() -> db.rewardsDao().insert(new RewardsEntity(10, RewardsEntity.COINS, RewardsEntity.BONUS_TYPE_CHECK_IN))));
    }

    @Test
    public void missingKeyFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeInstallActivity.class);
        ThemeInstallActivity activity = Robolectric.buildActivity(ThemeInstallActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
