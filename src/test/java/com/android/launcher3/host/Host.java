package com.android.launcher3.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import android.app.AppOpsManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The host's part: installs apps, starts activities, clicks views, prints and draws the screen. */
public final class Host {

    /** The app's activities on the screen, the top one last: a finished one hands its result down. */
    private static final Deque<Activity> STACK = new ArrayDeque<>();
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();
    /** The app's activities that an activity of the app over them paused and stopped. */
    private static final Set<Activity> STOPPED = new HashSet<>();
    /** The host's contacts book: number to name. */
    private static final Map<String, String> CONTACTS = new LinkedHashMap<>();
    private static String callingNumber = "";

    private Host() {
    }

    /** Installs an app whose one launcher activity is {@code pkg.MainActivity}, titled label. */
    public static void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        // each app has its own icon, one colour, a bitmap as an app's PNG icon loads
        Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000 | pkg.hashCode());
        new Canvas(icon).drawOval(0, 0, 96, 96, paint);
        pm.setApplicationIcon(pkg, new android.graphics.drawable.BitmapDrawable(
                RuntimeEnvironment.getApplication().getResources(), icon));
    }

    /** Puts the host at a place: location granted, every provider on and reporting it. */
    public static void setLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    /** Lets the app's background work and main-thread messages run for about ms milliseconds. */
    public static void settle(long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 100) {
            Thread.sleep(100);
            // the host's clock moves on with the wait, so the app's timers and animations run
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            runDueJobs();
        }
    }

    /** The host time that passed at once (sleep=), which the real wall clock the app reads lacks. */
    private static long slept;

    /** ms of host time pass at once: the app's timers, and its alarms set on the wall clock that this passes. */
    public static void sleep(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        slept += ms;
        org.robolectric.shadows.ShadowAlarmManager alarms =
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class));
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wallClock = alarm.getType() == android.app.AlarmManager.RTC || alarm.getType() == android.app.AlarmManager.RTC_WAKEUP;
            if (wallClock && alarm.getTriggerAtMs() <= System.currentTimeMillis() + slept) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /** The app's activity that answers MAIN and LAUNCHER. */
    public static Intent mainIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts one of the app's activities, or prints the component when it belongs to another app. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("started: " + (component != null ? component.flattenToShortString() : intent));
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                goAway(intent);
            }
            return null;
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        System.out.println("started: " + component.flattenToShortString());
        // activities of an earlier test's app are gone
        STACK.removeIf(running -> running.getApplication() != app);
        CONTROLLERS.keySet().retainAll(STACK);
        // the host's usage stats now see this app in the foreground, a little after what came before
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(app.getPackageName(),
                System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // a singleTask activity already running, or a singleTop one on top, gets the intent instead
        int launchMode = intent.resolveActivityInfo(app.getPackageManager(), 0).launchMode;
        for (Activity running : STACK) {
            boolean reuse = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && running == STACK.peekLast());
            if (reuse && running.getClass() == type && !running.isFinishing()) {
                while (STACK.peekLast() != running) {
                    STACK.removeLast().finish();
                }
                CONTROLLERS.get(running).newIntent(intent);
                if (STOPPED.remove(running)) {
                    CONTROLLERS.get(running).restart().resume();
                }
                return running;
            }
        }
        // as on a device, the screen below is paused, and stopped once the new one is up
        Activity below = STACK.peekLast();
        boolean cover = device && below != null && !below.isFinishing() && below != awayActivity && STOPPED.add(below);
        if (cover) {
            CONTROLLERS.get(below).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (cover) {
            CONTROLLERS.get(below).stop();
        }
        CONTROLLERS.put(controller.get(), controller);
        STACK.addLast(controller.get());
        return controller.get();
    }

    /** The app goes to the background behind another app's screen (intent), until back brings it back. */
    private static void goAway(Intent intent) {
        Activity top = STACK.peekLast();
        if (device && top != null && !top.isFinishing() && top != awayActivity) {
            if (awayFrom != null) {
                // the app's screen had come to the front over the other app: back there once this one answers
                EARLIER_AWAY.push(new Object[] {awayFrom, awayActivity});
            }
            awayFrom = intent;
            awayActivity = top;
            if (!STOPPED.remove(top)) {
                CONTROLLERS.get(top).windowFocusChanged(false).pause().stop();
            }
        }
    }

    /** The app starts one of its own activities: the host's usage events see the app in front, as on a device. */
    public static void starting(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (device && component != null && component.getPackageName().equals(app.getPackageName())) {
            inFront(app.getPackageName());
        }
    }

    private static void inFront(String pkg) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class)).addEvent(pkg,
                System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /**
     * Clicks the view named by its id name or its text, then follows the activity that the click
     * started: the activity now on the screen, which stays the same when nothing was started.
     */
    public static Activity click(Activity activity, String target) throws ClassNotFoundException {
        View view = findOn(activity, target);
        if (link(view, target) != null) {
            // a tap on a link in the text follows it
            link(view, target).onClick(view);
            return follow(activity);
        }
        if (!view.isClickable() && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1
                && ((ViewGroup) view).getChildAt(0).isClickable()) {
            // a wrapper's tap lands on its one child that takes clicks (a sign-in button's own button)
            view = ((ViewGroup) view).getChildAt(0);
        }
        // a tap lands on the nearest view that takes clicks, as a row's text does in a list
        while (view.isEnabled() && !view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                // a row of a list view: the list takes the tap as its item's click
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return follow(activity);
            }
            view = (View) view.getParent();
        }
        View over = topAt(view);
        while (!over.isClickable() && over.getParent() instanceof View) {
            over = (View) over.getParent();
        }
        if (!view.isEnabled() || !over.isEnabled() && !holds(view, over) && !holds(over, view)) {
            // as a device's touch: a disabled view (or one over it) takes the tap and nothing happens
            System.out.println("disabled: " + target);
            return activity;
        }
        view.performClick();
        return follow(activity);
    }

    /** The link (ClickableSpan) of the view's text whose text is target, else null. */
    private static android.text.style.ClickableSpan link(View view, String target) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((TextView) view).getText();
            for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                if (target.contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) {
                    return span;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main thread, then returns the activity now on the screen: the one the app started,
     * else the one below when this one finished (which gets its result first), else the same one.
     */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runStartedServices();
        runDownloads();
        runDueJobs();
        while (activity.isFinishing() && STACK.size() > 1 && STACK.peekLast() == activity) {
            STACK.removeLast();
            System.out.println("finished: " + activity.getComponentName().flattenToShortString());
            if (device) {
                // as on a device, a finished activity is paused (unless behind another app's screen) and destroyed
                ActivityController<? extends Activity> gone = CONTROLLERS.remove(activity);
                (activity == awayActivity || STOPPED.remove(activity) ? gone : gone.pause().stop()).destroy();
            }
            Activity below = STACK.peekLast();
            // the one below comes back to the front (unless the app starts another over it now)
            boolean front = STOPPED.contains(below) && !below.isFinishing()
                    && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null;
            if (front) {
                STOPPED.remove(below);
                CONTROLLERS.get(below).restart();
            }
            try {
                shadowOf(below).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            } catch (RuntimeException notForResult) {
                // the one below did not start it for a result
            }
            if (front) {
                CONTROLLERS.get(below).resume();
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            activity = below;
        }
        // the activities started, in the order started (the host hands the last one first), then what they start
        for (Deque<Intent> started = new ArrayDeque<>(); ; started.clear()) {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.addFirst(next);
            }
            if (started.isEmpty()) {
                break;
            }
            for (Intent next : started) {
                Activity on = start(next);
                activity = on != null ? on : activity;
            }
        }
        if (device && activity == STACK.peekLast() && activity != awayActivity && !activity.hasWindowFocus()) {
            // the top activity has the window focus, the ones below lose it
            for (Activity below : STACK) {
                if (below != activity && below.hasWindowFocus()) {
                    CONTROLLERS.get(below).windowFocusChanged(false);
                }
            }
            CONTROLLERS.get(activity).windowFocusChanged(true);
        }
        return activity;
    }

    /** The user lets the app read usage stats in the host's settings. */
    public static void grantUsageAccess() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The user lets the app modify system settings in the host's settings. */
    public static void grantWriteSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The app's scheduled jobs not run yet: when the host saw each, or -1 once it ran. */
    private static final Map<Integer, Long> JOBS = new HashMap<>();

    /** Runs the app's scheduled jobs that are due (their minimum latency passed), each once. */
    private static void runDueJobs() {
        Application app = RuntimeEnvironment.getApplication();
        for (JobInfo job : device ? app.getSystemService(JobScheduler.class).getAllPendingJobs() : new ArrayList<JobInfo>()) {
            long seen = JOBS.computeIfAbsent(job.getId(), id -> SystemClock.uptimeMillis());
            if (seen >= 0 && SystemClock.uptimeMillis() - seen >= job.getMinLatencyMillis()) {
                JOBS.put(job.getId(), -1L);
                try {
                    Robolectric.buildService(Class.forName(job.getService().getClassName())
                            .asSubclass(JobService.class)).create().get().onStartJob(null);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Brings pkg to the foreground (the app's screen is paused and stopped, its jobs that are due
     * run), and returns the activity the app starts within ms milliseconds (or the same one).
     */
    public static Activity foreground(Activity activity, String pkg, long ms) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
        goAway(launch != null ? launch : new Intent().setPackage(pkg));
        runDueJobs();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg,
                System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // and its usage stats count pkg as used now
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - 1).setLastTimeStamp(now).setLastTimeUsed(now).build());
        for (long waited = 0; waited < Math.max(ms, 2000)
                && shadowOf(app).peekNextStartedActivity() == null; waited += 50) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return follow(activity);
    }

    /** The user taps Allow in the system's dialog for the permissions the activity asked for last. */
    public static Activity allow(Activity activity) throws ClassNotFoundException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalArgumentException("no permission asked for on " + activity.getClass().getName());
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return follow(activity);
    }

    /**
     * Binding one of the app's own services reaches that service, as on a device: the host creates
     * it (once) when the app first uses the binder it was handed.
     */
    public static void serveOwnServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_SERVICES);
        for (android.content.pm.ServiceInfo service : info.services != null ? info.services
                : new android.content.pm.ServiceInfo[0]) {
            ComponentName component = new ComponentName(app, service.name);
            Intent intent = new Intent().setComponent(component);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, new OwnService(intent));
        }
    }

    /** The binder of one of the app's services, made when first used. */
    private static final class OwnService extends android.os.Binder {
        private final Intent intent;
        private android.os.IBinder binder;
        private boolean created;

        OwnService(Intent intent) {
            this.intent = intent;
        }

        private android.os.IBinder binder() {
            if (!created) {
                created = true;
                try {
                    Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(android.app.Service.class);
                    binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return binder;
        }

        @Override
        public android.os.IInterface queryLocalInterface(String descriptor) {
            return binder() != null ? binder().queryLocalInterface(descriptor) : null;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            return binder() != null && binder().transact(code, data, reply, flags);
        }
    }

    /** Puts a contact into the host's contacts book, which answers the app's PhoneLookup queries. */
    public static void addContact(String name, String number) {
        if (CONTACTS.isEmpty()) {
            Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        }
        CONTACTS.put(number, name);
    }

    /** A call from number rings: the system's PHONE_STATE broadcast (RINGING, with the number). */
    public static Activity call(Activity activity, String number) throws ClassNotFoundException {
        callingNumber = number;
        return phoneState(activity, TelephonyManager.EXTRA_STATE_RINGING, number);
    }

    /** The call ends: PHONE_STATE IDLE with the caller's number. */
    public static Activity hangUp(Activity activity) throws ClassNotFoundException {
        return phoneState(activity, TelephonyManager.EXTRA_STATE_IDLE, callingNumber);
    }

    private static Activity phoneState(Activity activity, String state, String number) throws ClassNotFoundException {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        return follow(activity);
    }

    /** The host's contacts: ContactsContract.PhoneLookup rows (display name) for the numbers it holds. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> path = uri.getPathSegments();
            if (path.size() == 2 && path.get(0).equals("phone_lookup")) {
                for (Map.Entry<String, String> contact : CONTACTS.entrySet()) {
                    if (PhoneNumberUtils.compare(contact.getKey(), path.get(1))) {
                        Object[] row = new Object[projection.length];
                        for (int i = 0; i < projection.length; i++) {
                            if (ContactsContract.PhoneLookup.DISPLAY_NAME.equals(projection[i])) {
                                row[i] = contact.getValue();
                            }
                        }
                        cursor.addRow(row);
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The host's media store: the audio rows inserted (by id), deleted by file path, queried all. */
    public static class Media extends ContentProvider {
        private static final List<ContentValues> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            for (int id = 1; id <= ROWS.size(); id++) {
                if (ROWS.get(id - 1) != null) {
                    Object[] row = new Object[cursor.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = cursor.getColumnName(i).equals("_id") ? id : ROWS.get(id - 1).get(cursor.getColumnName(i));
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ROWS.add(new ContentValues(values));
            return android.content.ContentUris.withAppendedId(uri, ROWS.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int deleted = 0;
            for (int i = 0; i < ROWS.size(); i++) {
                if (ROWS.get(i) != null && args != null && args[0].equals(ROWS.get(i).getAsString("_data"))) {
                    ROWS.set(i, null);
                    deleted++;
                }
            }
            return deleted;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Types text into the text field named, as the keyboard would. */
    public static Activity type(Activity activity, String target, String text) throws ClassNotFoundException {
        View view = findOn(activity, target);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no text field " + target + " on " + activity.getClass().getName());
        }
        view.requestFocus();
        ((TextView) view).setText(text);
        return follow(activity);
    }

    /** Draws a line through the cells (row * 3 + column) of the 3 by 3 grid of the view named. */
    public static Activity drawPattern(Activity activity, String target, String cells) throws ClassNotFoundException {
        View view = findOn(activity, target);
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        float cw = view.getWidth() / 3f;
        float ch = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '0';
            float x = cw * (cell % 3 + 0.5f);
            float y = ch * (cell / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        return follow(activity);
    }

    /**
     * The activity's windows, bottom first: its own and the dialogs and pop-ups it shows (a
     * window's owner is the activity its context or its Window's context wraps).
     */
    public static List<View> windows(Activity activity) {
        List<View> out = new ArrayList<>();
        out.add(activity.getWindow().getDecorView());
        WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        List<View> overlays = overlays();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            android.content.Context context = view.getContext();
            if (view.getClass().getName().equals("com.android.internal.policy.DecorView")) {
                context = org.robolectric.util.ReflectionHelpers.<android.view.Window>getField(view, "mWindow").getContext();
            }
            while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (context == activity && !out.contains(view) && !overlays.contains(view)
                    && view.getVisibility() == View.VISIBLE) {
                out.add(view);
            }
        }
        return out;
    }

    /** The view named on the activity's windows, the top one first, then on the windows over other apps. */
    public static View findOn(Activity activity, String target) {
        List<View> windows = windows(activity);
        windows.addAll(overlays());
        // by id name or text, else an icon without text (the action bar's "More options") by its description;
        // the match on the screen that takes taps first
        for (boolean tappable : new boolean[] {true, false}) {
            for (boolean described : new boolean[] {false, true}) {
                for (int i = windows.size() - 1; i >= 0; i--) {
                    View view = find(windows.get(i), target, described, tappable);
                    if (view != null) {
                        return view;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no view " + target + " on " + activity.getClass().getName());
    }

    public static View find(View view, String target) {
        return find(view, target, false, false);
    }

    private static View find(View view, String target, boolean described, boolean tappable) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean match = described ? view.getContentDescription() != null && target.contentEquals(view.getContentDescription())
                : view.getId() != View.NO_ID && target.equals(idName(view)) || view instanceof TextView
                && (target.contentEquals(((TextView) view).getText()) || link(view, target) != null);
        if (match && (!tappable || tappable(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), target, described, tappable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * On the screen, not under another view (what is drawn on top at its middle is it, in it or
     * holds it), and a tap on it reaches a view that takes clicks (itself, a parent, a list's row).
     */
    private static boolean tappable(View view) {
        View top = topAt(view);
        if (!holds(view, top) && !holds(top, view)) {
            return false;
        }
        for (View at = view; !offScreen(view); at = (View) at.getParent()) {
            if (at.isClickable() || at.getParent() instanceof android.widget.AdapterView) {
                return true;
            } else if (!(at.getParent() instanceof View)) {
                return false;
            }
        }
        return false;
    }

    /** The view drawn on top at the view's middle: the last child that holds the point, the deepest. */
    private static View topAt(View view) {
        float[] middle = center(view);
        View top = view.getRootView();
        for (View child = top; child != null; ) {
            top = child;
            child = null;
            for (int i = top instanceof ViewGroup ? ((ViewGroup) top).getChildCount() - 1 : -1; i >= 0 && child == null; i--) {
                View next = ((ViewGroup) top).getChildAt(i);
                int[] at = new int[2];
                next.getLocationInWindow(at);
                child = next.getVisibility() == View.VISIBLE && middle[0] >= at[0] && middle[1] >= at[1]
                        && middle[0] < at[0] + next.getWidth() && middle[1] < at[1] + next.getHeight() ? next : null;
            }
        }
        return top;
    }

    private static boolean holds(View outer, View inner) {
        for (View in = inner; in != null; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
            if (in == outer) {
                return true;
            }
        }
        return false;
    }

    /** Laid out off the screen (another page of a pager). */
    private static boolean offScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] >= view.getRootView().getWidth() || at[0] + view.getWidth() <= 0;
    }

    static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The visible views, one a line, indented by depth: class, id name and text. */
    public static String tree(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (View window : windows(activity)) {
            if (window != activity.getWindow().getDecorView()) {
                out.append("window:\n");
            }
            tree(window, window == activity.getWindow().getDecorView() ? 0 : 1, out);
        }
        out.append(overlayTree());
        android.service.notification.StatusBarNotification[] posted = notifications();
        out.append(posted.length > 0 ? "notifications:\n" : "");
        for (android.service.notification.StatusBarNotification notification : posted) {
            out.append("  ").append(describe(notification.getNotification())).append('\n');
        }
        return out.toString();
    }

    /** The app's posted notifications. */
    private static android.service.notification.StatusBarNotification[] notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class).getActiveNotifications();
    }

    /** A notification's title and text, else the texts of its own layout, each in quotes. */
    private static String describe(android.app.Notification notification) {
        StringBuilder out = new StringBuilder();
        for (String key : new String[] {android.app.Notification.EXTRA_TITLE, android.app.Notification.EXTRA_TEXT}) {
            CharSequence text = notification.extras.getCharSequence(key);
            out.append(text != null ? " \"" + text + "\"" : "");
        }
        if (out.length() == 0 && notification.contentView != null) {
            Application app = RuntimeEnvironment.getApplication();
            texts(notification.contentView.apply(app, new android.widget.FrameLayout(app)), out);
        }
        return out.toString().trim();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The user taps the app's notification that holds the text: its content intent is sent (and it goes, if auto-cancel). */
    public static Activity openNotification(Activity activity, String text) throws Exception {
        for (android.service.notification.StatusBarNotification posted : notifications()) {
            android.app.Notification notification = posted.getNotification();
            if (describe(notification).contains(text)) {
                if ((notification.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
                    RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)
                            .cancel(posted.getTag(), posted.getId());
                }
                notification.contentIntent.send();
                return follow(activity);
            }
        }
        throw new IllegalArgumentException("no notification " + text);
    }

    /** The windows over other apps, as tree prints views. */
    public static String overlayTree() {
        StringBuilder out = new StringBuilder();
        for (View window : overlays()) {
            out.append("over other apps:\n");
            tree(window, 1, out);
        }
        return out.toString();
    }

    /** The windows the app shows over other apps (system window types, the overlay permission's). */
    public static List<View> overlays() {
        WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        List<View> out = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams)
                    view.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                out.add(view);
            }
        }
        return out;
    }

    private static void tree(View view, int depth, StringBuilder out) {
        // what is hidden, or laid out off the screen (another page of a pager), is not seen; a
        // WebView is, whatever its width (Robolectric lays it out with none)
        if (view.getVisibility() != View.VISIBLE || (offScreen(view) && !(view instanceof android.webkit.WebView))) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getName());
        String id = view.getId() != View.NO_ID ? idName(view) : null;
        if (id != null) {
            out.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof android.webkit.WebView) {
            out.append(" url=").append(((android.webkit.WebView) view).getUrl());
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Draws the views but their video surfaces (TextureView), which a software canvas cannot draw. */
    private static void draw(View root, Canvas canvas) {
        List<View> surfaces = new ArrayList<>();
        surfaces(root, surfaces);
        for (View surface : surfaces) {
            surface.setVisibility(View.INVISIBLE);
        }
        root.draw(canvas);
        for (View surface : surfaces) {
            surface.setVisibility(View.VISIBLE);
        }
    }

    private static void surfaces(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.view.TextureView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window, and the windows over other apps, into a PNG file. */
    public static File png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = windows(activity);
        windows.addAll(overlays());
        for (View window : windows) {
            // a window sits where its gravity and offsets put it on the screen
            WindowManager.LayoutParams lp = window.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) window.getLayoutParams() : new WindowManager.LayoutParams();
            android.graphics.Rect at = new android.graphics.Rect();
            android.view.Gravity.apply(lp.gravity == 0 ? android.view.Gravity.TOP | android.view.Gravity.START
                    : lp.gravity, window.getWidth(), window.getHeight(), new android.graphics.Rect(0, 0,
                    bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at, root.getLayoutDirection());
            canvas.save();
            canvas.translate(at.left, at.top);
            draw(window, canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The finger that a long press left down: the window it touches and where, else null. */
    private static View pressedWindow;
    private static float[] pressedAt;
    private static long pressedTime;

    private static float[] center(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private static void touch(View window, int action, float[] at, long eventTime) {
        MotionEvent event = MotionEvent.obtain(pressedTime, eventTime, action, at[0], at[1], 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger goes down on the view named and stays there past the long-press time. */
    public static Activity longPress(Activity activity, String target) throws ClassNotFoundException {
        View view = findOn(activity, target);
        pressedWindow = view.getRootView();
        pressedAt = center(view);
        pressedTime = SystemClock.uptimeMillis();
        touch(pressedWindow, MotionEvent.ACTION_DOWN, pressedAt, pressedTime);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getLongPressTimeout() + 100));
        return follow(activity);
    }

    /**
     * Long-presses the view named (unless a finger is down already), moves to the view or x,y
     * named, holds there for ms of host time (a page turns at an edge) and lifts the finger.
     */
    public static Activity drag(Activity activity, String from, String to, long ms) throws Exception {
        if (pressedWindow == null) {
            activity = longPress(activity, from);
        }
        String[] xy = to.split(",");
        float[] dest = to.matches("\\d+,\\d+") ? new float[] {Float.parseFloat(xy[0]), Float.parseFloat(xy[1])}
                : center(findOn(activity, to));
        for (int i = 1; i <= 5; i++) {
            float[] at = {pressedAt[0] + (dest[0] - pressedAt[0]) * i / 5, pressedAt[1] + (dest[1] - pressedAt[1]) * i / 5};
            touch(pressedWindow, MotionEvent.ACTION_MOVE, at, SystemClock.uptimeMillis());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // held there: the host's frames run (a turning page scrolls as it is drawn)
        Canvas frame = new Canvas(Bitmap.createBitmap(pressedWindow.getWidth(), pressedWindow.getHeight(), Bitmap.Config.ARGB_8888));
        for (long held = 0; held < ms; held += 100) {
            settle(100);
            pressedWindow.draw(frame);
        }
        touch(pressedWindow, MotionEvent.ACTION_UP, dest, SystemClock.uptimeMillis());
        pressedWindow = null;
        return follow(activity);
    }

    /** A quick swipe up, down, left or right across the middle of the top window, or (direction:view) of that view. */
    public static Activity swipe(Activity activity, String direction) throws ClassNotFoundException {
        List<View> windows = windows(activity);
        String[] where = direction.split(":", 2);
        View view = where.length > 1 ? findOn(activity, where[1]) : windows.get(windows.size() - 1);
        View window = view.getRootView();
        float w = view.getWidth();
        float h = view.getHeight();
        float[] middle = where.length > 1 ? center(view) : new float[] {w / 2, h * 0.45f};
        direction = where[0];
        float[] dir = {direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0,
                direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0};
        if (dir[0] == 0 && dir[1] == 0) {
            throw new IllegalArgumentException("no swipe " + direction);
        }
        pressedTime = SystemClock.uptimeMillis();
        float[] at = {middle[0] - dir[0] * w / 4, middle[1] - dir[1] * h / 4};
        touch(window, MotionEvent.ACTION_DOWN, at, pressedTime);
        for (int i = 1; i <= 5; i++) {
            at = new float[] {at[0] + dir[0] * w / 10, at[1] + dir[1] * h / 10};
            touch(window, i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, at, pressedTime + 20 * i);
        }
        return follow(activity);
    }

    /** The back key, to the top window: a dialog, a pop-up or the activity. */
    public static Activity back(Activity activity) throws ClassNotFoundException {
        if (awayFrom != null && activity == awayActivity) {
            // back from the other app (the app's own screens over it, as a guide, go back first)
            return answer(activity, Activity.RESULT_CANCELED, null);
        }
        List<View> windows = windows(activity);
        View window = windows.get(windows.size() - 1);
        // the focused field sees the key first, as before the keyboard (a folder's title is kept)
        window.dispatchKeyEventPreIme(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        if (!window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
                && window.getClass().getName().equals("com.android.internal.policy.DecorView")) {
            // no view took the key: the window's activity or dialog goes back, as the system does
            Object owner = org.robolectric.util.ReflectionHelpers.<android.view.Window>getField(window, "mWindow").getCallback();
            if (owner instanceof android.app.Dialog) {
                ((android.app.Dialog) owner).onBackPressed();
            }
        }
        return follow(activity);
    }

    /** The other app's screen the app is behind answers: the app's activity comes to the front, with the result. */
    public static Activity answer(Activity activity, int resultCode, Intent data) throws ClassNotFoundException {
        if (awayFrom == null || activity != awayActivity) {
            throw new IllegalArgumentException("no other app's screen over " + activity.getClass().getName());
        }
        Intent request = awayFrom;
        Object[] earlier = EARLIER_AWAY.isEmpty() ? new Object[2] : EARLIER_AWAY.pop();
        awayFrom = (Intent) earlier[0];
        awayActivity = (Activity) earlier[1];
        CONTROLLERS.get(activity).restart();
        inFront(activity.getPackageName());
        try {
            shadowOf(activity).receiveResult(request, resultCode, data);
        } catch (RuntimeException notForResult) {
            // it was not started for a result
        }
        CONTROLLERS.get(activity).resume().windowFocusChanged(true);
        return follow(activity);
    }

    /** The home key: HOME to the default home (the app's home screen comes to the front, else it goes behind the other). */
    public static Activity home(Activity activity) throws ClassNotFoundException {
        if (awayFrom != null && activity == awayActivity) {
            activity = answer(activity, Activity.RESULT_CANCELED, null);
        }
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return follow(activity);
    }

    /** The keyboard's Done on the focused field of the top window (the field's IME action). */
    public static Activity done(Activity activity) throws ClassNotFoundException {
        List<View> windows = windows(activity);
        View focused = windows.get(windows.size() - 1).findFocus();
        if (!(focused instanceof TextView)) {
            throw new IllegalArgumentException("no field has the keyboard on " + activity.getClass().getName());
        }
        ((TextView) focused).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        return follow(activity);
    }

    /** Calls interface.method(args) on what the app added to the top WebView's script, as the page's script would. */
    public static Activity script(Activity activity, String call) throws Exception {
        java.util.regex.Matcher parts = java.util.regex.Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(call);
        android.webkit.WebView web = null;
        for (View window : windows(activity)) {
            web = webView(window) != null ? webView(window) : web;
        }
        Object bridge = web == null || !parts.matches() ? null : shadowOf(web).getJavascriptInterface(parts.group(1));
        if (bridge == null) {
            throw new IllegalArgumentException("no script interface for " + call + " on " + activity.getClass().getName());
        }
        String[] args = parts.group(3).isEmpty() ? new String[0] : parts.group(3).split(",");
        for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(parts.group(2)) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    values[i] = type == int.class ? Integer.valueOf(args[i]) : type == boolean.class ? Boolean.valueOf(args[i])
                            : type == long.class ? Long.valueOf(args[i]) : args[i];
                }
                method.invoke(bridge, values);
                return follow(activity);
            }
        }
        throw new IllegalArgumentException("no script method " + call);
    }

    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The app's notification listener, connected once the user grants access. */
    private static android.service.notification.NotificationListenerService listener;

    /** The user gives the app notification access in the host's settings: its listener connects. */
    public static void grantNotificationAccess() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ServiceInfo service = app.getPackageManager().queryIntentServices(
                new Intent(android.service.notification.NotificationListenerService.SERVICE_INTERFACE)
                        .setPackage(app.getPackageName()), 0).get(0).serviceInfo;
        ComponentName component = new ComponentName(service.packageName, service.name);
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                component.flattenToString());
        shadowOf(app.getSystemService(android.app.NotificationManager.class))
                .setNotificationListenerAccessGranted(component, true);
        listener = Robolectric.buildService(Class.forName(service.name)
                .asSubclass(android.service.notification.NotificationListenerService.class)).create().get();
        listener.onListenerConnected();
    }

    /** The app pkg posts a notification with the text; a connected listener is told. */
    public static void postNotification(String pkg, String text) {
        if (listener == null) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        CharSequence title = pkg;
        try {
            title = app.getPackageManager().getApplicationLabel(app.getPackageManager().getApplicationInfo(pkg, 0));
        } catch (android.content.pm.PackageManager.NameNotFoundException notInstalled) {
            // titled by its package
        }
        android.app.Notification notification = new android.app.Notification.Builder(app, "host")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle(title).setContentText(text).build();
        String key = shadowOf(listener).addActiveNotification(pkg, ++notificationId, notification);
        for (android.service.notification.StatusBarNotification posted : listener.getActiveNotifications()) {
            if (posted.getKey().equals(key)) {
                listener.onNotificationPosted(posted);
            }
        }
    }

    private static int notificationId;

    /** The battery broadcasts: "low", else the level (of 100), plugged in or not (sticky). */
    public static void battery(String state) {
        Application app = RuntimeEnvironment.getApplication();
        if (state.equals("low")) {
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
            return;
        }
        String[] parts = state.split(":");
        boolean plugged = parts.length > 1 && parts[1].equals("plugged");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, Integer.parseInt(parts[0]))
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
                .putExtra(android.os.BatteryManager.EXTRA_PLUGGED, plugged ? android.os.BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, plugged ? android.os.BatteryManager.BATTERY_STATUS_CHARGING
                        : android.os.BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /**
     * The package goes from the host, with the system's PACKAGE_REMOVED broadcast of a full
     * uninstall (data removed, no replacement) and the LauncherApps callbacks' onPackageRemoved.
     */
    public static void uninstall(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        int uid = 0;
        try {
            uid = app.getPackageManager().getApplicationInfo(pkg, 0).uid;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // Not installed: the broadcast goes out with uid 0.
        }
        // its launcher activity goes first: a removed package's activity left in the index breaks queries
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(pkg, pkg + ".MainActivity"));
        shadowOf(app.getPackageManager()).removePackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", pkg, null))
                .putExtra(Intent.EXTRA_DATA_REMOVED, true).putExtra(Intent.EXTRA_REPLACING, false)
                .putExtra(Intent.EXTRA_UID, uid));
        shadowOf(app.getSystemService(android.content.pm.LauncherApps.class)).notifyPackageRemoved(pkg);
    }

    /** The apps the host made the default home. */
    private static final Set<ComponentName> HOMES = new HashSet<>();

    /** The installed app pkg becomes the default home (its activity answers HOME first); this app's home screen again. */
    public static void makeDefaultHome(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (ComponentName earlier : HOMES) {
            // the earlier choice answers HOME no more
            List<IntentFilter> kept = new ArrayList<>(pm.getIntentFiltersForActivity(earlier));
            kept.removeIf(filter -> filter.hasCategory(Intent.CATEGORY_HOME));
            pm.clearIntentFilterForActivity(earlier);
            kept.forEach(filter -> pm.addIntentFilterForActivity(earlier, filter));
        }
        HOMES.clear();
        if (pkg.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return;
        }
        ComponentName home = new ComponentName(pkg, pkg + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.setPriority(1);
        pm.addIntentFilterForActivity(home, filter);
        HOMES.add(home);
    }

    /**
     * A device's state: usage access not granted yet, the memory figures of a phone, a camera with
     * a flash, media players that report wrong-state calls as a device does, and the app's started
     * services run.
     */
    public static void deviceState() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        memory.threshold = 1L << 28;
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setMemoryInfo(memory);
        // a back camera with a flash (the torch)
        android.hardware.camera2.CameraCharacteristics camera =
                org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(app.getSystemService(android.hardware.camera2.CameraManager.class)).addCamera("0", camera);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, true);
        // the system's settings screen where the user picks the home app
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings$HomeSettingsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings).nonLocalizedLabel = "Settings";
        IntentFilter homeSettings = new IntentFilter(android.provider.Settings.ACTION_HOME_SETTINGS);
        homeSettings.addAction(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        homeSettings.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, homeSettings);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
                org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // modifying system settings not allowed until the user allows it; a media store with a default ringtone
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
        ContentValues ringtone = new ContentValues();
        ringtone.put(android.provider.MediaStore.MediaColumns.DATA, "/system/media/audio/ringtones/Ring.ogg");
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.System.RINGTONE,
                app.getContentResolver().insert(android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI, ringtone).toString());
        // the app's alarms go off when the host's clock passes them
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true);
        device = true;
    }

    /** Whether the host is a device: started services and downloads run, other apps' screens hide the app's. */
    private static boolean device;
    /** The other app's screen the app is behind, or null. */
    private static Intent awayFrom;
    /** The app's activity that the other app's screen stopped. */
    private static Activity awayActivity;
    /** The other apps' screens under the app's screen that came to the front over them, with the activity each stopped. */
    private static final Deque<Object[]> EARLIER_AWAY = new ArrayDeque<>();
    private static final Map<String, android.app.Service> SERVICES = new HashMap<>();

    /** Runs the services of the app that it started (each created once, as on a device). */
    private static void runStartedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while (device && (intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            android.app.Service service = SERVICES.get(component.getClassName());
            if (service == null) {
                service = Robolectric.buildService(Class.forName(component.getClassName())
                        .asSubclass(android.app.Service.class), intent).create().get();
                SERVICES.put(component.getClassName(), service);
            }
            service.onStartCommand(intent, 0, SERVICES.size());
        }
    }

    private static final Set<Long> DOWNLOADED = new HashSet<>();

    /** The host's DownloadManager fetches what the app queued, then broadcasts DOWNLOAD_COMPLETE. */
    private static void runDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowDownloadManager downloads =
                shadowOf(app.getSystemService(android.app.DownloadManager.class));
        for (long id = 0, seen = 0; device && seen < downloads.getRequestCount() && id < 1000; id++) {
            android.app.DownloadManager.Request request = downloads.getRequest(id);
            if (request == null) {
                continue;
            }
            seen++;
            if (!DOWNLOADED.add(id)) {
                continue;
            }
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest queued = shadowOf(request);
            File to = new File(queued.getDestination().getPath());
            to.getParentFile().mkdirs();
            try (java.io.InputStream in = new java.net.URL(queued.getUri().toString()).openStream()) {
                java.nio.file.Files.copy(in, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                queued.setTotalSize(to.length());
                queued.setBytesSoFar(to.length());
                queued.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                queued.setStatus(android.app.DownloadManager.STATUS_FAILED);
            }
            app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }
}
