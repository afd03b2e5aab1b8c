package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.dragndrop.DragLayer;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.android.launcher3.host.Host;
import com.ixvonix.lib.AppModel;
import com.ixvonix.lib.MiscPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceDragTest {

    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().deleteDatabase("hidden_apps.db");
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.camera", "Camera");
        Host.install("com.example.notes", "Notes");
        MiscPreferences.getInstance().setLandingComplete(true);
        launcher = (Launcher) Host.start(Host.mainIntent());
        // Nothing hidden to start with (the selector's answer "none").
        launcher.getAppModel().updateHiddenApps(new java.util.ArrayList<>());
        settleModel();
    }

    private View icon(String title) {
        return Host.find(launcher.getWindow().getDecorView(), title);
    }

    private Rect rectOf(View v) {
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(v, r);
        return r;
    }

    private static void touch(DragLayer layer, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        layer.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** The finger goes down on the middle of the icon and stays until it is long-pressed. */
    private void pressAndHold(View icon) {
        Rect r = rectOf(icon);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        assertTrue(icon.performLongClick());
    }

    /** Long-presses the icon, moves the finger to (x, y) and lifts it there. */
    private void dragTo(View icon, int x, int y) {
        pressAndHold(icon);
        assertTrue(launcher.getDragController().isDragging());
        touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, x, y);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settleModel() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(AppModel.getWorkerLooper()).idle();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void iconDraggedToAnotherCellStaysThere() {
        CellLayout page = launcher.getWorkspace().getPage(0);
        View camera = icon("Camera");
        assertEquals(0, ((CellLayout.LayoutParams) camera.getLayoutParams()).cellX);
        Rect pageRect = rectOf(page);
        int x = pageRect.left + page.getCellWidth() * 2 + page.getCellWidth() / 2;
        int y = pageRect.top + page.getCellHeight() * 4 + page.getCellHeight() / 2;

        // The drop target bar shows while the icon is dragged.
        pressAndHold(camera);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.drop_target_bar).getVisibility());
        assertEquals(View.INVISIBLE, camera.getVisibility());
        touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, x, y);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(launcher.getDragController().isDragging());
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) camera.getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(4, lp.cellY);
        assertEquals(View.VISIBLE, camera.getVisibility());
        assertEquals(page, camera.getParent());
        assertEquals(2, ((com.ixvonix.lib.ItemInfo) camera.getTag()).cellX);
    }

    @Test
    public void dropOnAnOccupiedCellTakesTheFirstFreeOne() {
        CellLayout page = launcher.getWorkspace().getPage(0);
        View notes = icon("Notes");
        View mail = icon("Mail");
        // Mail is at cell 1: Notes dropped there goes to the first free cell instead (cell 2 is its own).
        Rect r = rectOf(mail);
        dragTo(notes, r.centerX(), r.centerY());
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) notes.getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(0, lp.cellY);
        assertEquals(1, ((CellLayout.LayoutParams) mail.getLayoutParams()).cellX);
        // The three apps and the launcher's tools.
        assertEquals(3 + 11, page.getChildCount());
    }

    @Test
    public void dropOnRemoveTakesTheIconOffTheHomeScreen() throws Exception {
        View mail = icon("Mail");
        Rect target = rectOf(launcher.findViewById(R.id.delete_target_text));
        dragTo(mail, target.centerX(), target.centerY());
        assertNull(icon("Mail"));
        assertEquals(2 + 11, launcher.getWorkspace().getPage(0).getChildCount());
        // Laid out again (Notes hidden), the home screen still leaves it out.
        Rect hide = rectOf(launcher.findViewById(R.id.hide_apps_target_text));
        dragTo(icon("Notes"), hide.centerX(), hide.centerY());
        settleModel();
        assertNull(icon("Notes"));
        assertNull(icon("Mail"));
    }

    @Test
    public void movedIconKeepsItsCellWhenAnotherAppIsHiddenAndOnANewHomeScreen() throws Exception {
        CellLayout page = launcher.getWorkspace().getPage(0);
        Rect pageRect = rectOf(page);
        dragTo(icon("Mail"), pageRect.left + page.getCellWidth() * 2 + page.getCellWidth() / 2,
                pageRect.top + page.getCellHeight() * 4 + page.getCellHeight() / 2);
        Rect hide = rectOf(launcher.findViewById(R.id.hide_apps_target_text));
        dragTo(icon("Camera"), hide.centerX(), hide.centerY());
        settleModel();
        assertNull(icon("Camera"));
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon("Mail").getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(4, lp.cellY);
        Launcher again = (Launcher) Host.start(Host.mainIntent());
        lp = (CellLayout.LayoutParams) Host.find(again.getWorkspace(), "Mail").getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(4, lp.cellY);
    }

    @Test
    public void uninstalledAppLeavesTheHomeScreenAndTheOpenAllApps() throws Exception {
        launcher.showAppsView();
        Host.uninstall("com.example.mail");
        settleModel();
        assertNull(Host.find(launcher.getWorkspace(), "Mail"));
        assertNotNull(Host.find(launcher.getWorkspace(), "Camera"));
        assertEquals(2, launcher.getAppsView().appsModel.getApps().size());
        assertEquals("com.example.camera", launcher.getAppsView().appsModel.getApps().get(0).componentName.getPackageName());
    }

    @Test
    public void appDraggedFromAllAppsLandsOnTheCellItIsDroppedOn() throws Exception {
        // In touch mode (as after a first touch), all apps' icons can be dragged.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(launcher.getWindow().getDecorView().getViewRootImpl(),
                "ensureTouchMode", org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        launcher.showAppsView();
        shadowOf(Looper.getMainLooper()).idle();
        View mail = Host.find(launcher.getAppsView(), "Mail");
        CellLayout page = launcher.getWorkspace().getPage(0);
        Rect pageRect = rectOf(page);
        Rect r = rectOf(mail);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        mail.performLongClick();
        // The panel steps aside for the drag over the pages.
        assertTrue(launcher.getDragController().isDragging());
        assertFalse(launcher.isAppsViewVisible());
        int x = pageRect.left + page.getCellWidth() * 3 + page.getCellWidth() / 2;
        int y = pageRect.top + page.getCellHeight() * 4 + page.getCellHeight() / 2;
        touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, x, y);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, x, y);
        settleModel();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) Host.find(launcher.getWorkspace(), "Mail").getLayoutParams();
        assertEquals(3, lp.cellX);
        assertEquals(4, lp.cellY);
    }

    @Test
    public void dropOnAppInfoOpensTheAppsSettingsAndKeepsTheIcon() {
        View mail = icon("Mail");
        Rect target = rectOf(launcher.findViewById(R.id.info_target_text));
        dragTo(mail, target.centerX(), target.centerY());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.example.mail", started.getData().toString());
        assertEquals(View.VISIBLE, mail.getVisibility());
        assertEquals(0, ((CellLayout.LayoutParams) icon("Camera").getLayoutParams()).cellX);
        assertEquals(3 + 11, launcher.getWorkspace().getPage(0).getChildCount());
    }

    @Test
    public void dropOnHideHidesTheAppForGood() throws Exception {
        View mail = icon("Mail");
        Rect target = rectOf(launcher.findViewById(R.id.hide_apps_target_text));
        dragTo(mail, target.centerX(), target.centerY());
        settleModel();
        assertNull(icon("Mail"));
        assertEquals(1, launcher.getAppModel().getHiddenAppsManager().getHiddenAppsInfo().getItems().size());
        // A new home screen leaves it out too.
        Launcher again = (Launcher) Host.start(Host.mainIntent());
        assertNull(Host.find(again.getWindow().getDecorView(), "Mail"));
        assertNotNull(Host.find(again.getWindow().getDecorView(), "Camera"));
    }

    @Test
    public void dropOutsideAnyTargetPutsTheIconBack() {
        View camera = icon("Camera");
        // The hotseat is no drop target.
        Rect hotseat = rectOf(launcher.findViewById(R.id.hotseat));
        dragTo(camera, hotseat.centerX(), hotseat.centerY());
        assertEquals(View.VISIBLE, camera.getVisibility());
        assertEquals(0, ((CellLayout.LayoutParams) camera.getLayoutParams()).cellX);
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.drop_target_bar).getVisibility());
    }

    @Test
    public void restoringAHiddenAppPutsItBackOnTheHomeScreen() throws Exception {
        Rect target = rectOf(launcher.findViewById(R.id.hide_apps_target_text));
        dragTo(icon("Notes"), target.centerX(), target.centerY());
        settleModel();
        assertNull(icon("Notes"));
        com.ixvonix.lib.AppItem2 hidden =
                launcher.getAppModel().getHiddenAppsManager().getHiddenAppsInfo().getItems().get(0);
        assertEquals("com.example.notes", hidden.getTargetComponent().getPackageName());

        AppModel.restoreItem(launcher, hidden);
        settleModel();
        assertNotNull(icon("Notes"));
        assertTrue(launcher.getAppModel().getHiddenAppsManager().getHiddenAppsInfo().getItems().isEmpty());
        assertTrue(launcher.getAppModel().getHiddenComponents().isEmpty());
    }
}
