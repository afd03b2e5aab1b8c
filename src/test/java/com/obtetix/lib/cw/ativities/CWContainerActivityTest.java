package com.obtetix.lib.cw.ativities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.obtetix.lib.cw.CWTestState;
import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;
import com.obtetix.lib.cw.ui.CWGuideWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CWContainerActivityTest {

    @Before
    public void setUp() {
        CWTestState.reset();
    }

    /** Without the overlay permission the window is shown in this activity; closing it ends it. */
    @Test
    public void holdsTheRequestedWindowUntilItIsClosed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CWContainerActivity.class)
                .putExtra(CWContainerActivity.EXTRA_CLEAN_TYPE, CWGuideWindow.TYPE_UNINSTALL_APP);
        CWContainerActivity activity = Robolectric.buildActivity(CWContainerActivity.class, intent).setup().get();

        CWGuideWindow window = (CWGuideWindow) ((ViewGroup) activity.findViewById(R.id.cw_root)).getChildAt(0);
        assertEquals(CWGuideWindow.TYPE_UNINSTALL_APP, window.mType);
        assertTrue(CWGuideWindowManager.getInstance().isLogWindowShowing());

        window.findViewById(R.id.closeIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(CWGuideWindowManager.getInstance().isLogWindowShowing());
    }

    @Test
    public void homeKeyClosesIt() {
        CWContainerActivity activity = Robolectric.buildActivity(CWContainerActivity.class).setup().get();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
