/*
 * Checks whether the launcher activity is still the default home app and, if it is not, posts a
 * notification asking the user to set it back. startCheckIsDefaultService picks the mechanism by
 * API level: on Lollipop and later it schedules a JobService, on older releases it starts a plain
 * Service that polls through a Handler. Both paths end in showSetDefaultBackNotification once the
 * check fails, and both keep re-checking while the launcher remains the default.
 */
package com.android.launcher3.services

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import androidx.core.app.NotificationCompat
import android.text.Html
import android.widget.RemoteViews

import com.android.launcher3.Launcher
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ApiCompat
import com.ixvonix.lib.DefaultLauncherChecker
import com.ixvonix.lib.NotificationChannels

import java.util.concurrent.TimeUnit

/**
 * Version compact for api < 21
 */
class CheckIsDefaultServiceCompact {

    companion object {
        /**
         * Job id shared by every call to schedule, so scheduling again replaces the pending job
         * instead of adding a second one.
         */
        private const val JOB_ID_CHECK_IS_DEFAULT = 1
        /**
         * Request code for the notification's PendingIntent.
         */
        const val REQUEST_CODE_DETECT_NOT_DEFAULT = 0x66

        @JvmStatic
        fun startCheckIsDefaultService(context: Context) {
            // JobScheduler exists only from API 21, so older devices fall back to the
            // Handler-based service.
            if (ApiCompat.ATLEAST_LOLLIPOP) {
                val scheduleDelay = TimeUnit.SECONDS.toMillis(30)
                val componentName = ComponentName(context, CheckIsDefaultScheduler::class.java)
                // Minimum latency and override deadline are both 30 seconds, so the first check
                // runs about 30 seconds after scheduling. The linear backoff also starts at 30
                // seconds and sets the delay between later reschedules.
                val jobInfo = JobInfo.Builder(JOB_ID_CHECK_IS_DEFAULT, componentName).setMinimumLatency(scheduleDelay)
                        .setOverrideDeadline(scheduleDelay).setBackoffCriteria(TimeUnit.SECONDS.toMillis(30), JobInfo.BACKOFF_POLICY_LINEAR).build()
                val jobScheduler = context.getSystemService(Context
                        .JOB_SCHEDULER_SERVICE) as JobScheduler
                jobScheduler.schedule(jobInfo)
            } else {
                val intent = Intent(context, CheckIsDefaultService::class.java)
                context.startService(intent)
            }
        }

        fun showSetDefaultBackNotification(context: Context) {
            val remoteViews = RemoteViews(context.packageName, R.layout.layout_notify_default_removed)
            // The message string is formatted with the app name and parsed as HTML, so markup in
            // the resource shows as styled text in the custom layout.
            remoteViews.setTextViewText(R.id.notification_msg, Html.fromHtml(context.getString(R
                    .string.notification_default_removed_message, context.getString(com.obtetix.lib.cw.R.string.app_name))))

            val notificationBuilder = NotificationCompat.Builder(context, "KikaLauncher")
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_small_icon)
                    .setAutoCancel(true).setOngoing(true).setContent(remoteViews)
                    .setPriority(Notification.PRIORITY_HIGH).setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(PendingIntent.getActivity(context, REQUEST_CODE_DETECT_NOT_DEFAULT,
                            Launcher.buildLaunchIntent(context, Launcher.LaunchReason.DETECT_NOT_DEFAULT), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

            // The channel is created before notify, so on Android 8 and later the channel id given
            // to the builder exists when the notification is posted.
            NotificationChannels.createChannel(context)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as
                    NotificationManager
            val notification = notificationBuilder.build()
            // Fixed id 1 means a repeated alert replaces the earlier one rather than stacking.
            notificationManager?.notify(1, notification)
            EventTracker.logEvent(context, "detect_not_default_notification", "", "show", null)
        }

        @TargetApi(21)
        class CheckIsDefaultScheduler: JobService() {
            override fun onStartJob(params: JobParameters?): Boolean {
                val isDefault = DefaultLauncherChecker.isDefaultLauncher(applicationContext, ComponentName(applicationContext, Launcher::class.java))
                if (!isDefault) {
                    showSetDefaultBackNotification(applicationContext)
                }
                // Passing isDefault as needsReschedule makes the job repeat only while the
                // launcher is still default. Once the notification has been shown, the job
                // finishes and is not rescheduled.
                jobFinished(params, isDefault)
                return true
            }

            /**
             * Returning true asks the scheduler to retry the job if it is stopped before
             * finishing.
             */
            override fun onStopJob(params: JobParameters?): Boolean {
                return true
            }

        }

        /**
         * Use handler to check is default
         */
        class CheckIsDefaultService: Service() {
            private val checkMessageWhat = 101
            /**
             * The Handler binds to the looper of the thread creating the service, so checks run on
             * the main thread.
             */
            val mHandler: Handler = object: Handler() {
                override fun handleMessage(msg: Message) {
                    if (msg.what == checkMessageWhat) {
                        if (DefaultLauncherChecker.isDefaultLauncher(applicationContext, ComponentName(applicationContext, Launcher::class.java))) {
                            // Clearing pending messages first keeps a single polling chain, even
                            // when onStartCommand has queued an extra message.
                            removeMessages(checkMessageWhat)
                            sendEmptyMessageDelayed(checkMessageWhat, TimeUnit.SECONDS.toMillis(30))
                        } else {
                            showSetDefaultBackNotification(applicationContext)
                            stopSelf()
                        }
                    }
                }
            }

            override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
                mHandler.sendEmptyMessage(checkMessageWhat)
                // START_STICKY lets the system recreate the service after it is killed, and the
                // new onStartCommand call restarts polling.
                return Service.START_STICKY
            }


            override fun onBind(intent: Intent?): IBinder {
                throw UnsupportedOperationException("Not yet implemented")
            }

            override fun onDestroy() {
                super.onDestroy()
                // Dropping queued messages stops the polling loop once the service is destroyed,
                // including after stopSelf.
                mHandler.removeMessages(checkMessageWhat)
            }

        }
    }


}
