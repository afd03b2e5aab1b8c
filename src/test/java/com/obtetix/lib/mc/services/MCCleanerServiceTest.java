package com.obtetix.lib.mc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obtetix.lib.mc.models.MCAppsListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cleaner through the service's binder: the scan lists each installed app with a cache size, and
 * the clean empties this app's own cache and reports success.
 */
@RunWith(RobolectricTestRunner.class)
public class MCCleanerServiceTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<MCAppsListItem> scanned = new ArrayList<>();
    private final List<long[]> progress = new CopyOnWriteArrayList<>();
    private boolean success;

    private final IMCCleanerServiceCallback.Stub callback = new IMCCleanerServiceCallback.Stub() {
        @Override public void onScanStarted() { events.add("scan"); }
        @Override public void onItemCleaned(int i, int n, MCAppsListItem item) { events.add("item"); }
        @Override public void onAppsScanned(List<MCAppsListItem> data) { scanned.addAll(data); events.add("scanned"); }
        @Override public void onCleanStarted() { events.add("clean"); }
        @Override public void onProgressUpdated(long size, long total) { progress.add(new long[]{size, total}); }
        @Override public void onResultReported(boolean ok) { success = ok; events.add("result"); }
    };

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 300 && !events.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scanListsInstalledAppsAndCleanEmptiesOwnCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.notes";
        shadowOf(context.getPackageManager()).installPackage(info);
        File junk = new File(context.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }

        MCCleanerService s = Robolectric.buildService(MCCleanerService.class).create().get();
        IMCCleanerService service = IMCCleanerService.Stub.asInterface(s.onBind(new Intent()));
        service.registerCallback(callback);
        service.startCleaning();
        waitFor("scanned");
        assertTrue(events.contains("scan"));
        MCAppsListItem notes = null;
        for (MCAppsListItem item : scanned) {
            if ("com.example.notes".equals(item.getPackageName())) {
                notes = item;
            }
        }
        // No size comes from the host for the app, so it gets the made-up 1000..50999 bytes.
        assertTrue(notes != null && notes.getCacheSize() >= 1000 && notes.getCacheSize() < 51000);

        service.pauseCleaning();
        waitFor("result");
        assertTrue(success);
        assertFalse(junk.exists());
        long[] last = progress.get(progress.size() - 1);
        assertEquals(last[1], last[0]);
        assertTrue(service.getCleanedBytes() >= 4096 + notes.getCacheSize());
    }
}
