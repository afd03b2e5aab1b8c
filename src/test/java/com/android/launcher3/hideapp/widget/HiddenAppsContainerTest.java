package com.android.launcher3.hideapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.host.Host;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AppModel;
import com.ixvonix.lib.MiscPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsContainerTest {

    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().deleteDatabase("hidden_apps.db");
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.camera", "Camera");
        Host.install("com.example.notes", "Notes");
        MiscPreferences.getInstance().setLandingComplete(true);
        // The hide-app guide has been seen, so no dialog covers the panel.
        MiscPreferences.getInstance().getPrefs().edit().putInt("pref_has_guide_open_hide_app_showed", 1).commit();
        launcher = (Launcher) Host.start(Host.mainIntent());
        // A finger works the screen, as a first touch through the window would say (the panel's
        // icons are dragged only in touch mode; the touches below go straight to the drag layer).
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(launcher.getWindow().getDecorView().getViewRootImpl(),
                "ensureTouchMode", org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        launcher.getAppModel().updateHiddenApps(new java.util.ArrayList<>());
        settle();
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(AppModel.getWorkerLooper()).idle();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private Rect rectOf(View v) {
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(v, r);
        return r;
    }

    private long mDownTime;

    private void touch(int action, int x, int y, long time) {
        if (action == MotionEvent.ACTION_DOWN) {
            mDownTime = time;
        }
        MotionEvent ev = MotionEvent.obtain(mDownTime, time, action, x, y, 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
    }

    private void touch(int action, int x, int y) {
        touch(action, x, y, SystemClock.uptimeMillis());
    }

    private View onHome(String title) {
        return Host.find(launcher.getWorkspace(), title);
    }

    /** Drags the icon onto the home screen's "Hide" target. */
    private void hideByDrag(String title) throws InterruptedException {
        View icon = onHome(title);
        Rect r = rectOf(icon);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        assertTrue(icon.performLongClick());
        Rect target = rectOf(launcher.findViewById(R.id.hide_apps_target_text));
        touch(MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        touch(MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        settle();
    }

    /** A quick swipe up over an empty place of the home screen's last rows. */
    private void swipeUpOnHome() {
        CellLayout page = launcher.getWorkspace().getPage(0);
        Rect r = rectOf(page);
        int x = r.left + page.getCellWidth() * 2 + page.getCellWidth() / 2;
        int y = r.top + page.getCellHeight() * 4 + page.getCellHeight() / 2;
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, t);
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y - i * page.getCellHeight() / 2, t + i * 10);
        }
        touch(MotionEvent.ACTION_UP, x, y - 5 * page.getCellHeight() / 2, t + 60);
    }

    private HiddenAppsContainer panel() {
        return (HiddenAppsContainer) launcher.getHiddenAppsContainer();
    }

    @Test
    public void swipeUpOpensTheHiddenAppsAndDraggingOneToTheHomeScreenRestoresIt() throws Exception {
        hideByDrag("Mail");
        assertNull(onHome("Mail"));

        swipeUpOnHome();
        settle();
        assertTrue(launcher.isHiddenAppsOpen());
        assertEquals(View.VISIBLE, panel().getVisibility());
        View mail = Host.find(panel(), "Mail");
        assertNotNull(mail);

        // Long-pressed in the panel, the app is dragged to the footer's "Home screen" target; held
        // there, the panel closes and the home screen takes the drop.
        Rect r = rectOf(mail);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        assertTrue(mail.performLongClick());
        assertTrue(launcher.getDragController().isDragging());
        View desktop = panel().findViewById(R.id.desktop_target_text);
        Rect target = rectOf(desktop);
        touch(MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(launcher.isHiddenAppsOpen());
        assertEquals(View.GONE, panel().getVisibility());

        CellLayout page = launcher.getWorkspace().getPage(0);
        Rect pageRect = rectOf(page);
        int x = pageRect.left + page.getCellWidth() * 3 + page.getCellWidth() / 2;
        int y = pageRect.top + page.getCellHeight() * 3 + page.getCellHeight() / 2;
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        settle();

        assertFalse(launcher.getDragController().isDragging());
        assertNotNull(onHome("Mail"));
        assertTrue(launcher.getAppModel().getHiddenAppsManager().getHiddenAppsInfo().getItems().isEmpty());
        assertTrue(launcher.getAppModel().getHiddenComponents().isEmpty());
    }

    @Test
    public void aSwipeUpWithNothingHiddenOpensTheEmptyPanelWithItsDescription() throws Exception {
        swipeUpOnHome();
        settle();
        assertTrue(launcher.isHiddenAppsOpen());
        assertEquals(View.VISIBLE, panel().findViewById(R.id.add_apps_description).getVisibility());
        launcher.onBackPressed();
        assertFalse(launcher.isHiddenAppsOpen());
    }

    /** Notes hidden, the panel opened, Notes lifted and moved onto the footer's Desktop target: that target. */
    private Rect holdHiddenNotesOnTheFooterTarget() throws Exception {
        hideByDrag("Notes");
        swipeUpOnHome();
        settle();
        View notes = Host.find(panel(), "Notes");
        Rect r = rectOf(notes);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        assertTrue(notes.performLongClick());
        Rect target = rectOf(panel().findViewById(R.id.desktop_target_text));
        touch(MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        return target;
    }

    @Test
    public void aDragDroppedOnTheFooterTargetAtOnceGoesBackIntoThePanel() throws Exception {
        Rect target = holdHiddenNotesOnTheFooterTarget();
        touch(MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        settle();
        assertTrue(launcher.isHiddenAppsOpen());
        assertNotNull(Host.find(panel(), "Notes"));
        assertNull(onHome("Notes"));
        assertEquals(1, launcher.getAppModel().getHiddenComponents().size());
    }

    @Test
    public void anAppHeldOnTheFooterTargetTillThePanelClosesAndDroppedThereGoesHome() throws Exception {
        Rect target = holdHiddenNotesOnTheFooterTarget();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(launcher.isHiddenAppsOpen());
        touch(MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        settle();
        assertFalse(launcher.getDragController().isDragging());
        assertNotNull(onHome("Notes"));
        assertTrue(launcher.getAppModel().getHiddenComponents().isEmpty());
    }

    @Test
    public void aDragFromThePanelThatIsCancelledKeepsTheAppHidden() throws Exception {
        holdHiddenNotesOnTheFooterTarget();
        launcher.getDragController().cancelDrag();
        settle();
        assertNotNull(Host.find(panel(), "Notes"));
        assertEquals(1, launcher.getAppModel().getHiddenAppsManager().getHiddenAppsInfo().getItems().size());
    }

    @Test
    public void aSidewaysSwipeDoesNotOpenThePanel() throws Exception {
        CellLayout page = launcher.getWorkspace().getPage(0);
        Rect r = rectOf(page);
        int y = r.top + page.getCellHeight() * 4 + page.getCellHeight() / 2;
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, r.left + 10, y, t);
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, r.left + 10 + i * 40, y - i, t + i * 10);
        }
        touch(MotionEvent.ACTION_UP, r.left + 210, y - 5, t + 60);
        settle();
        assertFalse(launcher.isHiddenAppsOpen());
    }
}
