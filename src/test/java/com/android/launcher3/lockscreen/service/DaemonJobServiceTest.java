package com.android.launcher3.lockscreen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.obtetix.lib.cw.services.keeplive.CWGuardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The daemon job: scheduled once, each run starts the guard service, and a job the system stops
 * is scheduled again.
 */
@RunWith(RobolectricTestRunner.class)
public class DaemonJobServiceTest {

    private List<JobInfo> pending(Application app) {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void runStartsTheGuardAndAStoppedJobIsScheduledAgain() {
        Application app = RuntimeEnvironment.getApplication();
        DaemonJobService.scheduleJob(app);
        DaemonJobService.scheduleJob(app);
        assertEquals(1, pending(app).size());
        assertEquals(DaemonJobService.class.getName(), pending(app).get(0).getService().getClassName());

        DaemonJobService service = Robolectric.buildService(DaemonJobService.class).create().get();
        assertTrue(service.onStartJob(null));
        Intent guard = shadowOf(app).getNextStartedService();
        assertEquals(CWGuardService.class.getName(), guard.getComponent().getClassName());

        ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();
        assertFalse(service.onStopJob(null));
        assertEquals(1, pending(app).size());
    }
}
