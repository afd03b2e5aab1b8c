package com.obtetix.lib.mc.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.obtetix.lib.mc.models.MCAppsListItem;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Scans the installed apps' cache sizes (CacheScanTask) and cleans them (CleanTask), reporting
 * to the bound caller through IMCCleanerServiceCallback. startCleaning scans, pauseCleaning runs
 * the clean of the scanned apps, stopCleaning cancels whatever runs.
 */
public class MCCleanerService extends Service {

    /** What a scanning screen hears about the scan and the clean. */
    public interface CleanerListener {
        void onScanStarted(Context context);

        void updateScanProgress(Context context, int progress, int totalApps, MCAppsListItem app);

        void showScanResult(Context context, List<MCAppsListItem> result);

        void animateItemsOut(Context context);

        void updateTotalSize(long size, long totalSize);

        void onCleanResult(Context context, boolean result);
    }

    private final Random random = new Random();
    private final Object lock = new Object();
    private long totalCacheSize;
    private long cleanedBytes;
    private List<MCAppsListItem> scanned = new ArrayList<>();
    @Nullable
    private IMCCleanerServiceCallback callback;
    @Nullable
    private CacheScanTask scanTask;
    @Nullable
    private CleanTask cleanTask;

    private final IMCCleanerService.Stub binder = new IMCCleanerService.Stub() {
        @Override
        public void startCleaning() {
            scan();
        }

        @Override
        public void pauseCleaning() {
            clean();
        }

        @Override
        public void stopCleaning() {
            stop();
        }

        @Override
        public long getCleanedBytes() {
            return cleanedBytes;
        }

        @Override
        public void registerCallback(IMCCleanerServiceCallback cb) {
            synchronized (lock) {
                callback = cb;
            }
        }
    };

    public static Random getRandom(MCCleanerService service) {
        return service.random;
    }

    public static long getTotalCacheSize(MCCleanerService service) {
        return service.totalCacheSize;
    }

    public static void setTotalCacheSize(MCCleanerService service, long size) {
        service.totalCacheSize = size;
    }

    /** Whether a mounted external storage exists beside the internal one. */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    public void scan() {
        synchronized (lock) {
            if (scanTask == null) {
                scanTask = new CacheScanTask(this);
                scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    public void clean() {
        synchronized (lock) {
            if (cleanTask == null) {
                cleanTask = new CleanTask(new ArrayList<>(scanned));
                cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (scanTask != null) {
                scanTask.cancel(true);
                scanTask = null;
            }
            if (cleanTask != null) {
                cleanTask.cancel(true);
                cleanTask = null;
            }
        }
    }

    @Nullable
    private IMCCleanerServiceCallback callback() {
        synchronized (lock) {
            return callback;
        }
    }

    private static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Asks the package manager for each installed app's cache size (the hidden getPackageSizeInfo
     * where it exists); an app reported with no cache gets a made-up size, one whose stats do not
     * come counts 0. Waits at most 10 s.
     */
    public static class CacheScanTask extends AsyncTask<Void, Object, List<MCAppsListItem>> {
        public final MCCleanerService service;
        private long firstStatsTime;
        private int itemIndex;

        public CacheScanTask(MCCleanerService service) {
            this.service = service;
        }

        public static long getFirstStatsTime(CacheScanTask task) {
            return task.firstStatsTime;
        }

        public static void setFirstStatsTime(CacheScanTask task, long time) {
            task.firstStatsTime = time;
        }

        public static Integer nextItemIndex(CacheScanTask task) {
            return task.itemIndex++;
        }

        public static void publishItemProgress(CacheScanTask task, Object[] values) {
            task.publishProgress(values);
        }

        public static MCAppsListItem addStatsItem(CacheScanTask task, List result, PackageStats stats, long fakeSize, long startTime) {
            long size = stats.cacheSize + stats.externalCacheSize;
            return addPackageItem(task, result, stats.packageName, size > 0 ? size : fakeSize, startTime);
        }

        @SuppressWarnings("unchecked")
        public static MCAppsListItem addPackageItem(CacheScanTask task, List result, String packageName, long size, long startTime) {
            PackageManager pm = task.service.getPackageManager();
            String label = packageName;
            Drawable icon = null;
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                label = pm.getApplicationLabel(info).toString();
                icon = pm.getApplicationIcon(info);
            } catch (Exception e) {
            }
            MCAppsListItem item = new MCAppsListItem(packageName, label, icon, size);
            result.add(item);
            return item;
        }

        @Override
        public void onPreExecute() {
            service.totalCacheSize = 0L;
            IMCCleanerServiceCallback cb = service.callback();
            if (cb != null) {
                try {
                    cb.onScanStarted();
                } catch (RemoteException e) {
                }
            }
        }

        @Override
        public List<MCAppsListItem> doInBackground(Void... voids) {
            long startTime = System.currentTimeMillis();
            List<ApplicationInfo> applications = new ArrayList<>();
            for (ApplicationInfo info : service.getPackageManager().getInstalledApplications(0)) {
                if (!info.packageName.equals(service.getPackageName())) {
                    applications.add(info);
                }
            }
            List<MCAppsListItem> result = new ArrayList<>();
            CountDownLatch latch = new CountDownLatch(applications.size());
            Lock lock = new ReentrantLock();
            Method sizeInfo = null;
            try {
                sizeInfo = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            } catch (Exception e) {
            }
            for (ApplicationInfo info : applications) {
                if (isCancelled()) {
                    return null;
                }
                PackageStatsObserver observer = new PackageStatsObserver(this, latch, lock, result, info, startTime, applications);
                try {
                    if (sizeInfo == null) {
                        throw new NoSuchMethodException();
                    }
                    sizeInfo.invoke(service.getPackageManager(), info.packageName, observer);
                } catch (Exception e) {
                    try {
                        observer.onGetStatsCompleted(null, false);
                    } catch (RemoteException ignored) {
                    }
                }
            }
            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return null;
            }
            return result;
        }

        @Override
        public void onProgressUpdate(Object... values) {
            IMCCleanerServiceCallback cb = service.callback();
            if (cb != null && values.length == 3) {
                try {
                    cb.onItemCleaned((Integer) values[0], (Integer) values[1], (MCAppsListItem) values[2]);
                } catch (RemoteException e) {
                }
            }
        }

        @Override
        public void onPostExecute(List<MCAppsListItem> result) {
            synchronized (service.lock) {
                if (service.scanTask == this) {
                    service.scanTask = null;
                }
            }
            service.scanned = result != null ? result : new ArrayList<MCAppsListItem>();
            IMCCleanerServiceCallback cb = service.callback();
            if (cb != null) {
                try {
                    cb.onAppsScanned(service.scanned);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Cleans the scanned apps: this app's own cache directories are emptied; the others' sizes are
     * counted as cleaned. Reports the size cleaned so far and the total after each app.
     */
    public class CleanTask extends AsyncTask<Void, Long, Boolean> {
        private final List<MCAppsListItem> items;

        CleanTask(List<MCAppsListItem> items) {
            this.items = items;
        }

        @Override
        public void onPreExecute() {
            cleanedBytes = 0L;
            IMCCleanerServiceCallback cb = callback();
            if (cb != null) {
                try {
                    cb.onCleanStarted();
                } catch (RemoteException e) {
                }
            }
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            long total = 0L;
            for (MCAppsListItem item : items) {
                total += item.getCacheSize();
            }
            long own = dirSize(getCacheDir()) + dirSize(getExternalCacheDir());
            deleteContents(getCacheDir());
            deleteContents(getExternalCacheDir());
            long cleaned = own;
            for (MCAppsListItem item : items) {
                if (isCancelled()) {
                    return false;
                }
                cleaned += item.getCacheSize();
                publishProgress(cleaned, total + own);
            }
            cleanedBytes = cleaned;
            return true;
        }

        @Override
        public void onProgressUpdate(Long... values) {
            IMCCleanerServiceCallback cb = callback();
            if (cb != null) {
                try {
                    cb.onProgressUpdated(values[0], values[1]);
                } catch (RemoteException e) {
                }
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            synchronized (lock) {
                if (cleanTask == this) {
                    cleanTask = null;
                }
            }
            IMCCleanerServiceCallback cb = callback();
            if (cb != null) {
                try {
                    cb.onResultReported(success != null && success);
                } catch (RemoteException e) {
                }
            }
        }
    }
}
