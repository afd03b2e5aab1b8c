package com.android.launcher3.sync.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.ixvonix.lib.AppCacheInfo;
import com.ixvonix.lib.PermissionHelper;

/**
 * Bound service that reports the notification cleaner's state (PermissionHelper): the number of
 * notifications it holds across all apps, and whether it is on.
 */
public class SyncService extends Service {

    private final ISyncDataService.Stub binder = new ISyncDataService.Stub() {
        @Override
        public int getCount() {
            SparseArray<AppCacheInfo> buckets = PermissionHelper.getInstance().getBuckets();
            int count = 0;
            if (buckets != null) {
                for (int i = 0; i < buckets.size(); i++) {
                    AppCacheInfo info = buckets.valueAt(i);
                    if (info != null && info.getNotifications() != null) {
                        count += info.getNotifications().size();
                    }
                }
            }
            return count;
        }

        @Override
        public boolean isEnabled() {
            return PermissionHelper.getInstance().isEnabled();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
