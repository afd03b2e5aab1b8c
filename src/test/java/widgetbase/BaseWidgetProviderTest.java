package widgetbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase;
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity;
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity;
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetLargeProvider;
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetMediumProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetProviderTest {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Context context = RuntimeEnvironment.getApplication();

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

    private String picture(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static ViewFlipper flipper(ShadowAppWidgetManager widgets, int id) {
        View view = widgets.getViewFor(id);
        return view == null ? null : view.findViewById(R.id.widget_flipper);
    }

    @Test
    public void placedWidgetShowsTheSavedWidgetOfItsSize() throws Exception {
        AppDataBase db = AppDataBase.Companion.getInstance();
        MyWidgetEntity saved = new MyWidgetEntity("Widget_DIY_2_1", -1, 2, 800, 180000,
                Arrays.asList(picture("a.png"), picture("b.png")));
        onWorker(() -> { db.myWidgetDao().insert(saved); return null; });
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

        int id = widgets.createWidget(WidgetMediumProvider.class, R.layout.layout_widget_8_auto60s);
        waitFor(() -> {
            ViewFlipper f = flipper(widgets, id);
            return f != null && f.getChildCount() == 2;
        });

        ViewFlipper flipper = flipper(widgets, id);
        assertEquals(2, flipper.getChildCount());
        assertNotNull(((ImageView) flipper.getChildAt(0)).getDrawable());
        assertEquals(180000, flipper.getFlipInterval());
        AppWidgetEntity bound = onWorker(() -> db.appWidgetDao().get(id));
        assertEquals("Widget_DIY_2_1", bound.getKey());
    }

    @Test
    public void widgetOfASizeWithNothingSavedStaysEmpty() throws Exception {
        AppDataBase db = AppDataBase.Companion.getInstance();
        MyWidgetEntity small = new MyWidgetEntity("Widget_DIY_2_1", -1, 2, 800, 60000, Arrays.asList(picture("a.png")));
        onWorker(() -> { db.myWidgetDao().insert(small); return null; });
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

        int id = widgets.createWidget(WidgetLargeProvider.class, R.layout.layout_widget_8_auto60s);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, flipper(widgets, id).getChildCount());
        assertEquals(null, onWorker(() -> db.appWidgetDao().get(id)));
    }
}
