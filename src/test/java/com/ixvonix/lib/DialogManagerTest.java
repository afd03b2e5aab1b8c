package com.ixvonix.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    @Test
    public void oneDialogAtATimeAndTheHighestWaitingOneNext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManager manager = new DialogManager();
        PriorityDialog first = new PriorityDialog(activity);
        PriorityDialog low = new PriorityDialog(activity);
        PriorityDialog high = new PriorityDialog(activity);
        low.setPriority(DialogStyle.SetAsDefaultNextTime);
        high.setPriority(DialogStyle.RateUs);

        assertTrue(manager.show(first));
        assertFalse(manager.show(low));
        assertFalse(manager.show(high));
        assertTrue(first.isShowing());
        assertFalse(high.isShowing());

        manager.onCurrentDismissed();
        assertTrue(manager.isCurrentDialog(high));
        assertTrue(high.isShowing());
        assertFalse(low.isShowing());
        manager.onCurrentDismissed();
        assertTrue(manager.isCurrentDialog(low));
    }
}
