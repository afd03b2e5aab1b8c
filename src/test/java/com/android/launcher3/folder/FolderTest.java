package com.android.launcher3.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.host.Host;
import com.android.launcher3.widget.FolderTitleRV;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AppModel;
import com.ixvonix.lib.FolderInfo;
import com.ixvonix.lib.FolderTitleAdapter;
import com.ixvonix.lib.MiscPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    private Launcher launcher;
    private FolderInfo tools;
    private FolderInfo media;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().deleteDatabase("hidden_apps.db");
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.camera", "Camera");
        Host.install("com.example.notes", "Notes");
        Host.install("com.example.clock", "Clock");
        Host.install("com.example.music", "Music");
        MiscPreferences.getInstance().setLandingComplete(true);
        launcher = (Launcher) Host.start(Host.mainIntent());
        launcher.getAppModel().updateHiddenApps(new java.util.ArrayList<>());
        settle();
        // Two folders reach the model as a category pass hands them over (AppModel.addFolder).
        tools = folder("Tools", "Notes", "Clock");
        media = folder("Media", "Camera", "Music");
        launcher.getAppModel().addFolder(tools);
        launcher.getAppModel().addFolder(media);
        settle();
    }

    private FolderInfo folder(String title, String... apps) {
        FolderInfo info = new FolderInfo();
        info.setTitle(title);
        for (String app : apps) {
            for (AppInfo candidate : launcher.getAppModel().getApps()) {
                if (app.contentEquals(candidate.title)) {
                    info.add(candidate);
                }
            }
        }
        assertEquals(apps.length, info.contents.size());
        return info;
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(AppModel.getWorkerLooper()).idle();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private View find(View root, String text) {
        return Host.find(root, text);
    }

    private View workspace() {
        return launcher.getWorkspace();
    }

    private View folderContainer() {
        return launcher.findViewById(R.id.folder_pager) == null ? null
                : (View) launcher.findViewById(R.id.folder_pager).getParent().getParent();
    }

    private Rect rectOf(View v) {
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(v, r);
        return r;
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
    }

    private void openTools() throws InterruptedException {
        View icon = find(workspace(), "Tools");
        assertTrue(icon instanceof FolderIcon);
        assertTrue(icon.performClick());
        settle();
        assertTrue(launcher.isFolderOpen());
    }

    @Test
    public void folderIconOpensTheFolderAndItsTitleListSwitchesPages() throws Exception {
        // The folders' apps leave the pages; the folders' icons take their place.
        assertNull(find(workspace(), "Notes"));
        assertNull(find(workspace(), "Camera"));
        assertNotNull(find(workspace(), "Mail"));
        assertNotNull(find(workspace(), "Media"));

        openTools();
        assertSame(tools, launcher.getOpenFolder().getInfo());
        assertEquals(View.VISIBLE, folderContainer().getVisibility());
        assertNotNull(find(launcher.getOpenFolder(), "Notes"));
        assertNotNull(find(launcher.getOpenFolder(), "Clock"));

        // The title list names the folders (then all apps); a tap on "Media" shows its page.
        FolderTitleRV titles = launcher.findViewById(R.id.folder_title_list);
        assertEquals(3, titles.getAdapter().getItemCount());
        View mediaTab = find(titles, "Media");
        assertNotNull(mediaTab);
        assertTrue(((View) mediaTab.getParent()).performClick());
        settle();
        ViewPager pager = launcher.findViewById(R.id.folder_pager);
        assertEquals(1, pager.getCurrentItem());
        assertSame(media, launcher.getOpenFolder().getInfo());
        assertEquals(1, ((FolderTitleAdapter) titles.getAdapter()).selectedPosition);
        assertNotNull(find(launcher.getOpenFolder(), "Music"));

        // A swipe of the pager moves the title list's selection along.
        pager.setCurrentItem(0);
        settle();
        assertEquals(0, ((FolderTitleAdapter) titles.getAdapter()).selectedPosition);
        assertSame(tools, launcher.getOpenFolder().getInfo());

        // Back closes the folders; the all-apps view goes back to the launcher, hidden.
        launcher.onBackPressed();
        assertFalse(launcher.isFolderOpen());
        assertEquals(View.GONE, folderContainer().getVisibility());
        assertSame(launcher.getDragLayer(), launcher.getAppsView().getParent());
        assertEquals(View.GONE, launcher.getAppsView().getVisibility());
    }

    @Test
    public void backRightAfterOpeningClosesTheFolders() throws Exception {
        // The all-apps page is two pages away and not built yet; back still closes the folders.
        openTools();
        launcher.onBackPressed();
        assertFalse(launcher.isFolderOpen());
        assertEquals(View.GONE, folderContainer().getVisibility());
    }

    @Test
    public void appDraggedOntoTheHeadersHideTargetLeavesTheFolderForTheHiddenApps() throws Exception {
        openTools();
        View notes = find(launcher.getOpenFolder(), "Notes");
        Rect r = rectOf(notes);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        assertTrue(notes.performLongClick());
        assertTrue(launcher.getDragController().isDragging());
        // The header's drop bar shows while the item is dragged.
        View header = launcher.findViewById(R.id.folder_header_drop_target_bar);
        assertEquals(View.VISIBLE, header.getVisibility());
        View hide = header.findViewById(R.id.hide_apps_target_text);
        Rect target = rectOf(hide);
        touch(MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        touch(MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        settle();

        assertFalse(launcher.getDragController().isDragging());
        assertEquals(1, tools.contents.size());
        assertNull(find(launcher.getOpenFolder(), "Notes"));
        assertEquals(1, launcher.getAppModel().getHiddenAppsManager().getHiddenAppsInfo().getItems().size());
        assertEquals("com.example.notes", launcher.getAppModel().getHiddenAppsManager().getHiddenAppsInfo()
                .getItems().get(0).getTargetComponent().getPackageName());
        launcher.closeFolder();
        assertNull(find(workspace(), "Notes"));
    }

    @Test
    public void itemDroppedOnRemoveLeavesTheFolderForTheHomeScreen() throws Exception {
        openTools();
        View clock = find(launcher.getOpenFolder(), "Clock");
        Rect r = rectOf(clock);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        assertTrue(clock.performLongClick());
        Rect target = rectOf(launcher.findViewById(R.id.folder_header_drop_target_bar)
                .findViewById(R.id.delete_target_texta));
        touch(MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        touch(MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        settle();
        assertEquals(1, tools.contents.size());
        launcher.closeFolder();
        assertNotNull(find(workspace(), "Clock"));
        assertTrue(launcher.getAppModel().getHiddenAppsManager().getHiddenAppsInfo().getItems().isEmpty());
    }

    @Test
    public void itemHeldOnTheHeadersDesktopTargetOpensNoAppInfoOnceTheFolderCloses() throws Exception {
        openTools();
        View clock = find(launcher.getOpenFolder(), "Clock");
        Rect r = rectOf(clock);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        assertTrue(clock.performLongClick());
        Rect target = rectOf(launcher.findViewById(R.id.desktop_target_text));
        touch(MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(launcher.isFolderOpen());
        touch(MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void dropOutsideAnyTargetPutsTheItemBackInTheFolder() throws Exception {
        openTools();
        View clock = find(launcher.getOpenFolder(), "Clock");
        Rect r = rectOf(clock);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        assertTrue(clock.performLongClick());
        assertEquals(View.INVISIBLE, clock.getVisibility());
        touch(MotionEvent.ACTION_MOVE, r.centerX(), r.centerY() + 10);
        touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY() + 10);
        settle();
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertEquals(2, tools.contents.size());
        assertNull(find(workspace(), "Clock"));
    }

    @Test
    public void renamingTheSelectedTitleRenamesTheFolderAndItsIcon() throws Exception {
        openTools();
        FolderTitleRV titles = launcher.findViewById(R.id.folder_title_list);
        FolderTitleAdapter adapter = (FolderTitleAdapter) titles.getAdapter();
        // A tap on the selected title starts renaming it.
        assertTrue(((View) find(titles, "Tools").getParent()).performClick());
        settle();
        assertTrue(adapter.isEditing());
        android.widget.EditText editor = titles.findViewById(R.id.title_editor);
        assertEquals(View.VISIBLE, editor.getVisibility());
        editor.setText("Utilities");
        editor.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
        assertFalse(adapter.isEditing());
        assertEquals("Utilities", tools.title.toString());
        assertEquals("Utilities", adapter.items.get(0).title.toString());
        launcher.closeFolder();
        assertNotNull(find(workspace(), "Utilities"));
    }
}
