/*
 * Handles package stats results for a cache scan driven by CacheScanTask, and counts down a shared
 * CountDownLatch after each result. Under a shared Lock it turns the result into a list item, adds
 * that item's cache size to the service's running total, and publishes progress. When stats fail,
 * an item is still built from the package name of the ApplicationInfo it was given. Once five
 * seconds have passed since the first result, the next call drains the latch so the waiting thread
 * stops waiting.
 */
package com.obtetix.lib.mc.services;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.obtetix.lib.mc.models.MCAppsListItem;
import com.obtetix.lib.mc.services.MCCleanerService.CacheScanTask;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;

public class PackageStatsObserver extends IPackageStatsObserver.Stub {

	public final CacheScanTask task;
	public final CountDownLatch latch;
	public final Lock lock;
	public final List result;
	public final ApplicationInfo info;
	public final long startTime;
	public final List applications;

	public PackageStatsObserver(CacheScanTask task, CountDownLatch latch, Lock lock, List result,
						 ApplicationInfo info, long startTime, List applications) {
		super();
		this.task = task;
		this.latch = latch;
		this.lock = lock;
		this.result = result;
		this.info = info;
		this.startTime = startTime;
		this.applications = applications;
	}

	@Override
	public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
		long now =  System.currentTimeMillis();
		// Stop waiting for the remaining stats 5 seconds after the first result
		if (CacheScanTask.getFirstStatsTime(task) != 0L && now - CacheScanTask.getFirstStatsTime(task) >= 5000L) {
			synchronized (latch) {
				while (latch.getCount() > 0L) {
					// Counts the latch down to zero and returns without adding an item for this
					// result.
					latch.countDown();
				}
				return;
			}
		}

		if (CacheScanTask.getFirstStatsTime(task) == 0L) {
			// Records when the first result arrived; the check and the set are not atomic, so
			// close calls may each set it.
			CacheScanTask.setFirstStatsTime(task, System.currentTimeMillis());
		}

		// If another observer holds the lock, this result adds no item and publishes no progress,
		// but the latch is still counted down below.
		if (lock.tryLock())
			try {
				// Size passed with retrieved stats, between 1000 and 50999.
				long fakeSize = 1000L + MCCleanerService.getRandom(task.service).nextInt(50000);
				MCAppsListItem cacheItem;
				if (packageStats != null && succeeded) {
					cacheItem = CacheScanTask.addStatsItem(task, result, packageStats, fakeSize, startTime);
				} else {
					// Null or failed stats produce a package entry with size 0.
					cacheItem = CacheScanTask.addPackageItem(task, result, info.packageName, 0L, startTime);
				}

				// A null item adds nothing to the total, but it is still published as progress.
				if (cacheItem != null) {
					long cacheSize = MCCleanerService.getTotalCacheSize(task.service) + cacheItem.getCacheSize();
					MCCleanerService.setTotalCacheSize(task.service, cacheSize);
				}

				CacheScanTask.publishItemProgress(task, new Object[] { CacheScanTask.nextItemIndex(task), Integer.valueOf(applications.size()), cacheItem });
			} catch (Exception exception) {

			} finally {
				lock.unlock();
			}

		synchronized (latch) {
			// Counting down exactly once per call lets the latch reach zero after all expected
			// results, or earlier through the drain above.
			latch.countDown();
		}
	}
}
