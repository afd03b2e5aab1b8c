package com.obtetix.lib.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.ExternalGuideFragment;
import com.ixvonix.lib.SettingGuideFragment;
import com.ixvonix.lib.SysTipFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import incallserver.InCallServer;

/** The permission guides the call screens start. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideActivityTest {
    private InCallServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = InCallTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        InCallTestSupport.stopServer(server);
    }

    @Test
    public void firstThemeListOpeningShowsTipThenAsksPermissionsThenGuidesToOverlaySetting() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<InCallMainActivity> main = Robolectric.buildActivity(InCallMainActivity.class).setup();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PermissionGuideActivity.PermissionType.PERMISSION_TYPE_SYS_TIP.ordinal(),
                started.getIntExtra(PermissionGuideActivity.EXTRA_PERMISSION_TYPE, -1));

        ActivityController<PermissionGuideActivity> guide = Robolectric.buildActivity(PermissionGuideActivity.class, started).setup();
        PermissionGuideActivity activity = guide.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.permission_guide_container) instanceof SysTipFragment);
        activity.findViewById(R.id.sys_tip_ok_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1111, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(1111, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay is still off: the setting guide follows, and opens the overlay setting.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.permission_guide_container) instanceof SettingGuideFragment);
        activity.findViewById(R.id.setting_guide_btn).performClick();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        guide.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void callEndWithoutOverlayShowsExternalGuide() {
        ShadowSettings.setCanDrawOverlays(false);
        Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        idle.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
        app.sendBroadcast(idle);
        shadowOf(Looper.getMainLooper()).idle();
        // The guide is started first, then the after-call screen.
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(CallFinishActivity.class.getName(), finish.getComponent().getClassName());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PermissionGuideActivity> guide = Robolectric.buildActivity(PermissionGuideActivity.class, started).setup();
        assertTrue(guide.get().getSupportFragmentManager().findFragmentById(R.id.permission_guide_container) instanceof ExternalGuideFragment);
        guide.pause().stop().destroy();
    }

    @Test
    public void systemRequestWithAllPermissionsGrantedClosesTheScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        Intent intent = new Intent(app, PermissionGuideActivity.class);
        intent.putExtra(PermissionGuideActivity.EXTRA_PERMISSION_TYPE,
                PermissionGuideActivity.PermissionType.PERMISON_TYPE_SYSTEM_REQUEST.ordinal());
        ActivityController<PermissionGuideActivity> guide = Robolectric.buildActivity(PermissionGuideActivity.class, intent).setup();
        assertTrue(guide.get().isFinishing());
        guide.pause().stop().destroy();
    }

    @Test
    public void settingGuideScreenShowsCaptionForTheWindowGuide() {
        PermissionSettingGuideActivity.showGuide(app, PermissionSettingGuideActivity.GuideType.GUIDE_WIN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("GUIDE_WIN", started.getAction());
        ActivityController<PermissionSettingGuideActivity> guide =
                Robolectric.buildActivity(PermissionSettingGuideActivity.class, started).setup();
        TextView caption = guide.get().findViewById(R.id.guideTV);
        assertEquals(app.getString(R.string.incall_setting_guide), caption.getText().toString());
        guide.get().onClose(caption);
        assertTrue(guide.get().isFinishing());
        guide.pause().stop().destroy();
    }
}
