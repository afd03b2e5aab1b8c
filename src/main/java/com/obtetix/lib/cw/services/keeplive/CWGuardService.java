package com.obtetix.lib.cw.services.keeplive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the clean-window process alive: a started service the system restarts (START_STICKY)
 * after it kills the process, so the windows' receivers stay registered.
 */
public class CWGuardService extends Service {

    public static final String EXTRA_FROM_APP = "from_app";

    /**
     * Starts the guard. Where the system refuses a start from the background (API 26 and up when
     * the app is not in front), nothing happens and a later call from an activity starts it.
     */
    public static void start(Context context, boolean fromApp) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, CWGuardService.class);
            intent.putExtra(EXTRA_FROM_APP, fromApp);
            context.startService(intent);
        } catch (Exception ignore) {
            // IllegalStateException: background start not allowed
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
