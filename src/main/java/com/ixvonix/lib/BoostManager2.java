/*
 * Runs a memory boost through a bound MCBoostService and fans its events out to registered
 * BoostListeners. A caller starts with requestBoost or requestBoostWithGuide, which may first send
 * the user to the usage-access settings, then either binds the service or, if it is already bound,
 * starts a scan directly. Service events arrive on serviceCallback and become Handler messages.
 * handleMessage calls the matching boostCallback method, which notifies weak listeners first and
 * strong ones second, each by posting a Runnable to AppContextHolder2.getMainHandler(). Strong
 * listeners are dropped once a boost completes, while weak entries are never removed and are
 * skipped once their referent is collected.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;

import com.obtetix.lib.mc.models.MCAppsListItem;
import com.obtetix.lib.mc.services.IMCBoostService;
import com.obtetix.lib.mc.services.IMCBoostServiceCallback;
import com.obtetix.lib.mc.services.MCBoostService;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoostManager2 {

    public static final boolean DEBUG = false;
    /**
     * Message codes for handler. Each serviceCallback method sends one, and handleMessage maps it
     * to a boostCallback method; for example MSG_PROGRESS goes to onProgress.
     */
    public static final int MSG_START = 100;
    public static final int MSG_APP_ITEM = 101;
    public static final int MSG_LIST = 102;
    public static final int MSG_RESCAN = 103;
    public static final int MSG_PROGRESS = 104;
    public static final int MSG_BOOST_DONE = 105;
    /**
     * Created lazily by getInstance and held for the life of the process.
     */
    @Nullable
    public static BoostManager2 instance;
    /**
     * Binder proxy, set in onServiceConnected and cleared in onServiceDisconnected. While it is
     * null, bindBoostService binds instead of scanning.
     */
    public IMCBoostService service;
    /**
     * Strong listeners keyed by hashCode. Entries are added only by registerListener, and the
     * whole map is cleared in boostCallback.onBoostCompleted.
     */
    @NonNull
    public final Map<Integer, BoostListener> listeners = new HashMap<>();
    /**
     * Keyed by hashCode like listeners, but entries are never removed. A collected referent leaves
     * its entry in place, and each notify...Weak loop skips it.
     */
    @NonNull
    public final Map<Integer, WeakReference<BoostListener>> weakListeners = new HashMap<>();
    /**
     * Passed to startScan, and reset to false once a boost completes.
     */
    public boolean skipGuide = false;
    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs this manager. Every boostCallback method runs on that thread, and construction
     * throws if that thread has no Looper.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The application context from AppContextHolder2, passed to the listener methods that
            // take a Context.
            Context context = AppContextHolder2.getContext();
            MCBoostService.BoostListener callback = BoostManager2.getBoostCallback(BoostManager2.this);
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case BoostManager2.MSG_START:
                    callback.onScanStarted(context);
                    break;
                case BoostManager2.MSG_PROGRESS:
                    // arg1 and arg2 carry the previous and current values from onMemoryChanged,
                    // which listeners receive as processed and total.
                    callback.onProgress(msg.arg1, msg.arg2);
                    break;
                case BoostManager2.MSG_BOOST_DONE:
                    // obj is the Long boxed in onSizeReported, unboxed here to the freed amount.
                    callback.onBoostCompleted(context, ((Long) msg.obj));
                    break;
                case BoostManager2.MSG_APP_ITEM:
                    int processed = msg.arg1;
                    int total = msg.arg2;

                    Object item = msg.obj;
                    // Anything other than an MCAppsListItem, null included, is dropped without a
                    // callback.
                    if (item != null && item instanceof MCAppsListItem) {
                        callback.onItemScanned(context, processed, total, (MCAppsListItem) item);
                    }
                    break;
                case BoostManager2.MSG_LIST:
                    Object list = msg.obj;
                    // Only a List gets through. The cast is unchecked, so its elements are assumed
                    // to be MCAppsListItem.
                    if (list != null && list instanceof List) {
                        callback.onScanCompleted(context, (List<MCAppsListItem>) list);
                    }
                    break;
                // Posted by onFinishScanning, and delivered to listeners as onIdle.
                case BoostManager2.MSG_RESCAN:
                    // boostCallback.onBoostStarted is the method that sends onIdle to listeners.
                    // Listeners' onStart comes only from MSG_START.
                    callback.onBoostStarted(context);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Registered with the service through setCallback. Each method only enqueues a message on
     * handler, so no listener code runs on the thread that delivers the service call.
     */
    public IMCBoostServiceCallback.Stub serviceCallback = new IMCBoostServiceCallback.Stub() {
        @Override
        public void onSizeReported(long boostedMemory) {
            // Pending progress messages are dropped first, so no stale onProgress is handled after
            // the done message. The freed size travels boxed in obj.
            handler.removeMessages(MSG_PROGRESS);
            Message msg = handler.obtainMessage(MSG_BOOST_DONE, 0, 0, new Long(boostedMemory));
            handler.sendMessage(msg);
        }

        @Override
        public void onAppsLoaded(List<MCAppsListItem> allItems) {
            // Per-item messages still queued are discarded once the full list arrives. Listeners
            // can therefore miss some onAppBoosted calls but still get onResult.
            handler.removeMessages(MSG_APP_ITEM);
            Message msg = handler.obtainMessage(MSG_LIST, 0, 0, allItems);
            handler.sendMessage(msg);
        }

        @Override
        public void onMemoryChanged(long previous, long current) {
            // The long values are narrowed to int to fit arg1 and arg2.
            Message msg = handler.obtainMessage(MSG_PROGRESS, (int) previous, (int) current);
            handler.sendMessage(msg);
        }

        @Override
        public void onBoostStarted() {
            handler.sendEmptyMessage(MSG_START);
        }

        @Override
        public void onBoostFinished() {
            handler.sendEmptyMessage(MSG_RESCAN);
        }

        @Override
        public void onItemProcessed(int number, int total, MCAppsListItem item) {
            // number and total ride in arg1 and arg2 and reach onAppBoosted as processed and
            // total.
            Message msg = handler.obtainMessage(MSG_APP_ITEM, number, total, item);
            handler.sendMessage(msg);
        }
    };
    /**
     * Runs on handler's thread. For each event the weak listeners' Runnables are posted before the
     * strong listeners' Runnables.
     */
    @NonNull
    public final MCBoostService.BoostListener boostCallback = new MCBoostService.BoostListener() {

        @Override
        public void onProgress(long current, long total) {
            dispatchProgressWeak(BoostManager2.this, current, total);

            dispatchProgress(BoostManager2.this, current, total);
        }

        @Override
        public void onItemScanned(Context context, int processed, int total, MCAppsListItem item) {
            dispatchAppBoostedWeak(BoostManager2.this, context, processed, total, item);

            dispatchAppBoosted(BoostManager2.this, context, processed, total, item);
        }

        @Override
        public void onScanCompleted(Context context, List<MCAppsListItem> list) {
            dispatchResultWeak(BoostManager2.this, context, list);

            dispatchResult(BoostManager2.this, context, list);
            // Stores the wall-clock time, in epoch milliseconds, at which the scan result was
            // delivered, then asks the service to kill the listed processes.
            Prefs2.getInstance().putLong("key_latest_boosted", System.currentTimeMillis());
            if (service != null) {
                try {
                    // Skipped when no service is bound. A RemoteException here is swallowed and no
                    // listener is told.
                    service.killProcesses(list);
                } catch (RemoteException ignored) {
                }
            }
        }

        @Override
        public void onScanStarted(Context context) {
            dispatchStartWeak(BoostManager2.this, context);

            dispatchStart(BoostManager2.this, context);
        }

        @Override
        public void onBoostCompleted(Context context, long freedMemory) {

            dispatchBoostDoneWeak(BoostManager2.this, context, freedMemory);

            dispatchBoostDone(BoostManager2.this, context, freedMemory);
            // Cleared after the onBoostDone Runnables are posted. Each Runnable holds its own
            // listener, so every strong listener still gets onBoostDone, but later events reach
            // only weak listeners until registerListener runs again.
            listeners.clear();
            skipGuide = false;
        }

        @Override
        public void onBoostStarted(Context context) {


            dispatchIdleWeak(BoostManager2.this);

            dispatchIdle(BoostManager2.this);
        }
    };
    /**
     * Handed to bindService by bindBoostService. onServiceConnected is where the callback is set
     * after a fresh bind.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface yields null for a null binder, which is why each later step checks
            // service.
            BoostManager2.this.service = IMCBoostService.Stub.asInterface(service);
            if (BoostManager2.this.service != null) {
                try {
                    BoostManager2.this.service.setCallback(serviceCallback);
                } catch (RemoteException ignored) {
                }
            }

            // onDone is sent on every connection, before any scan is started, weak listeners
            // first.
            BoostManager2.dispatchDoneWeak(BoostManager2.this);

            BoostManager2.dispatchDone(BoostManager2.this);

            if (BoostManager2.this.service != null) {
                try {
                    // isBusy is true while the service is boosting or scanning. startScan runs only
                    // when the service is neither boosting nor scanning.
                    boolean isBusy = BoostManager2.this.service.isKilling() || BoostManager2.this.service.isScanning();
                    if (!isBusy) {
                        // skipGuide is read at connect time, so it holds the value set by the
                        // latest requestBoostWithGuide call.
                        BoostManager2.this.service.startScan(skipGuide);
                    }
                } catch (RemoteException ignored) {
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the callback and the proxy so the next request binds again. setCallback on a
            // dead binder can throw a RemoteException, which is ignored.
            if (BoostManager2.this.service != null) {
                try {
                    BoostManager2.this.service.setCallback(null);
                } catch (RemoteException ignored) {
                }
                BoostManager2.this.service = null;
            }
        }
    };

    /**
     * Returns true only when the GET_USAGE_STATS app op is MODE_ALLOWED for this uid and package.
     * MODE_DEFAULT, MODE_IGNORED, a missing AppOpsManager (mapped to MODE_ERRORED) and any
     * exception all give false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasUsageStatsPermission(@NonNull Context context) {
        try {
            AppOpsManager appOpsManager =
                    (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode;
            if (appOpsManager != null) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        android.os.Process.myUid(), context.getPackageName());
            } else {
                mode = AppOpsManager.MODE_ERRORED;
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Defers the call to the handler from AppContextHolder2.getMainHandler(), so the listener runs
     * on that handler's thread rather than inside the notify loop.
     */
    private void postBoostDone(@NonNull final BoostListener listener, final Context context, final long freed) {
        AppContextHolder2.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onBoostDone(context, freed);
            }
        });
    }

    /**
     * Posts onBoostDone to each non-null strong listener, in HashMap iteration order of the hash
     * keys rather than registration order.
     */
    private void notifyBoostDone(Context context, long freed) {
        Collection<BoostListener> values = listeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (BoostListener listener : values) {
            if (listener == null) {
                continue;
            }
            postBoostDone(listener, context, freed);
        }
    }

    /**
     * Skips null references and referents already collected. Both kinds stay in the map.
     */
    private void notifyBoostDoneWeak(Context context, long freed) {
        Collection<WeakReference<BoostListener>> values = weakListeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (WeakReference<BoostListener> weakReference : values) {
            BoostListener listener = weakReference != null ? weakReference.get() : null;
            if (listener == null) {
                continue;
            }
            postBoostDone(listener, context, freed);
        }
    }

    /**
     * processed and total are captured as final copies, so each Runnable reports the values of its
     * own event even when later events are posted behind it.
     */
    private void postProgress(@NonNull final BoostListener listener, final long processed, final long total) {
        AppContextHolder2.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(processed, total);
            }
        });
    }

    private void notifyProgress(long processed, long total) {
        Collection<BoostListener> values = listeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (BoostListener listener : values) {
            if (listener == null) {
                continue;
            }
            postProgress(listener, processed, total);
        }
    }

    private void notifyProgressWeak(long processed, long total) {
        Collection<WeakReference<BoostListener>> values = weakListeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (WeakReference<BoostListener> weakReference : values) {
            BoostListener listener = weakReference != null ? weakReference.get() : null;
            if (listener == null) {
                continue;
            }
            postProgress(listener, processed, total);
        }
    }

    /**
     * One list object is shared by every listener's Runnable and by the killProcesses call that
     * follows in onScanCompleted.
     */
    private void postResult(@NonNull final BoostListener listener, final Context context, final List<MCAppsListItem> list) {
        AppContextHolder2.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(context, list);
            }
        });
    }

    private void notifyResult(Context context, List<MCAppsListItem> list) {
        Collection<BoostListener> values = listeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (BoostListener listener : values) {
            if (listener == null) {
                continue;
            }
            postResult(listener, context, list);
        }
    }

    private void notifyResultWeak(Context context, List<MCAppsListItem> list) {
        Collection<WeakReference<BoostListener>> values = weakListeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (WeakReference<BoostListener> weakReference : values) {
            BoostListener listener = weakReference != null ? weakReference.get() : null;
            if (listener == null) {
                continue;
            }
            postResult(listener, context, list);
        }
    }

    /**
     * item has already passed the instanceof check in handleMessage, so it is never null here.
     */
    private void postAppBoosted(@NonNull final BoostListener listener, final Context context, final int processed, final int total, final MCAppsListItem item) {
        AppContextHolder2.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onAppBoosted(context, processed, total, item);
            }
        });
    }

    private void notifyAppBoosted(Context context, int processed, int total, MCAppsListItem item) {
        Collection<BoostListener> values = listeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (BoostListener listener : values) {
            if (listener == null) {
                continue;
            }
            postAppBoosted(listener, context, processed, total, item);
        }
    }

    private void notifyAppBoostedWeak(Context context, int processed, int total, MCAppsListItem item) {
        Collection<WeakReference<BoostListener>> values = weakListeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (WeakReference<BoostListener> weakReference : values) {
            BoostListener listener = weakReference != null ? weakReference.get() : null;
            if (listener == null) {
                continue;
            }
            postAppBoosted(listener, context, processed, total, item);
        }
    }

    /**
     * context is the application context read in handleMessage, not the requesting activity.
     */
    private void postStart(@NonNull final BoostListener listener, final Context context) {
        AppContextHolder2.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(context);
            }
        });
    }

    private void notifyStart(Context context) {
        Collection<BoostListener> values = listeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (BoostListener listener : values) {
            if (listener == null) {
                continue;
            }
            postStart(listener, context);
        }
    }

    private void notifyStartWeak(Context context) {
        Collection<WeakReference<BoostListener>> values = weakListeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (WeakReference<BoostListener> weakReference : values) {
            BoostListener listener = weakReference != null ? weakReference.get() : null;
            if (listener == null) {
                continue;
            }
            postStart(listener, context);
        }
    }

    /**
     * onIdle follows MSG_RESCAN, which serviceCallback.onBoostFinished sends.
     */
    private void postIdle(@NonNull final BoostListener listener) {
        AppContextHolder2.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onIdle();
            }
        });
    }

    private void notifyIdle() {
        Collection<BoostListener> values = listeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (BoostListener listener : values) {
            if (listener == null) {
                continue;
            }
            postIdle(listener);
        }
    }

    private void notifyIdleWeak() {
        Collection<WeakReference<BoostListener>> values = weakListeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (WeakReference<BoostListener> weakReference : values) {
            BoostListener listener = weakReference != null ? weakReference.get() : null;
            if (listener == null) {
                continue;
            }
            postIdle(listener);
        }
    }

    /**
     * onDone is sent only from onServiceConnected, so it marks a fresh bind, not the end of a
     * boost.
     */
    private void postDone(@NonNull final BoostListener listener) {
        AppContextHolder2.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onDone();
            }
        });
    }

    private void notifyDone() {
        Collection<BoostListener> values = listeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (BoostListener listener : values) {
            if (listener == null) {
                continue;
            }
            postDone(listener);
        }
    }

    private void notifyDoneWeak() {
        Collection<WeakReference<BoostListener>> values = weakListeners.values();
        if (values == null || values.size() == 0) {
            return;
        }
        for (WeakReference<BoostListener> weakReference : values) {
            BoostListener listener = weakReference != null ? weakReference.get() : null;
            if (listener == null) {
                continue;
            }
            postDone(listener);
        }
    }

    /**
     * Static accessors that expose this manager's fields and private notify methods to any code
     * holding an instance. Each dispatch* method forwards to the notify* method of the same event.
     */
    public static MCBoostService.BoostListener getBoostCallback(BoostManager2 manager) {
        return manager.boostCallback;
    }

    public static Handler getHandler(BoostManager2 manager) {
        return manager.handler;
    }

    public static void dispatchStart(BoostManager2 manager, Context context) {
        manager.notifyStart(context);
    }

    public static void dispatchProgressWeak(BoostManager2 manager, long processed, long total) {
        manager.notifyProgressWeak(processed, total);
    }

    public static void dispatchProgress(BoostManager2 manager, long processed, long total) {
        manager.notifyProgress(processed, total);
    }

    public static void dispatchBoostDoneWeak(BoostManager2 manager, Context context, long freed) {
        manager.notifyBoostDoneWeak(context, freed);
    }

    public static void dispatchBoostDone(BoostManager2 manager, Context context, long freed) {
        manager.notifyBoostDone(context, freed);
    }

    public static Map getListeners(BoostManager2 manager) {
        return manager.listeners;
    }

    public static boolean isSkipGuide(BoostManager2 manager) {
        return manager.skipGuide;
    }

    /**
     * Returns its argument, not the previous value.
     */
    public static boolean setSkipGuide(BoostManager2 manager, boolean skipGuide) {
        manager.skipGuide = skipGuide;
        return skipGuide;
    }

    public static IMCBoostServiceCallback.Stub getServiceCallback(BoostManager2 manager) {
        return manager.serviceCallback;
    }

    public static void dispatchDoneWeak(BoostManager2 manager) {
        manager.notifyDoneWeak();
    }

    public static void dispatchDone(BoostManager2 manager) {
        manager.notifyDone();
    }

    public static void dispatchIdleWeak(BoostManager2 manager) {
        manager.notifyIdleWeak();
    }

    public static void dispatchIdle(BoostManager2 manager) {
        manager.notifyIdle();
    }

    public static void dispatchAppBoostedWeak(BoostManager2 manager, Context context, int processed, int total, MCAppsListItem item) {
        manager.notifyAppBoostedWeak(context, processed, total, item);
    }

    public static void dispatchAppBoosted(BoostManager2 manager, Context context, int processed, int total, MCAppsListItem item) {
        manager.notifyAppBoosted(context, processed, total, item);
    }

    public static void dispatchResultWeak(BoostManager2 manager, Context context, List list) {
        manager.notifyResultWeak(context, list);
    }

    public static void dispatchResult(BoostManager2 manager, Context context, List list) {
        manager.notifyResult(context, list);
    }

    public static IMCBoostService getService(BoostManager2 manager) {
        return manager.service;
    }

    /**
     * Replaces the proxy without setting a callback or binding, and returns the argument.
     */
    public static IMCBoostService setService(BoostManager2 manager, IMCBoostService service) {
        manager.service = service;
        return service;
    }

    public static void dispatchStartWeak(BoostManager2 manager, Context context) {
        manager.notifyStartWeak(context);
    }

    /**
     * Ignores null and any listener whose hashCode is already a key. Registering the same object
     * twice keeps one entry, and of two distinct listeners with equal hashes only the first is
     * kept.
     */
    private void registerListener(@Nullable BoostListener listener) {
        if (listener == null) {
            return;
        }
        int hash = listener.hashCode();
        if (listeners.get(hash) == null) {
            listeners.put(hash, listener);
        }
    }

    /**
     * The activity is used only to build the Intent. Binding goes through the application context,
     * so the binding is not tied to the activity. When a service is already bound, the callback is
     * set again and a scan starts, but no onDone is sent.
     */
    private void bindBoostService(@NonNull Activity activity) {
        if (service == null) {
            Intent intent = new Intent(activity, MCBoostService.class);
            AppContextHolder2.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            try {
                // isBusy is true while the service is scanning or boosting, and the service == null
                // test cannot be true in this branch.
                boolean isBusy = (service == null || service.isScanning() || service.isKilling());
                if (!isBusy) {
                    service.setCallback(serviceCallback);
                    service.startScan(skipGuide);
                }
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Synchronized lazy creation. The first call constructs handler, so it must run on a thread
     * with a Looper.
     */
    public static synchronized BoostManager2 getInstance() {
        if (instance == null) {
            instance = new BoostManager2();
        }
        return instance;
    }

    /**
     * Same as requestBoostWithGuide with skipOsGuide false, so usage access is required on systems
     * where it is checked.
     */
    public void requestBoost(@NonNull Activity activity, int requestCode, @Nullable BoostListener listener) {
        requestBoostWithGuide(activity, requestCode, listener, false);
    }

    /**
     * When the settings screen is opened instead, listener is not registered and nothing here
     * resumes the boost. The caller gets requestCode back through startActivityForResult and must
     * request again.
     */
    public void requestBoostWithGuide(@NonNull Activity activity, int requestCode, @Nullable BoostListener listener, boolean skipOsGuide) {
        // Set before the permission check, so a later startScan uses it even if the settings
        // screen is shown first.
        skipGuide = skipOsGuide;
        // Newer systems need usage access before boosting unless the guide is skipped
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // SDK_INT > M means API level 24 and above. At API level 23 and below the usage-access
            // check is skipped entirely.
            if (hasUsageStatsPermission(activity) || skipOsGuide) {
                registerListener(listener);

                bindBoostService(activity);
            } else {
                // Opens usage-access settings under the caller's requestCode, then
                // GuideWindowLauncher shows the mc_activity_guide_window layout.
                activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);

                GuideWindowLauncher.showGuide(R.layout.mc_activity_guide_window);
            }
        } else {
            registerListener(listener);

            bindBoostService(activity);
        }
    }

    /**
     * Keyed like registerListener but wrapped in a WeakReference, so registration does not keep
     * the listener alive. The entry survives onBoostCompleted, and the listener keeps hearing
     * later boosts while it is reachable.
     */
    public void registerWeakListener(@Nullable BoostListener listener) {
        if (listener == null) {
            return;
        }
        int hash = listener.hashCode();
        if (weakListeners.get(hash) == null) {
            weakListeners.put(hash, new WeakReference<BoostListener>(listener));
        }
    }

    /**
     * All methods are called from Runnables posted to AppContextHolder2.getMainHandler(). onIdle
     * follows the service's onBoostFinished, and onDone follows a service connection.
     */
    public interface BoostListener {
        void onProgress(long processed, long total);

        void onIdle();

        void onStart(Context context);

        void onBoostDone(Context context, long freed);

        void onDone();

        void onAppBoosted(Context context, int processed, int total, MCAppsListItem item);

        void onResult(Context context, List<MCAppsListItem> list);
    }

}
