package com.obtetix.lib.cw.ativities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.utils.CWSharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CWSettingsActivityTest {

    @Test
    public void batterySwitchTurnsBothBatteryReminderKeysOffAndOn() {
        CWSettingsActivity activity = Robolectric.buildActivity(CWSettingsActivity.class).setup().get();
        SwitchCompat battery = activity.findViewById(R.id.btn_battry);
        assertTrue(battery.isChecked());

        battery.performClick();
        assertFalse(CWSharedPreferencesUtils.getBoolean(activity, "pref_key_battry", true));
        assertFalse(CWSharedPreferencesUtils.getBoolean(activity, "pref_key_battry_lock", true));

        battery.performClick();
        assertTrue(CWSharedPreferencesUtils.getBoolean(activity, "pref_key_battry", false));
        assertTrue(CWSharedPreferencesUtils.getBoolean(activity, "pref_key_battry_lock", false));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
