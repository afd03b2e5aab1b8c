package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The downloaded displacement wallpapers kept on the phone (the local_wallpaper table): saved,
 * listed and deleted through DisplacementWallpaperHelper's tasks, as the wallpaper manager does.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalWallpaperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DisplacementWallpaperHelper.INSTANCE.initDatabase(context);
    }

    /** Runs the async call and waits for its callback on the main thread. */
    static <T> T await(java.util.function.Consumer<DisplacementWallpaperHelper.Callback2<T>> call) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new DisplacementWallpaperHelper.Callback2<T>() {
            @Override
            public void onSuccess(T t) {
                result.set(t == null ? "null" : t);
            }

            @Override
            public void onError(Throwable error) {
                result.set(error);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Object r = result.get();
        assertNotNull("no callback", r);
        if (r instanceof Throwable) {
            throw new AssertionError("onError", (Throwable) r);
        }
        @SuppressWarnings("unchecked") T t = (T) r;
        return t;
    }

    static DisplacementWallpaperDetail detail(String id, String name) {
        DisplacementWallpaperDetail detail = new DisplacementWallpaperDetail(id, name, "Ann");
        detail.setContent("http://127.0.0.1/" + id + "/content.zip");
        detail.setPreview("http://127.0.0.1/" + id + "/preview.zip");
        detail.setContentState(ContentState.Downloaded);
        return detail;
    }

    private LocalWallpaperCatalog list() throws Exception {
        return await(cb -> DisplacementWallpaperHelper.INSTANCE.retrieveLocalWallpaperListAsync(context, cb));
    }

    @Test
    public void savesListsAndDeletesLocalWallpapers() throws Exception {
        DisplacementWallpaperDetail aurora = detail("w1", "Aurora");
        assertTrue(await(cb -> DisplacementWallpaperHelper.INSTANCE.saveLocalWallpaperListAsync(context, aurora, cb)));
        assertTrue(await(cb -> DisplacementWallpaperHelper.INSTANCE.saveLocalWallpaperListAsync(context, detail("w2", "Dunes"), cb)));
        // The unpacked content of w1, with its picture.
        File contentDir = new File(aurora.getContentDirPath(context));
        assertTrue(contentDir.isDirectory() || contentDir.mkdirs());
        File picture = new File(contentDir, DisplacementWallpaperRenderer.IMAGE_FILE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }

        LocalWallpaperCatalog catalog = list();
        assertEquals(2, catalog.getWallpapers().size());
        DisplacementWallpaperDetail listed = catalog.getDetail("w1");
        assertEquals("Aurora", listed.getName());
        assertEquals("Ann", listed.getAuthor());
        assertEquals(ContentState.Downloaded, listed.getContentState());
        // Its thumbnail is the unpacked picture; w2 has none and keeps no local path.
        assertEquals(picture.getPath(), listed.getThumbnailPath());
        assertFalse(new File(String.valueOf(catalog.getDetail("w2").getThumbnailPath())).isFile());

        assertTrue(await(cb -> DisplacementWallpaperHelper.INSTANCE.deleteDisplacementWallpaperAsync(context, aurora, cb)));
        assertFalse(contentDir.exists());
        catalog = list();
        assertEquals(1, catalog.getWallpapers().size());
        assertEquals("w2", catalog.getWallpapers().get(0).getId());
    }

    @Test
    public void savingAnIdAgainReplacesItsRow() throws Exception {
        assertTrue(await(cb -> DisplacementWallpaperHelper.INSTANCE.saveLocalWallpaperListAsync(context, detail("w1", "Aurora"), cb)));
        DisplacementWallpaperDetail renamed = detail("w1", "Aurora borealis");
        renamed.setContentState(ContentState.Ready);
        assertTrue(await(cb -> DisplacementWallpaperHelper.INSTANCE.saveLocalWallpaperListAsync(context, renamed, cb)));
        LocalWallpaperCatalog catalog = list();
        assertEquals(1, catalog.getWallpapers().size());
        assertEquals("Aurora borealis", catalog.getDetail("w1").getName());
        assertEquals(ContentState.Ready, catalog.getDetail("w1").getContentState());
    }

    @Test
    public void deletingAnUnknownWallpaperAnswersFalseNotAnError() throws Exception {
        assertFalse(await(cb -> DisplacementWallpaperHelper.INSTANCE.deleteDisplacementWallpaperAsync(context, detail("nope", "None"), cb)));
    }

    @Test
    public void withoutADatabaseNothingIsSavedAndTheListIsEmpty() throws Exception {
        DisplacementWallpaperHelper.setDatabaseHelper(DisplacementWallpaperHelper.INSTANCE, null);
        assertFalse(new SaveLocalWallpaperTask(detail("w1", "Aurora")).call());
        assertTrue(new LocalWallpaperListTask(context).call().getWallpapers().isEmpty());
        assertFalse(new DeleteLocalWallpaperTask(detail("w1", "Aurora"), context).call());
    }

    @Test
    public void subscribersHandTheResultOrErrorToTheCallback() {
        final AtomicReference<Object> seen = new AtomicReference<>();
        DisplacementWallpaperHelper.Callback2<Boolean> cb = new DisplacementWallpaperHelper.Callback2<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                seen.set(ok);
            }

            @Override
            public void onError(Throwable error) {
                seen.set(error);
            }
        };
        new SaveLocalWallpaperSubscriber(cb).onSuccess(false);
        assertEquals(Boolean.FALSE, seen.get());
        RuntimeException boom = new RuntimeException("disk full");
        new DeleteLocalWallpaperSubscriber(cb).onError(boom);
        assertTrue(seen.get() == boom);
        // A null callback drops both.
        new LocalWallpaperListSubscriber(null).onSuccess(new LocalWallpaperCatalog());
        new SaveLocalWallpaperSubscriber(null).onError(boom);
    }

    /** Forgets what the manager (a process-wide object) loaded in earlier tests; opens this test's database. */
    public static void resetManager() throws Exception {
        DisplacementTestSupport.resetManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mineTabWallpaperPageListsThemAndRemovesOne() throws Exception {
        resetManager();
        assertTrue(DisplacementWallpaperHelper.INSTANCE.insertLocalWallpaper(detail("w1", "Aurora")));
        assertTrue(DisplacementWallpaperHelper.INSTANCE.insertLocalWallpaper(detail("w2", "Dunes")));

        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> controller =
                org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class);
        androidx.appcompat.app.AppCompatActivity activity = controller.get();
        activity.setTheme(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.style.ThemeCenterTheme);
        controller.setup();
        // The mine tab's second page.
        LocalWallpaperFragment page = (LocalWallpaperFragment) new ThemePagerAdapter(activity,
                activity.getSupportFragmentManager()).getItem(1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        long end = System.currentTimeMillis() + 10000;
        while (page.adapter.getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, page.adapter.getItemCount());

        androidx.recyclerview.widget.RecyclerView grid = page.getView().findViewById(
                com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.local_grid_view);
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        int aurora = page.adapter.getItems().indexOf(new WallpaperItem("w1"));
        android.view.View cell = grid.findViewHolderForAdapterPosition(aurora).itemView;
        assertEquals("Aurora", ((android.widget.TextView) cell.findViewById(
                com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.local_wallpaper_name)).getText().toString());
        // A long press opens the cell's menu; its remove button deletes the wallpaper.
        cell.performLongClick();
        assertTrue(page.adapter.isMenuShown(new WallpaperItem("w1")));
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        cell = grid.findViewHolderForAdapterPosition(aurora).itemView;
        android.view.View remove = cell.findViewById(
                com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.local_wallpaper_remove);
        assertEquals(android.view.View.VISIBLE, remove.getVisibility());
        remove.performClick();
        end = System.currentTimeMillis() + 10000;
        while (page.adapter.getItemCount() != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, page.adapter.getItemCount());
        assertEquals("w2", page.adapter.getItems().get(0).getId());
        LocalWallpaperCatalog stored = list();
        assertEquals(1, stored.getWallpapers().size());
        assertEquals("w2", stored.getWallpapers().get(0).getId());
    }

    @Test
    public void addButtonPicksAnImageAndSendsItToTheUploadScreen() throws Exception {
        resetManager();
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> controller =
                org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class);
        androidx.appcompat.app.AppCompatActivity activity = controller.get();
        activity.setTheme(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.style.ThemeCenterTheme);
        controller.setup();
        LocalWallpaperFragment page = new LocalWallpaperFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        page.getView().findViewById(
                com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.id.btn_add).performClick();
        android.content.Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick leads nowhere; a picked image goes to the upload screen.
        page.onActivityResult(page.pickRequestCode, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        android.net.Uri image = android.net.Uri.parse("content://media/external/images/media/7");
        page.onActivityResult(page.pickRequestCode, android.app.Activity.RESULT_OK, new android.content.Intent().setData(image));
        android.content.Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.android.launcher3.wallpapers.UploadWallpaperActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(image, upload.getParcelableExtra(com.android.launcher3.wallpapers.UploadWallpaperActivity.EXTRA_IMAGE_URI));
    }
}
