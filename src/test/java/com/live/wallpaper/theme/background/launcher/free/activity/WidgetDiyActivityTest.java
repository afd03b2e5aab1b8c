package com.live.wallpaper.theme.background.launcher.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase;
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity;
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WidgetDiyActivityTest {
    private static final String SIZE_EXTRA =
            "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.widget.size";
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

    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the editor for a new widget of size 2 and picks one photo through Choose photo. */
    private WidgetDiyActivity startAndPick(int coins) throws Exception {
        AppDataBase db = AppDataBase.Companion.getInstance();
        onWorker(() -> db.rewardsDao().insert(new RewardsEntity("token-1", coins)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetDiyActivity.class).putExtra(SIZE_EXTRA, 2);
        WidgetDiyActivity activity = Robolectric.buildActivity(WidgetDiyActivity.class, intent).setup().get();
        String balance = String.valueOf(coins);
        waitFor(() -> balance.contentEquals(activity.binding.getCoins().getText()));
        assertEquals("Save for 50 coins", activity.binding.getTvAction().getText().toString());

        activity.binding.getChoosePhoto().performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("p1.png"))));
        assertEquals("1/10", activity.binding.getTvNum().getText().toString());
        assertTrue(activity.binding.getBtnAction().isEnabled());
        return activity;
    }

    @Test
    public void saveWithEnoughCoinsStoresTheWidgetAndItsPicture() throws Exception {
        WidgetDiyActivity activity = startAndPick(60);
        AppDataBase db = AppDataBase.Companion.getInstance();
        String key = activity.getKey();
        assertTrue(key.startsWith("Widget_DIY_2_"));

        activity.binding.getBtnAction().performClick();
        waitFor(() -> activity.getSaved());

        MyWidgetEntity saved = onWorker(() -> db.myWidgetDao().get(key));
        assertNotNull(saved);
        assertEquals(2, saved.getSize());
        assertEquals(800, saved.getType());
        assertEquals(30000, saved.getFlipInterval());
        assertEquals(1, saved.getPicList().size());
        File copy = new File(saved.getPicList().get(0));
        assertTrue(copy.isFile());
        assertTrue(copy.getAbsolutePath().contains(key));
        assertEquals(10, (int) onWorker(() -> db.rewardsDao().coins(System.currentTimeMillis())));
        assertEquals("Widget saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Save", activity.binding.getTvAction().getText().toString());
    }

    @Test
    public void saveWithTooFewCoinsStoresNothing() throws Exception {
        WidgetDiyActivity activity = startAndPick(30);
        AppDataBase db = AppDataBase.Companion.getInstance();

        activity.binding.getBtnAction().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertNull(onWorker(() -> db.myWidgetDao().get(activity.getKey())));
        assertEquals(30, (int) onWorker(() -> db.rewardsDao().coins(System.currentTimeMillis())));
    }
}
