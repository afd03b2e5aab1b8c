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

/**
 * One observer per package. Every result counts the shared latch down once, so the waiting scan
 * resumes when all packages have reported.
 */
public class PackageStatsObserver extends IPackageStatsObserver.Stub {

	public final CacheScanTask this$1;
	public final CountDownLatch val$latch;
	public final Lock val$lock;
	public final List val$result;
	public final ApplicationInfo val$info;
	public final long val$startTime;
	public final List val$applications;

	public PackageStatsObserver(CacheScanTask task, CountDownLatch countdownlatch, Lock lock, List list,
						 ApplicationInfo applicationinfo, long l, List list1) {
		super();
		this$1 = task;
		val$latch = countdownlatch;
		val$lock = lock;
		val$result = list;
		val$info = applicationinfo;
		val$startTime = l;
		val$applications = list1;
	}

	@Override
	public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
		long duration =  System.currentTimeMillis();
		// Stop waiting for the remaining stats 5 seconds after the first result
		if (CacheScanTask.getFirstStatsTime(this$1) != 0L && duration - CacheScanTask.getFirstStatsTime(this$1) >= 5000L) {
			synchronized (val$latch) {
				while (val$latch.getCount() > 0L) {
					val$latch.countDown();
				}
				return;
			}
		}

		if (CacheScanTask.getFirstStatsTime(this$1) == 0L) {
			CacheScanTask.setFirstStatsTime(this$1, System.currentTimeMillis());
		}

		// If another observer holds the lock, this result adds no item, but the latch is still
		// counted down below.
		if (val$lock.tryLock())
			try {
				// Size passed with retrieved stats, between 1000 and 50999.
				long fakeSize = 1000L + MCCleanerService.getRandom(this$1.service).nextInt(50000);
				MCAppsListItem cacheItem;
				if (packageStats != null && succeeded) {
					cacheItem = CacheScanTask.addStatsItem(this$1, val$result, packageStats, fakeSize, val$startTime);
				} else {
					cacheItem = CacheScanTask.addPackageItem(this$1, val$result, val$info.packageName, 0L, val$startTime);
				}

				if (cacheItem != null) {
					long cacheSize = MCCleanerService.getTotalCacheSize(this$1.service) + cacheItem.getCacheSize();
					MCCleanerService.setTotalCacheSize(this$1.service, cacheSize);
				}

				CacheScanTask.publishItemProgress(this$1, new Object[] { CacheScanTask.nextItemIndex(this$1), Integer.valueOf(val$applications.size()), cacheItem });
			} catch (Exception exception) {

			} finally {
				val$lock.unlock();
			}

		synchronized (val$latch) {
			val$latch.countDown();
		}
	}
}
