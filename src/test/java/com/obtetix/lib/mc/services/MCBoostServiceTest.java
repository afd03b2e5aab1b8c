package com.obtetix.lib.mc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.os.Process;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obtetix.lib.mc.models.MCAppsListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Boost through the service's binder: a premium scan lists the installed apps, and killing the
 * listed user apps goes through the host's ActivityManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MCBoostServiceTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<MCAppsListItem> loaded = new ArrayList<>();
    private IMCBoostService service;
    private MCBoostService host;

    private final IMCBoostServiceCallback.Stub callback = new IMCBoostServiceCallback.Stub() {
        @Override public void onAppsLoaded(List<MCAppsListItem> apps) { if (apps != null) loaded.addAll(apps); events.add("loaded"); }
        @Override public void onItemProcessed(int i, int n, MCAppsListItem item) { events.add("item"); }
        @Override public void onBoostStarted() { events.add("started"); }
        @Override public void onBoostFinished() { events.add("finished"); }
        @Override public void onMemoryChanged(long before, long avail) { events.add("memory"); }
        @Override public void onSizeReported(long size) { events.add("size"); }
    };

    private static void install(String pkg) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GRAY));
    }

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws Exception {
        // No usage access: the service then lists the installed apps for a premium user only.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        install("com.example.mail");
        install("com.example.game");
        host = Robolectric.buildService(MCBoostService.class).create().get();
        service = IMCBoostService.Stub.asInterface(host.onBind(new Intent()));
        assertNotNull(service);
        service.setCallback(callback);
    }

    @Test
    public void premiumScanListsInstalledAppsThenKillGoesThroughActivityManager() throws Exception {
        service.startScan(true);
        waitFor("loaded");
        assertTrue(events.contains("started"));
        List<String> names = new ArrayList<>();
        for (MCAppsListItem item : loaded) {
            names.add(item.getPackageName());
        }
        assertTrue(names.toString(), names.contains("com.example.mail"));
        assertTrue(names.contains("com.example.game"));
        assertFalse(service.isScanning());

        service.killProcesses(loaded);
        // The service reports the kill's start as onBoostFinished and its end, with the freed
        // size, as onSizeReported.
        waitFor("size");
        assertTrue(events.contains("finished"));
        assertFalse(service.isKilling());
        ActivityManager am = (ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowActivityManager shadow = shadowOf(am);
        // The last package the service asked the host to kill is one of the scanned apps.
        assertTrue(names.contains(shadow.getBackgroundPackage()));
    }

    @Test
    public void scanWithoutUsageAccessOrPremiumFindsNothing() throws Exception {
        service.startScan(false);
        waitFor("loaded");
        assertEquals(0, loaded.size());
    }
}
