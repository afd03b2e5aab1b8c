/*
 * Tracks package installs and removals to keep a stored list of package names current and to
 * trigger related side work. When a package is added, a worker thread sends this app's two stored
 * window show times to the new package's sync service. The name is appended to the stored list if
 * missing, and for one fixed package name an event is logged and two install-page counters are
 * reset. When another package is fully uninstalled, the guide-window manager is asked, subject to
 * its interceptor, for an uninstall window. Any removal drops the name from the stored list.
 */
package com.obtetix.lib.cw.receiver;

import androidx.annotation.NonNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obtetix.lib.cw.CWApp;
import com.obtetix.lib.cw.CWConfig;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;
import com.obtetix.lib.cw.services.CWSyncTimeWithPeerService;
import com.obtetix.lib.cw.services.CWSyncTimeWithPeerServiceIncomingHandler;
import com.obtetix.lib.cw.tracker.CWTracker;
import com.obtetix.lib.cw.ui.CWGuideWindow;
import com.obtetix.lib.cw.utils.CWLog;
import com.obtetix.lib.cw.utils.CWPackagesInstalled;
import com.obtetix.lib.cw.utils.CWPackagesUtil;
import com.obtetix.lib.cw.utils.CWSharedPreferencesUtils;

import java.util.ArrayList;

public class CWPackageInstallReceiver extends BroadcastReceiver {

    /**
     * Matches exactly one fixed package name, used to log add and remove events for that package.
     */
    private boolean isKikaKbPkgName(@NonNull String pkgName) {
        return "com.qisiemoji.inputmethod".equals(pkgName);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        CWLog.d("CWPackageInstallReceiver onReceive " + intent);

        // A null intent or a null action ends handling.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            final String packageName;
            String data = intent.getDataString();
            // The data string is a package URI, so dropping the first 8 characters strips the
            // package: scheme; package:com.a.b yields com.a.b. Strings of 8 characters or fewer
            // carry no name and end handling.
            if (!TextUtils.isEmpty(data) && data.length() > 8) {
                packageName = data.substring(8);
            } else {
                return;
            }

            // Both times are read here on the receiving thread and captured as finals, so the
            // worker sends the values as they stood when the broadcast arrived.
            final long clean_win_last_show_time = CWSharedPreferencesUtils.getLong(context, "KEY_CLEAN_WINDOW_LAST_SHOW_TIME", 0);
            final long uninstall_last_show_time = CWSharedPreferencesUtils.getLong(context, "KEY_UNINSTALL_ALL_WINDOW_LAST_SHOW_TIME", 0);

            CWApp.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    // syncLongWithPeer ignores this app's own name and names without an accepted
                    // prefix, so only packages with such a prefix receive the times.
                    CWSyncTimeWithPeerService.syncLongWithPeer(context, packageName, CWSyncTimeWithPeerServiceIncomingHandler.MSG_SYNC_CLEAN_WINDOW_LAST_SHOW_TIME, clean_win_last_show_time);
                    CWSyncTimeWithPeerService.syncLongWithPeer(context, packageName, CWSyncTimeWithPeerServiceIncomingHandler.MSG_SYNC_UNINSTALL_APP_WINDOW_LAST_SHOW_TIME, uninstall_last_show_time);
                }
            });

            // A missing stored list is replaced by an empty one so the new name can still be
            // saved.
            CWPackagesInstalled packages = CWPackagesUtil.getInstalledThemePackages(context);
            if (packages == null) {
                packages = new CWPackagesInstalled();
                packages.packages = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(packageName) && packages.packages != null) {
                boolean themeExists = false;
                // Every added package name goes into this list, not only theme packages. The scan
                // keeps out duplicates, and the list is saved even when the name was already
                // present.
                for (String item : packages.packages) {
                    if (!TextUtils.isEmpty(item) && item.equals(packageName)) {
                        themeExists = true;
                        break;
                    }
                }
                if (!themeExists) {
                    packages.packages.add(packageName);
                }
                CWPackagesUtil.saveInstalledTheme(context, packages);
            }

            if (isKikaKbPkgName(packageName)) {
                CWTracker.onEvent(context, "kika_kb_updated", "kika_kb_added");
                CWApp.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The reset runs only while the app-wide context is set, but it writes
                        // through the receiver's own context.
                        if (CWApp.getContext() != null) {
                            CWSharedPreferencesUtils.setInt(context,
                                    "install_page_count", 0);
                            CWSharedPreferencesUtils.setInt(context,
                                    "install_page_click_install_count", 0);
                        }
                    }
                });
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = null;
            String data = intent.getDataString();
            if (!TextUtils.isEmpty(data) && data.length() > 8) {
                packageName = data.substring(8);
            } else {
                return;
            }

            boolean hasData = true;
            // Both flags default to true, so with no extras the uninstall window is skipped; with
            // extras present, a missing key reads as false.
            boolean isReplacing = true;
            if (intent.getExtras() != null) {
                hasData = intent.getExtras().getBoolean(Intent.EXTRA_DATA_REMOVED);
                isReplacing = intent.getExtras().getBoolean(Intent.EXTRA_REPLACING);
                CWLog.d("CWPackageInstallReceiver isRemoveData " + hasData);
                CWLog.d("CWPackageInstallReceiver isReplace " + isReplacing);
                // Only a removal that deletes data and is not part of an update counts as an
                // uninstall, and this app's own removal is ignored.
                if (hasData && !isReplacing) {
                    if (!TextUtils.isEmpty(packageName) && !packageName.equals(context.getPackageName())) {
                        int style = CWGuideWindow.TYPE_UNINSTALL_APP;
                        if (CWConfig.getUseLauncherStyle()) {
                            style = CWGuideWindow.TYPE_UNINSTALL_APP_LAUNCHER_STYLE;
                        }

                        CWGuideWindowManager.WindowShowInterceptor interceptor = CWGuideWindowManager.getInstance().getWindowShowInterceptor();
                        boolean canShow = ((interceptor == null) || !interceptor.interceptShow(style));
                        if (canShow) {
                            CWGuideWindowManager.getInstance().createLogWindow(context, style);
                        }
                    }
                }
            }

            if (isKikaKbPkgName(packageName)) {
                CWTracker.onEvent(context, "kika_kb_updated", "kika_kb_removed");
            }

            CWPackagesInstalled packages = CWPackagesUtil.getInstalledThemePackages(context);
            if (packages != null && packages.packages != null) {
                // This runs whatever isReplacing says, so an update also removes the name; the
                // ACTION_PACKAGE_ADDED sent after an update adds it back through the branch above.
                packages.packages.remove(packageName);
                CWPackagesUtil.saveInstalledTheme(context, packages);
            }
        }
    }

}
