/*
 * Passes JobScheduler job lifecycle events to a shared DaemonManager and schedules a one-shot job
 * that runs this service. scheduleJob first cancels any pending job with JOB_ID through
 * cancelExistingJob and reuses the scheduler it returns. It then builds a job with a 1 ms override
 * deadline, so the job runs almost at once. onCreate sets controller, which onStartJob and
 * onStopJob rely on.
 */
package com.android.launcher3.lockscreen.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixvonix.lib.DaemonManager;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class DaemonJobService extends JobService {
    
    private DaemonManager controller;
    
    @Override
    public void onCreate() {
        super.onCreate();
        controller = DaemonManager.getInstance();
        controller.onServiceCreated(this);
    }
    
    @Override
    public boolean onStartJob(JobParameters params) {
        controller.onJobStarted(this);
        // Returning true tells JobScheduler the work goes on after this method returns, so the job
        // stays active until jobFinished is called or the system stops it.
        return true;
    }
    
    @Override
    public boolean onStopJob(JobParameters params) {
        controller.onJobStopped(this);
        // Returning false asks the system not to reschedule the job once it has been stopped.
        return false;
    }
    
    /**
     * Shared by scheduleJob and cancelExistingJob so the cancel finds the job this class
     * schedules.
     */
    private static final int JOB_ID = 0x000003E9;
    
    /**
     * Schedules the JobService to be executed by Android JobScheduler in a
     * specific amount of time.
     *
     * @param context Context instance
     */
    public static void scheduleJob(@NonNull Context context) {
        // build a job
        final int executionDelay = 1;
        JobScheduler jobScheduler = cancelExistingJob(context);
        // cancelExistingJob returns null only when the scheduler lookup failed, so this is a
        // second lookup attempt.
        if (jobScheduler == null) {
            jobScheduler = getJobScheduler(context);
        }
        if (jobScheduler != null) {
            // An override deadline of 1 ms lets the job run within about a millisecond even if no
            // other condition is met.
            final JobInfo info = new JobInfo.Builder(JOB_ID,
                    new ComponentName(context, DaemonJobService.class))
                    .setOverrideDeadline(executionDelay)
                    .build();
            jobScheduler.schedule(info);
        }
    }
    
    /**
     * Cancels an existing JobService scheduled for execution
     *
     * @param context Context instance
     * @return JobScheduler instance
     */
    @Nullable
    public static JobScheduler cancelExistingJob(@NonNull Context context) {
        final JobScheduler scheduler = getJobScheduler(context);
        if (scheduler != null) {
            final List<JobInfo> jobs = scheduler.getAllPendingJobs();
            for (int i = 0; i < jobs.size(); i++) {
                final JobInfo jobInfo = jobs.get(i);
                if (jobInfo.getId() == JOB_ID) {
                    scheduler.cancel(JOB_ID);
                    // Job ids are unique within an app, so one match is enough.
                    break;
                }
            }
        }
        return scheduler;
    }
    
    /**
     * Gets the JobScheduler system service
     *
     * @param context Context instance
     * @return JobScheduler instance
     */
    @Nullable
    private static JobScheduler getJobScheduler(@NonNull Context context) {
        JobScheduler scheduler = null;
        try {
            // Any exception from the lookup is caught, and the method returns null instead;
            // callers check for null.
            scheduler = (JobScheduler) context
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        } catch (final Exception e) {
            // lookup failed, scheduler stays null
        }
        return scheduler;
    }
}
