/*
 * Applies values sent by peer apps to this app's stored preferences, on the thread whose looper
 * the handler was created with. Each message type reads its value from the bundle under the
 * decimal string of msg.what and merges it with the local value. Show times keep the later value,
 * and the installed list keeps whichever side has more entries. The clean-window show count keeps
 * the larger value, or takes the peer's when the local last show time is not today. Any other
 * type, including MSG_SYNC_FD and MSG_SYNC_INSTALLED_THEME, goes to the base Handler.
 */
package com.obtetix.lib.cw.services;

import androidx.annotation.NonNull;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.obtetix.lib.cw.utils.CWPackagesInstalled;
import com.obtetix.lib.cw.utils.CWPackagesUtil;
import com.obtetix.lib.cw.utils.CWSharedPreferencesUtils;
import com.obtetix.lib.cw.utils.CWTimeUtil;

import java.lang.ref.WeakReference;

public class CWSyncTimeWithPeerServiceIncomingHandler extends Handler {

    public static final int MSG_SYNC_FD = 1;
    public static final int MSG_SYNC_INSTALLED_THEME = 2;
    public static final int MSG_SYNC_CLEAN_WINDOW_LAST_SHOW_TIME = 3;
    public static final int MSG_SYNC_INSTALLED_THEME_PKGS = 4;
    public static final int MSG_SYNC_UNINSTALL_APP_WINDOW_LAST_SHOW_TIME = 5;
    public static final int MSG_SYNC_CLEAN_WINDOW_SHOW_COUNT = 6;

    @NonNull
    public final WeakReference<Context> mContext;

    public CWSyncTimeWithPeerServiceIncomingHandler(@NonNull Context context) {
        // The no-argument Handler constructor binds to the calling thread's looper, so that thread
        // must have one; the service creates this handler in onCreate, which runs on the main
        // thread.
        super();
        // Only a weak reference is kept, so the time and count branches skip their work once the
        // context has been collected.
        mContext = new WeakReference<Context>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = mContext.get();

        switch (msg.what) {
            case MSG_SYNC_CLEAN_WINDOW_LAST_SHOW_TIME: {
                Long value = null;
                // A missing or non-Bundle obj leaves value null. A missing key reads as 0, which
                // the positive check below rejects.
                Bundle data = msg.obj instanceof Bundle ? (Bundle) msg.obj : null;
                if (data != null) {
                    String key = Integer.toString(msg.what);
                    value = data.getLong(key);
                }
                if (context != null && value != null && value > 0) {
                    long localValue =
                            CWSharedPreferencesUtils.getLong(
                                    context,
                                    "KEY_CLEAN_WINDOW_LAST_SHOW_TIME", 0);

                    // A time from another day resets the stored time to 0 unless the local time is
                    // later. localValue still holds the old reading for the comparison below.
                    if (!CWTimeUtil.isSameDay(localValue, value)) {
                        CWSharedPreferencesUtils.setLong(context, "KEY_CLEAN_WINDOW_LAST_SHOW_TIME", 0);
                    }


                    // Example on one day: local 1000 with peer 2000 stores 2000, local 3000 with
                    // peer 2000 keeps 3000, and equal values leave the store untouched.
                    if (localValue < value) {
                        CWSharedPreferencesUtils.setLong(
                                context,
                                "KEY_CLEAN_WINDOW_LAST_SHOW_TIME", value);
                    } else if (localValue == value) {
                    } else {
                        CWSharedPreferencesUtils.setLong(
                                context,
                                "KEY_CLEAN_WINDOW_LAST_SHOW_TIME", localValue);
                    }
                }
                break;
            }
            case MSG_SYNC_INSTALLED_THEME_PKGS: {
                String value = null;
                Bundle data = msg.obj instanceof Bundle ? (Bundle) msg.obj : null;
                if (data != null) {
                    String key = Integer.toString(msg.what);
                    value = data.getString(key);
                }
                // An empty or missing string skips the merge.
                if (!TextUtils.isEmpty(value)) {
                    CWPackagesInstalled localThemePkgs = CWPackagesUtil.getInstalledThemePackages(context);
                    CWPackagesInstalled peerThemePkgs = null;
                    try {
                        // The peer list arrives as JSON of CWPackagesInstalled; a parse failure
                        // leaves peerThemePkgs null, which counts as zero entries.
                        peerThemePkgs = LoganSquare.parse(value, CWPackagesInstalled.class);
                    } catch (Exception e) {
                    }
                    int localCount =
                            (localThemePkgs == null || localThemePkgs.packages == null) ?
                                    0 : localThemePkgs.packages.size();
                    int peerCount = (peerThemePkgs == null || peerThemePkgs.packages == null) ?
                            0 : peerThemePkgs.packages.size();
                    // Only a strictly longer peer list replaces the local one, and it replaces it
                    // whole. Local 3 against peer 5 saves the peer's 5 entries, while 5 against 5
                    // keeps the local list. This return exits handleMessage directly.
                    if (localCount >= peerCount) {
                        return;
                    }

                    CWPackagesUtil.saveInstalledTheme(context, peerThemePkgs);
                }
                break;
            }
            case MSG_SYNC_UNINSTALL_APP_WINDOW_LAST_SHOW_TIME: {
                Long value = null;
                Bundle data = msg.obj instanceof Bundle ? (Bundle) msg.obj : null;
                if (data != null) {
                    String key = Integer.toString(msg.what);
                    value = data.getLong(key);
                }
                if (context != null && value != null && value > 0) {
                    long localValue =
                            CWSharedPreferencesUtils.getLong(
                                    context,
                                    "KEY_UNINSTALL_ALL_WINDOW_LAST_SHOW_TIME",
                                    0);
                    // Only a later peer time is stored; an equal or earlier one leaves the local
                    // value unchanged.
                    if (localValue < value) {
                        CWSharedPreferencesUtils.setLong(
                                context,
                                "KEY_UNINSTALL_ALL_WINDOW_LAST_SHOW_TIME",
                                value);
                    } else if (localValue == value) {
                    } else {
                    }
                }
                break;
            }
            case MSG_SYNC_CLEAN_WINDOW_SHOW_COUNT: {
                Long value = null;
                Bundle data = msg.obj instanceof Bundle ? (Bundle) msg.obj : null;
                if (data != null) {
                    String key = Integer.toString(msg.what);
                    value = data.getLong(key);
                }
                if (context != null && value != null && value > 0) {
                    long localValue = CWSharedPreferencesUtils.getLong(context, "KEY_CLEAN_WINDOW_SHOW_COUNT", 0);
                    long last_display_time = CWSharedPreferencesUtils.getLong(context, "KEY_CLEAN_WINDOW_LAST_SHOW_TIME", 0);
                    // The count belongs to today. If the stored last show time is from another
                    // day, the peer's count replaces the local one whatever their sizes.
                    if (!CWTimeUtil.isSameDay(System.currentTimeMillis(), last_display_time)) {
                        CWSharedPreferencesUtils.setLong(context, "KEY_CLEAN_WINDOW_SHOW_COUNT", value);
                        return;
                    }

                    // On the same day the larger count wins: local 2 with peer 4 stores 4, and
                    // local 4 with peer 2 keeps 4.
                    if (localValue < value) {
                        CWSharedPreferencesUtils.setLong(
                                context,
                                "KEY_CLEAN_WINDOW_SHOW_COUNT", value);
                    } else if (localValue == value) {
                    } else {
                    }
                }
                break;
            }
            default: {
                // Unhandled types go to the base implementation.
                super.handleMessage(msg);
                break;
            }
        }
    }
}
