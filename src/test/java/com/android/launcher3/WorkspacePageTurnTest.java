package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
public class WorkspacePageTurnTest {

    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().deleteDatabase("hidden_apps.db");
        // 17 apps and the launcher's 4 tool icons fill the first page (4 x 5) and start a second.
        for (int i = 1; i <= 17; i++) {
            String n = String.format("%02d", i);
            Host.install("com.example.app" + n, "App " + n);
        }
        MiscPreferences.getInstance().setLandingComplete(true);
        launcher = (Launcher) Host.start(Host.mainIntent());
        launcher.getAppModel().updateHiddenApps(new java.util.ArrayList<>());
        for (int i = 0; i < 10; i++) {
            shadowOf(AppModel.getWorkerLooper()).idle();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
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

    private View pickUp(String title) {
        View icon = Host.find(launcher.getWorkspace(), title);
        Rect r = rectOf(icon);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        assertTrue(icon.performLongClick());
        return icon;
    }

    @Test
    public void iconHeldAtTheRightEdgeTurnsThePageAndDropsThere() {
        Workspace workspace = launcher.getWorkspace();
        assertEquals(2, workspace.getChildCount());
        View icon = pickUp("App 01");
        Rect ws = rectOf(workspace);
        // The first move after the long press is the one the drag layer takes over from the icon.
        touch(MotionEvent.ACTION_MOVE, ws.right - 4, ws.centerY());
        assertEquals(0, workspace.getCurrentPage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, workspace.getCurrentPage());

        // Dropped on the new page's third row, the icon stays there.
        CellLayout page = workspace.getPage(1);
        workspace.setCurrentPage(1);
        Rect pr = rectOf(page);
        int x = pr.left + page.getCellWidth() * 2 + page.getCellWidth() / 2;
        int y = pr.top + page.getCellHeight() * 2 + page.getCellHeight() / 2;
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.getDragController().isDragging());
        assertSame(page, icon.getParent());
        assertEquals(2, ((CellLayout.LayoutParams) icon.getLayoutParams()).cellX);
        assertEquals(2, ((CellLayout.LayoutParams) icon.getLayoutParams()).cellY);
    }

    @Test
    public void aDragThatLeavesTheEdgeInTimeTurnsNoPage() {
        Workspace workspace = launcher.getWorkspace();
        pickUp("App 01");
        Rect ws = rectOf(workspace);
        touch(MotionEvent.ACTION_MOVE, ws.right - 4, ws.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(MotionEvent.ACTION_MOVE, ws.centerX(), ws.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, workspace.getCurrentPage());
        touch(MotionEvent.ACTION_UP, ws.centerX(), ws.centerY());
    }

    @Test
    public void theLeftEdgeOfTheFirstPageTurnsNowhere() {
        Workspace workspace = launcher.getWorkspace();
        pickUp("App 02");
        Rect ws = rectOf(workspace);
        touch(MotionEvent.ACTION_MOVE, ws.left + 2, ws.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, workspace.getCurrentPage());
        touch(MotionEvent.ACTION_UP, ws.left + 2, ws.centerY());
        assertFalse(launcher.getDragController().isDragging());
    }
}
