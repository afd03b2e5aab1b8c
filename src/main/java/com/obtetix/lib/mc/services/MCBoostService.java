/*
 * Runs two background jobs for bound clients: a scan that builds a list of app entries with memory
 * figures, and a kill job that stops background processes of listed user apps and reports the
 * memory gained. Clients reach it through the binder's AIDL methods, or directly through
 * setListener, and each phase is reported both to the local BoostListener and, under lock, to the
 * remote callback. The isScanning and isKilling flags are guarded by lock, so only one job of each
 * kind runs at a time; each flag is set when its job starts and cleared in that job's
 * onPostExecute. On API levels up to M the scan reads real per-process resident sizes. Above M it
 * builds estimated sizes from recent usage stats or, for premium scans without usage access, from
 * all installed packages.
 */
package com.obtetix.lib.mc.services;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.R;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.obtetix.lib.mc.models.MCAppsListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * {@link Service} that handles memory boost tasks
 */
public class MCBoostService extends Service {

	/**
	 * {@link Service} binder
	 */
	public BoostServiceBinder binder = null;



	/**
	 * Flag that indicates if there is a {@link ScanAppsTask} running
	 */
	public boolean isScanning = false;
	/**
	 * Flag that indicates if there is a {@link KillProcessesTask} running
	 */
	public boolean isKilling = false;

	/**
	 * Scanning task
	 */
	public ScanAppsTask scanTask;
	/**
	 * Kill processes task
	 */
	public KillProcessesTask killTask;

	/**
	 * Memory counter of the last scan
	 */
	public long freedBytes;


	/**
	 * {@link BoostListener} instance
	 */
	public BoostListener listener;

	/**
	 * Counts the positive progress reports of the current kill job; it is reset at the start of
	 * each kill job and post-incremented in each report.
	 */
	public long processCount;
	/**
	 * Running index of the items published by the current scan; it is reset in doInBackground and
	 * post-incremented for each published item.
	 */
	public int processIndex;

	public long baselineMemory;

	/**
	 * Remote client callback; it is read and written only while holding lock, so setCallback
	 * cannot swap it in the middle of a notification.
	 */
	public IMCBoostServiceCallback callback = null;

	/**
	 * Guards the two running flags and the remote callback across binder threads, worker threads
	 * and the main thread.
	 */
	public final Object lock = new Object();

	/**
	 * Boost service listener
	 */
	public interface BoostListener {
		void onScanStarted(Context context);
		void onScanCompleted(Context ctx, List<MCAppsListItem> items);
		void onItemScanned(Context ctx, int position, int count, MCAppsListItem item);
		void onBoostStarted(Context ctx);
		void onBoostCompleted(Context ctx, long freedBytes);
		void onProgress(long processed, long count);
	}


	/**
	 * Handed out by onBind; each call forwards to the service's own methods, so binder clients
	 * share the same single-job guards as local callers.
	 */
	public class BoostServiceBinder extends IMCBoostService.Stub {

		@Override
		public void startScan(boolean isPremium) {
			scanApps(isPremium);
		}

		@Override
		public void killProcesses(List<MCAppsListItem> items) {
			MCBoostService.this.killProcesses(items);
		}

		@Override
		public void setCallback(@Nullable IMCBoostServiceCallback callback) {
			synchronized (lock) {
				MCBoostService.this.callback = callback;
			}
		}

		@Override
		public boolean isKilling() {
			return MCBoostService.this.isKilling();
		}

		@Override
		public boolean isScanning() {
			return MCBoostService.this.isScanning();
		}
	}

	public MCBoostService() {
		// Created once, so every onBind returns the same binder instance.
		binder = new BoostServiceBinder();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (scanTask != null) {
			// Cancels with interruption; the worker loops check isCancelled and stop early, and a
			// cancelled AsyncTask skips onPostExecute.
			scanTask.cancel(true);
		}

		if (killTask != null) {
			killTask.cancel(true);
		}

		scanTask = null;
		killTask = null;
	}

	/**
	 * Get the memory used now
	 * @return long physical RAM used now
	 */
	public long getMemoryUsed() {
		// Example: 4 GB total and 1.5 GB available gives 2.5 GB used.
		return DeviceUtils.getTotalMemory(this) - DeviceUtils.getAvailableMemory(this);
	}

	/**
	 * Indicates if there is a {@link KillProcessesTask} running
	 * @return boolean value
	 */
	public boolean isKilling() {
		return isKilling;
	}

	/**
	 * Indicates if there is a {@link ScanAppsTask} running
	 * @return boolean value
	 */
	public boolean isScanning() {
		return isScanning;
	}


	/**
	 * Start scanning apps.
	 */
	public void startScan() {
		// Runs a non-premium scan, so above API M without usage access the result is an empty
		// list.
		scanApps(false);
	}


	/**
	 * Start scan task.
	 */
	public void scanApps(boolean isPremium) {
		// The check and the set happen under one lock, so two callers cannot both start a scan; a
		// call made while a scan runs is dropped, not queued.
		synchronized (lock) {
			if (!isScanning) {
				isScanning = true;
				scanTask = new ScanAppsTask(isPremium);
				// The thread pool executor lets a scan and a kill job run at the same time instead
				// of one after the other.
				scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}


	/**
	 * Kill processes in background.
	 */
	public void killProcesses(List<MCAppsListItem> items) {
		synchronized (lock) {
			if (!isKilling) {
				isKilling = true;
				killTask = new KillProcessesTask(items);
				killTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}


	/**
	 * Get the amount of memory counted by the last {@link ScanAppsTask}
	 * @return long RAM counted
	 */
	public long getFreedBytes() {
		// Only the scan task updates this sum; the kill task never changes it, and it can be read
		// while a scan is still adding to it.
		return freedBytes;
	}


	/**
	 * Set a {@link BoostListener}. It will receive notifications about the apps scan and
	 * apps kill activity.
	 */
	public void setListener(BoostListener listener) {
		// Not synchronized; the listener is only invoked from the tasks' main-thread callbacks.
		this.listener = listener;
	}


	/**
	 * AsyncTask that scans the apps in the device.
	 */
	public class ScanAppsTask extends AsyncTask<Void, Object, List<MCAppsListItem>> {

		public boolean isPremium = false;

		public ScanAppsTask(boolean premium) {
			isPremium = premium;
		}

		/**
		 * Check if the user has given GET_USAGE_STATS permission
		 * @return boolean value: TRUE if the permission has been given, FALSE otherwise
		 */
		private boolean hasUsageStatsPermission() {
			// Stays false when AppOpsManager is unavailable or the check throws.
			boolean hasPermission = false;
			try {
				AppOpsManager appOpsManager = (AppOpsManager)getSystemService(Context.APP_OPS_SERVICE);
				hasPermission = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED;
			} catch (Exception e) {

			}
			return hasPermission;
		}

		/**
		 * Creates a {@link MCAppsListItem} and adds it to the given list, if any
		 */
		private MCAppsListItem createAppItem(List<MCAppsListItem> items, String packageName, int pid, long mem) {
			Drawable icon = null;
			// If the package lookup throws, for example for a process name that is not an
			// installed package, the entry keeps this label, gets the default icon and stays a
			// non-user process.
			String packageLabel = MCBoostService.SYSTEM_PROCESS_LABEL;
			Boolean isUserProcess = false;
			try {
				PackageManager pm = getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				packageLabel = pm.getApplicationLabel(ai).toString();
				icon = pm.getApplicationIcon(packageName);

				String filter = getResources().getString(R.string.mc_filter_app);
				// A package counts as a user process only if it is not found in the filter string
				// and does not contain "launcher"; contains is a substring test, so any package
				// name that appears inside the filter text is excluded.
				isUserProcess = packageName != null && !filter.contains(packageName) && !packageName.contains("launcher");
			} catch (Exception e) {
				icon = getResources().getDrawable(R.drawable.mc_system_default_icon);
				packageLabel = MCBoostService.SYSTEM_PROCESS_LABEL;
			}

			MCAppsListItem item = new MCAppsListItem(packageName, packageLabel, icon, 0, mem, pid, isUserProcess);

			if (items != null) {
				items.add(item);
			}

			return item;
		}

		/**
		 * Adds an item for the package with an estimated memory size
		 */
		private void addAppItem(@NonNull String packageName, long totalBytes, long avgCacheSize, @NonNull Random random, @NonNull List<MCAppsListItem> items) {
			if (!packageName.equals(getPackageName())) {
				// The fraction is 0.01 to 0.10. Example: totalBytes 2,000,000,000 and fraction
				// 0.05 give 0.40 × 2e9 × 0.05 = 40,000,000; adding an avgCacheSize of 120,000,000
				// gives 160,000,000.
				double fraction = (random.nextInt(10) + 1) / 100f;
				double cacheSize = (totalBytes * .40d) * fraction;
				cacheSize = avgCacheSize + ((long) cacheSize);

				MCAppsListItem item = createAppItem(items, packageName, 0, (long)cacheSize);
				freedBytes += cacheSize;
				// The count passed is the current list size rather than the total number of
				// candidates, so it grows with each item.
				publishProgress(processIndex++, items.size(), item);
			}
		}

		@Override
		public List<MCAppsListItem> doInBackground(Void... params) {
			// The fields are reset per scan; freedBytes is shared with getFreedBytes while the
			// scan runs.
			processIndex = 0;
			freedBytes = 0L;
			List<MCAppsListItem> result = new ArrayList<>();

			try {
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
					List<AndroidAppProcess> processes = null;
					processes = AndroidProcesses.getRunningAppProcesses();
					// Each process name is used directly as the package name for label and icon
					// lookup.
					for (AndroidAppProcess process : processes) {
						if (isCancelled()) {
							return null;
						}

						if (process.name != null && !process.name.equals(getPackageName())) {
							int pid = process.stat().getPid();
							long bytes = process.statm().getResidentSetSize();
							freedBytes += bytes;
							MCAppsListItem item = createAppItem(result, process.name, pid, bytes);
							publishProgress(processIndex++, processes.size(), item);
						}
					}
				}
				else {
					List<UsageStats> usageStats = null;
					if (hasUsageStatsPermission()) {
						UsageStatsManager usageStatsManager = (UsageStatsManager)getSystemService(USAGE_STATS_SERVICE);
						if (usageStatsManager != null) {

							// Apps used during the last minute
							long currentTimeMillis = System.currentTimeMillis();

							// Looks only at apps with usage in the last 60 seconds.
							usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, currentTimeMillis - 60000L, currentTimeMillis);
							if (usageStats != null && !usageStats.isEmpty()) {
								long totalMem = DeviceUtils.getUsedMemory(MCBoostService.this);
								// Spreads 60% of used memory evenly over the returned entries,
								// e.g. 2e9 bytes over 10 entries gives 120,000,000 each; the count
								// includes entries that are later skipped.
								double avgCacheSize = (((float) totalMem) * .60d) / usageStats.size();
								Random random = new Random(System.currentTimeMillis());
								for (int i = 0; i < usageStats.size(); i++) {
									if (isCancelled()) {
										return null;
									}

									String packageName = usageStats.get(i).getPackageName();
									if (packageName != null && !packageName.equals(getPackageName())) {
										addAppItem(packageName, totalMem, (long) avgCacheSize, random, result);
									}
								}
							} else {
								// An empty or null stats list yields null, so the listener and
								// callback receive null instead of an empty list; the same holds
								// at 375.
								return null;
							}
						}
					}
					else if(isPremium) {
						List<PackageInfo> apps = getPackageManager().getInstalledPackages(0);
						if (apps != null && !apps.isEmpty()) {
							long totalMem = DeviceUtils.getUsedMemory(MCBoostService.this);
							double avgCacheSize = (((float) totalMem) * .60d) / apps.size();
							Random random = new Random(System.currentTimeMillis());
							for (int i = 0; i < apps.size(); i++) {
								if (isCancelled()) {
									return null;
								}

								String packageName = apps.get(i).packageName;
								if (packageName != null && !packageName.equals(getPackageName())) {
									addAppItem(packageName, totalMem, (long) avgCacheSize, random, result);
								}
							}
						} else {
							return null;
						}
					}
				}
			} catch (Exception e) {

			}
			// Any exception ends the scan and returns the items gathered so far.
			return result;
		}

		@Override
		public void onPostExecute(List<MCAppsListItem> mcAppsListItems) {
			super.onPostExecute(mcAppsListItems);
			// The flag is cleared before the notifications, so a listener can start a new scan
			// from onScanCompleted.
			synchronized (lock) { isScanning = false; }
			if (listener != null) {
				listener.onScanCompleted(MCBoostService.this, mcAppsListItems);
			}

			synchronized (lock) {
				if (callback != null) {
					try {
						callback.onAppsLoaded(mcAppsListItems);
					} catch (RemoteException e) {

					}
				}
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.onScanStarted(MCBoostService.this);
			}

			synchronized (lock) {
				if (callback != null) {
					try {
						// The start of a scan is reported to the remote callback through
						// onBoostStarted.
						callback.onBoostStarted();
					} catch (RemoteException e) {

					}
				}
			}
		}

		@Override
		public void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			if (listener != null) {
				// The values arrive in the order index, count, item, as passed to publishProgress.
				listener.onItemScanned(MCBoostService.this, (Integer)values[0], (Integer)values[1], (MCAppsListItem)values[2]);
			}

			synchronized (lock) {
				if (callback != null) {
					try {
						callback.onItemProcessed((Integer) values[0], (Integer) values[1], (MCAppsListItem) values[2]);
					} catch (RemoteException e) {

					}

				}
			}
		}
	}

	public static final String SYSTEM_PROCESS_LABEL = "System process";

	public class KillProcessesTask extends AsyncTask<Void, Long, Long> {

		public List<MCAppsListItem> items;

		public KillProcessesTask(List<MCAppsListItem> items) {
			this.items = items;
		}

		@Override
		public Long doInBackground(Void... params) {
			baselineMemory = 0L;
			processCount = 0L;
			if (items == null || items.size() == 0) {
				// A null or empty list reports the device memory threshold instead of zero.
				return DeviceUtils.getMemoryThreshold(MCBoostService.this);
			}

			// The baseline is taken once, so each memFreed value is the cumulative gain since the
			// job started, not the gain from one process.
			long availableMemory = DeviceUtils.getAvailableMemory(MCBoostService.this);
			long newAvailableMemory = availableMemory;
			for (MCAppsListItem item : items) {
				try {
					if (isCancelled()) {
						return 0L;
					}

					if (item.isUserProcess()) {
						ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
						if (!item.getPackageName().equals(getPackageName())) {
							am.killBackgroundProcesses(item.getPackageName());
						}

						long memFreed = DeviceUtils.getAvailableMemory(MCBoostService.this) - availableMemory;
						if (memFreed > 0L) {
							// Progress is published, and processCount advanced, only when the gain
							// is positive.
							publishProgress(memFreed, processCount++);
						}
					}
				} catch (Exception e) {

				}
			}

			newAvailableMemory = DeviceUtils.getAvailableMemory(MCBoostService.this);
			long diff = newAvailableMemory - availableMemory;

			if (diff <= 0L) {
				// When available memory did not rise, the memory threshold is reported as the
				// freed amount.
				return DeviceUtils.getMemoryThreshold(MCBoostService.this);
			}

			return diff;
		}

		@Override
		public void onPostExecute(Long freedMemory) {
			super.onPostExecute(freedMemory);
			// Cleared before the notifications, so a new kill job can be started from them.
			synchronized (lock) { isKilling = false; }

			if (listener != null) {
				listener.onBoostCompleted(MCBoostService.this, freedMemory);
			}

			synchronized (lock) {
				if (callback != null) {
					try {
						callback.onSizeReported(freedMemory);
					} catch (RemoteException e) {

					}
				}
			}
		}

		@Override
		public void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);
			if (listener != null) {
				listener.onProgress(values[0], values[1]);
			}

			synchronized (lock) {
				if (callback != null) {
					try {
						callback.onMemoryChanged(values[0], values[1]);
					} catch (RemoteException e) {

					}
				}
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			if (listener != null) {
				listener.onBoostStarted(MCBoostService.this);
			}

			synchronized (lock) {
				if (callback != null) {
					try {
						// The start of a kill job is reported to the remote callback through
						// onBoostFinished.
						callback.onBoostFinished();
					} catch (RemoteException e) {

					}
				}
			}
		}

	}

}
