/*
 * Runs two background jobs: a scan that lists running apps with a memory figure for each, and a
 * kill that asks the system to stop the background processes of chosen apps. Clients start them
 * through the binder or by calling the service directly. Each AsyncTask reports start, progress
 * and finish both to an in-process ProgressListener and to a remote IMCBatteryServiceCallback. The
 * shared lock guards the callback and the scanning and killing flags, so only one scan and one
 * kill can run at a time. Counters such as progressIndex, totalResidentSize and killCount live on
 * the service and are reset at the start of each task.
 */
package com.obtetix.lib.mc.services;

import androidx.annotation.Nullable;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.format.DateUtils;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.DeviceUtils;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.ixvonix.lib.R;
import com.obtetix.lib.mc.models.MCAppsListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MCBatteryService extends Service {
    /**
     * In-process counterpart of the remote callback. The AsyncTask pre, progress and post steps
     * call it on the main thread and read it without taking the lock.
     */
    public interface ProgressListener {
        void onScanStarted(Context context);

        void onScanFinished(Context context, List<MCAppsListItem> list);

        void onScanProgress(Context context, int index, int total, MCAppsListItem item);

        void onKillStarted(Context context);

        void onKillFinished(Context context, int freedMemory);

        void onKillProgress(long freedMemory, long killCount);
    }

    /**
     * Binder handed out by onBind; remote clients drive the service through it. Passing null to
     * setCallback clears the remote callback, and the swap happens under the lock so it cannot
     * race a task that is notifying.
     */
    public class BatteryServiceBinder extends IMCBatteryService.Stub {
        @Override
        public void startScan() {
            MCBatteryService.this.startScan();
        }

        @Override
        public void startKill(List<MCAppsListItem> apps) {
            MCBatteryService.this.startKill(apps);
        }

        @Override
        public void setCallback(@Nullable IMCBatteryServiceCallback callback) {
            synchronized (MCBatteryService.this.lock) {
                MCBatteryService.this.callback = callback;
            }
        }
    }

    /**
     * Stops background processes for the given items and reports freed memory as the difference in
     * available memory since the task began.
     */
    public class KillTask extends AsyncTask<Void, Long, Long> {
        public List<MCAppsListItem> items;

        public KillTask(List<MCAppsListItem> items) {
            this.items = items;
        }

        @Override
        public Long doInBackground(Void... voids) {
            long before;
            // Counters are reset here, on the worker thread, before the empty-list check, so even
            // an empty run starts from zero.
            MCBatteryService.this.baseMemory = 0;
            MCBatteryService.this.killCount = 0;
            // A null or empty list frees nothing, yet the task still finishes with the value of
            // getMemoryThreshold rather than zero.
            if (this.items == null || this.items.size() == 0) {
                return Long.valueOf(DeviceUtils.getMemoryThreshold(MCBatteryService.this));
            }
            before = DeviceUtils.getAvailableMemory(MCBatteryService.this);
            for (MCAppsListItem item : this.items) {
                try {
                    // Cancellation is checked once per item; a cancelled run returns 0, but
                    // AsyncTask then calls onCancelled instead of onPostExecute.
                    if (isCancelled()) {
                        return Long.valueOf(0);
                    }
                    // Only items flagged as user processes are killed; items that createItem
                    // marked as not user apps are skipped.
                    if (item.isUserProcess()) {
                        ((ActivityManager) MCBatteryService.this.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(item.getPackageName());
                        long current = DeviceUtils.getAvailableMemory(MCBatteryService.this);
                        // Progress is cumulative, always measured against the starting value.
                        // Example: 800 MB free at start and 830 MB after a kill publishes 30 MB.
                        // Because killCount is post-incremented, the first publication carries a
                        // count of 0.
                        if (current - before > 0) {
                            publishProgress(new Long[]{Long.valueOf(current - before), Long.valueOf(MCBatteryService.this.killCount++)});
                        }
                    }
                } catch (Exception e) {
                }
            }
            long result = DeviceUtils.getAvailableMemory(MCBatteryService.this) - before;
            // If available memory did not rise (for example 800 MB before and 790 MB after), the
            // threshold value is reported instead of a zero or negative amount.
            if (result <= 0) {
                result = DeviceUtils.getMemoryThreshold(MCBatteryService.this);
            }
            return result;
        }

        @Override
        public void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            if (MCBatteryService.this.listener != null) {
                MCBatteryService.this.listener.onKillProgress(values[0].longValue(), values[1].longValue());
            }
            synchronized (MCBatteryService.this.lock) {
                if (MCBatteryService.this.callback != null) {
                    try {
                        MCBatteryService.this.callback.onKillProgress(values[0].longValue(), values[1].longValue());
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (MCBatteryService.this.listener != null) {
                MCBatteryService.this.listener.onKillStarted(MCBatteryService.this);
            }
            synchronized (MCBatteryService.this.lock) {
                if (MCBatteryService.this.callback != null) {
                    try {
                        MCBatteryService.this.callback.onKillStarted();
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        @Override
        public void onPostExecute(Long result) {
            super.onPostExecute(result);
            // The killing flag is cleared before any listener runs, so a listener may start a new
            // kill from inside onKillFinished.
            synchronized (MCBatteryService.this.lock) { MCBatteryService.this.killing = false; }
            if (MCBatteryService.this.listener != null) {
                MCBatteryService.this.listener.onKillFinished(MCBatteryService.this, DeviceMetrics.toThreeMegabyteUnits(result.longValue()));
            }
            synchronized (MCBatteryService.this.lock) {
                if (MCBatteryService.this.callback != null) {
                    try {
                        MCBatteryService.this.callback.onKillFinished(DeviceMetrics.toThreeMegabyteUnits(result.longValue()));
                    } catch (RemoteException e) {
                    }
                }
            }
        }
    }

    /**
     * Builds the list of apps with memory figures, using one of two sources depending on the
     * platform level, and streams each item as it is created.
     */
    public class ScanTask extends AsyncTask<Void, Object, List<MCAppsListItem>> {
        public ScanTask() {
        }

        /**
         * Used up to Android M: walks running app processes and uses each process's resident set
         * size as its memory figure.
         */
        private List<MCAppsListItem> scanProcesses() {
            String packageName = MCBatteryService.this.getPackageName();
            ArrayList<MCAppsListItem> items = new ArrayList<>();
            try {
                List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
                Iterator<AndroidAppProcess> it = processes.iterator();
                while (it.hasNext()) {
                    AndroidAppProcess process = it.next();
                    if (isCancelled()) {
                        return null;
                    }
                    // Processes with no name, and the process of this app itself, are skipped.
                    // They still count toward the total passed with each progress report, so the
                    // last index can end below that total.
                    if (!(process.name == null || process.name.equals(packageName))) {
                        int pid = process.stat().getPid();
                        long residentSetSize = process.statm().getResidentSetSize();
                        MCBatteryService.this.totalResidentSize += residentSetSize;
                        MCAppsListItem item = createItem(items, process.name, pid, residentSetSize);
                        publishProgress(new Object[]{Integer.valueOf(MCBatteryService.this.progressIndex++), Integer.valueOf(processes.size()), item});
                    }
                }
            } catch (Exception e) {
                // Keep the items collected so far.
            }
            return items;
        }

        /**
         * Used above Android M, when usage access is granted: takes apps used in the last minute
         * and gives each an estimated memory figure.
         */
        private List<MCAppsListItem> scanStats() {
            List<MCAppsListItem> items = new ArrayList<>();
            try {
                UsageStatsManager manager = (UsageStatsManager) MCBatteryService.this.getSystemService(Context.USAGE_STATS_SERVICE);
                if (manager == null) {
                    return items;
                }
                long endTime = System.currentTimeMillis();
                List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, endTime - ((long) DateUtils.MINUTE_IN_MILLIS), endTime);
                if (stats == null || stats.isEmpty()) {
                    // An empty usage result, or a cancel inside the loop, returns null, so
                    // listeners must accept a null list.
                    return null;
                }
                // Spreads 60% of the used memory evenly over the recent apps and adds a random share of the other 40%.
                long used = DeviceUtils.getUsedMemory(MCBatteryService.this);
                double unexplained = ((double) (float) used) * 0.6d;
                long basePortion = (long) (unexplained / ((double) stats.size()));
                double explained = ((double) used) * 0.4d;
                Random random = new Random();
                for (int i = 0; i < stats.size(); i++) {
                    if (isCancelled()) {
                        return null;
                    }
                    String name = stats.get(i).getPackageName();
                    if (name != null) {
                        if (!name.equals(MCBatteryService.this.getPackageName())) {
                            // Example: with 1000 MB used and 5 stats entries, basePortion is 600/5
                            // = 120 MB. random.nextInt(10)+1 gives 1 to 10 percent of 400 MB,
                            // which is 4 to 40 MB, so each app gets 124 to 160 MB.
                            long memory = basePortion + ((long) (((float) (random.nextInt(10) + 1)) / 100.0f * explained));
                            // The pid is 0 because usage stats carry no process id.
                            MCAppsListItem item = createItem(items, name, 0, memory);
                            MCBatteryService.this.totalResidentSize += memory;
                            publishProgress(new Object[]{Integer.valueOf(MCBatteryService.this.progressIndex++), Integer.valueOf(stats.size()), item});
                        }
                    }
                }
            } catch (Exception e) {
            }
            return items;
        }

        /**
         * Builds one list item and appends it to items when that list is non-null.
         */
        private MCAppsListItem createItem(List<MCAppsListItem> items, String packageName, int pid, long memory) {
            String label;
            Drawable icon;
            boolean isUser = false;
            try {
                PackageManager pm = MCBatteryService.this.getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                label = pm.getApplicationLabel(applicationInfo).toString();
                icon = pm.getApplicationIcon(packageName);
                String filter = MCBatteryService.this.getResources().getString(R.string.mc_filter_app);
                // A package counts as a user app only if its name is not found as a substring of
                // the mc_filter_app string and does not contain "launcher". The substring check
                // also matches a package name that is merely part of a longer entry.
                if (!(packageName == null || filter.contains(packageName) || packageName.contains("launcher"))) {
                    isUser = true;
                }
            } catch (Exception e) {
                // Any lookup failure, such as a name that is not an installed package, yields the
                // fixed system label and default icon, and the item stays non-user.
                label = MCBatteryService.SYSTEM_PROCESS_NAME;
                icon = MCBatteryService.this.getResources().getDrawable(R.drawable.mc_system_default_icon);
            }
            MCAppsListItem item = new MCAppsListItem(packageName, label, icon, 0, memory, pid, isUser);
            if (items != null) {
                items.add(item);
            }
            return item;
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        private boolean hasUsageAccess() {
            boolean allowed = false;
            try {
                // Any mode other than MODE_ALLOWED, or any exception,
                // counts as no access.
                if (((AppOpsManager) MCBatteryService.this.getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), MCBatteryService.this.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                    allowed = true;
                }
                return allowed;
            } catch (Exception e) {
                return allowed;
            }
        }

        @Override
        public List<MCAppsListItem> doInBackground(Void... voids) {
            MCBatteryService.this.progressIndex = 0;
            MCBatteryService.this.totalResidentSize = 0;
            // Above Android M without usage access, the result is an empty list rather than null.
            // At M and below, the process scan runs without any permission check.
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? hasUsageAccess() ? scanStats() : new ArrayList<MCAppsListItem>() : scanProcesses();
        }

        @Override
        public void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            if (MCBatteryService.this.listener != null) {
                MCBatteryService.this.listener.onScanProgress(MCBatteryService.this, (Integer) values[0], (Integer) values[1], (MCAppsListItem) values[2]);
            }
            synchronized (MCBatteryService.this.lock) {
                if (MCBatteryService.this.callback != null) {
                    try {
                        MCBatteryService.this.callback.onScanProgress((Integer) values[0], (Integer) values[1], (MCAppsListItem) values[2]);
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (MCBatteryService.this.listener != null) {
                MCBatteryService.this.listener.onScanStarted(MCBatteryService.this);
            }
            synchronized (MCBatteryService.this.lock) {
                if (MCBatteryService.this.callback != null) {
                    try {
                        MCBatteryService.this.callback.onScanStarted();
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        @Override
        public void onPostExecute(List<MCAppsListItem> items) {
            super.onPostExecute(items);
            // The scanning flag is cleared before the listeners run, so a new scan can be started
            // from onScanFinished.
            synchronized (MCBatteryService.this.lock) { MCBatteryService.this.scanning = false; }
            if (MCBatteryService.this.listener != null) {
                MCBatteryService.this.listener.onScanFinished(MCBatteryService.this, items);
            }
            synchronized (MCBatteryService.this.lock) {
                if (MCBatteryService.this.callback != null) {
                    try {
                        MCBatteryService.this.callback.onScanFinished(items);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
    }

    /**
     * Label shown for processes whose package cannot be resolved.
     */
    public static final String SYSTEM_PROCESS_NAME = "System process";
    public long baseMemory;
    public BatteryServiceBinder binder = new BatteryServiceBinder();
    public IMCBatteryServiceCallback callback = null;
    /**
     * Guards callback, scanning and killing; binder calls arrive on binder threads while the tasks
     * report on the main thread.
     */
    public final Object lock = new Object();
    public long killCount;
    public KillTask killTask;
    public boolean killing = false;
    public ProgressListener listener;
    public int progressIndex;
    public ScanTask scanTask;
    public boolean scanning = false;
    public long totalResidentSize;

    /**
     * A call made while a scan is running is ignored rather than queued. The thread pool executor
     * lets a scan and a kill run at the same time instead of queuing behind each other on the
     * default serial executor.
     */
    public void startScan() {
        synchronized (this.lock) {
            if (!this.scanning) {
                this.scanning = true;
                this.scanTask = new ScanTask();
                this.scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }

    /**
     * As with startScan, a second request during a kill is dropped, so the apps passed with it are
     * never processed.
     */
    public void startKill(List<MCAppsListItem> apps) {
        synchronized (this.lock) {
            if (!this.killing) {
                this.killing = true;
                this.killTask = new KillTask(apps);
                this.killTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Cancels with interruption; both tasks also poll isCancelled between items, so they stop at
     * the next item.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.scanTask != null) {
            this.scanTask.cancel(true);
        }
        if (this.killTask != null) {
            this.killTask.cancel(true);
        }
        this.scanTask = null;
        this.killTask = null;
    }

    public long getTotalResidentSize() {
        return this.totalResidentSize;
    }

    /**
     * Computed fresh from the device on each call, separate from the totals the scan collects.
     */
    public long getMemoryUsed() {
        return DeviceUtils.getTotalMemory(this) - DeviceUtils.getAvailableMemory(this);
    }

    public boolean isScanning() {
        return this.scanning;
    }

    public boolean isKilling() {
        return this.killing;
    }

    /**
     * Not synchronized; set it from the main thread, where the tasks read it.
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }
}
