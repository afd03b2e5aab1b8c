package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.launcher3.fonts.FontChooserDialogPref;
import com.android.launcher3.host.Host;
import com.android.launcher3.settings.RemoveAdsActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.FontManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = FontManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private PreferenceFragment open(SettingsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void aFontChosenInLauncherSettingsIsApplied() throws Exception {
        Host.install("com.example.mail", "Mail");
        com.ixvonix.lib.MiscPreferences.getInstance().setLandingComplete(true);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class, Host.mainIntent()).setup().pause().stop();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = open(activity);
        FontChooserDialogPref fontPref = (FontChooserDialogPref) fragment.findPreference(SettingsActivity.KEY_FONT);
        assertNotNull(fontPref);

        // A tap on the row opens the picker (DialogPreference.onClick).
        Method onClick = android.preference.Preference.class.getDeclaredMethod("onClick");
        onClick.setAccessible(true);
        onClick.invoke(fontPref);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radio_group);
        assertEquals(FontManager.getInstance().getFonts().size(), group.getChildCount());
        // The current font (default) is the checked one.
        assertEquals(group.getChildAt(0).getId(), group.getCheckedRadioButtonId());

        RadioButton serif = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            if ("Serif".contentEquals(b.getText())) {
                serif = b;
            }
        }
        assertNotNull(serif);
        serif.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("serif", FontManager.getInstance().getCurrentFont().getName());
        // Back on the home screen, its labels are in that font.
        home.restart().resume();
        TextView mail = (TextView) Host.find(home.get().getWindow().getDecorView(), "Mail");
        assertEquals(Typeface.SERIF, mail.getTypeface());
    }

    @Test
    public void cancellingThePickerKeepsTheFont() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        FontChooserDialogPref fontPref = (FontChooserDialogPref) open(activity).findPreference(SettingsActivity.KEY_FONT);
        Method onClick = android.preference.Preference.class.getDeclaredMethod("onClick");
        onClick.setAccessible(true);
        onClick.invoke(fontPref);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radio_group);
        group.getChildAt(group.getChildCount() - 1).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("default", FontManager.getInstance().getCurrentFont().getName());
    }

    @Test
    public void theOtherRowsOpenHomeSettingsAndRemoveAds() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = open(activity);
        KikaRipplePreference setDefault = (KikaRipplePreference) fragment.findPreference(SettingsActivity.KEY_SET_DEFAULT);
        // This app is the only home here, so it is the default and the row shows no mark.
        assertFalse(setDefault.isImageVisible());

        setDefault.getOnPreferenceClickListener().onPreferenceClick(setDefault);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);

        fragment.findPreference(SettingsActivity.KEY_REMOVE_ADS).getOnPreferenceClickListener()
                .onPreferenceClick(fragment.findPreference(SettingsActivity.KEY_REMOVE_ADS));
        Intent removeAds = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoveAdsActivity.class.getName(), removeAds.getComponent().getClassName());
    }
}
