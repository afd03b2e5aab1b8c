package com.ixvonix.lib;

import android.app.Service;
import android.app.job.JobService;

import androidx.annotation.NonNull;

import com.android.launcher3.lockscreen.service.DaemonJobService;
import com.obtetix.lib.cw.services.keeplive.CWGuardService;

/**
 * Keeps the app's background part alive through DaemonJobService: each run of the job starts the
 * guard service (a job may start services even while the app is in the background), and a job the
 * system stops is scheduled again, since DaemonJobService asks the system not to reschedule it.
 */
public class DaemonManager {

    private static DaemonManager instance;

    public static synchronized DaemonManager getInstance() {
        if (instance == null) {
            instance = new DaemonManager();
        }
        return instance;
    }

    public void onServiceCreated(@NonNull Service service) {
        Logger.d("DaemonManager", "daemon job service created");
    }

    public void onJobStarted(@NonNull JobService service) {
        CWGuardService.start(service, false);
    }

    public void onJobStopped(@NonNull JobService service) {
        DaemonJobService.scheduleJob(service);
    }
}
