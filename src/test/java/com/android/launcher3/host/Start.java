package com.android.launcher3.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.content.ComponentName;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvonix.lib.AdConfig2;
import com.ixvonix.lib.WeatherRepository;
import com.obtetix.lib.game.request.MGRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import gameserver.GameServer;
import incallserver.InCallServer;
import searchserver.SearchServer;
import storeserver.StoreServer;
import wallpaperserver.WallpaperServer;
import weatherserver.WeatherServer;

/**
 * The start command: runs the app in Robolectric. System properties (all optional):
 * apps=pkg:Label,... installs those apps first; activity=class starts that activity instead of
 * the MAIN one; extras=key=value,... are its string extras; location=lat,lng puts the host
 * there; clicks=name,... clicks the views with those id names or texts in order; wait=ms lets
 * background work finish after each step; png=file is where the screen is drawn. A click may be a
 * host step instead: grant=usage lets the app read usage stats, grant=write_settings lets it modify
 * system settings, grant=overlay lets it draw over
 * other apps, allow answers the system's permission dialog with Allow, foreground=pkg brings pkg to the
 * foreground (the app's screen stopped behind it), pattern=view:0367 draws through those cells of
 * the view's 3 by 3 grid, type=view:text types the text into that text field, contact=name:number
 * puts a contact into the host's contacts, call=number rings the phone with a call from number
 * (PHONE_STATE RINGING), hangup ends it (IDLE), longpress=view, drag=view:view or x,y, swipe=up|down|
 * left|right[:view], back, grant=notifications, notify=pkg:text, battery=low|level[:plugged],
 * uninstall=pkg, broadcast=action[:key=value], remote=key:value, adfail=code, home=pkg, sleep=ms,
 * home (the home key), done (the keyboard's Done), signin=email (answers the sign-in screen),
 * pick=file (answers the content picker), account=email (answers the account chooser),
 * notification=text (taps the app's notification), js=interface.method(args) (the page's script)
 * (README); remote=key:value,... are the remote-config values the app starts with; home=pkg (of apps) is the default home at start. landing=done starts as a returning user, past the first run's landing pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Start.DeviceWifi.class, Start.DeviceBluetooth.class, Start.DeviceAccounts.class, Start.DeviceAudio.class, Start.DeviceStarts.class})
public class Start {

    /** An account's screen confirms the user (who knows its password) for an account on the host. */
    @Implements(android.accounts.AccountManager.class)
    public static class DeviceAccounts extends org.robolectric.shadows.ShadowAccountManager {
        @Implementation
        protected android.accounts.AccountManagerFuture<android.os.Bundle> confirmCredentials(android.accounts.Account account,
                android.os.Bundle options, Activity activity, android.accounts.AccountManagerCallback<android.os.Bundle> callback,
                android.os.Handler handler) {
            android.os.Bundle result = new android.os.Bundle();
            result.putBoolean(android.accounts.AccountManager.KEY_BOOLEAN_RESULT, java.util.Arrays.asList(getAccounts()).contains(account));
            android.accounts.AccountManagerFuture<android.os.Bundle> future = new android.accounts.AccountManagerFuture<android.os.Bundle>() {
                public boolean cancel(boolean interrupt) {
                    return false;
                }

                public boolean isCancelled() {
                    return false;
                }

                public boolean isDone() {
                    return true;
                }

                public android.os.Bundle getResult() {
                    return result;
                }

                public android.os.Bundle getResult(long timeout, java.util.concurrent.TimeUnit unit) {
                    return result;
                }
            };
            new android.os.Handler(Looper.getMainLooper()).post(() -> callback.run(future));
            return future;
        }
    }

    /** Switching Wi-Fi sends the system's state broadcast, as on a device. */
    @Implements(WifiManager.class)
    public static class DeviceWifi extends ShadowWifiManager {
        @Implementation
        @Override
        protected boolean setWifiEnabled(boolean on) {
            boolean done = super.setWifiEnabled(on);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_WIFI_STATE, on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
            return done;
        }
    }

    /** Switching Bluetooth sends the system's state broadcast, as on a device. */
    @Implements(BluetoothAdapter.class)
    public static class DeviceBluetooth extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected boolean enable() {
            return changed(super.enable(), BluetoothAdapter.STATE_ON);
        }

        @Implementation
        @Override
        protected boolean disable() {
            return changed(super.disable(), BluetoothAdapter.STATE_OFF);
        }

        private static boolean changed(boolean done, int state) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, state));
            return done;
        }
    }

    /** Changing the ringer mode sends the system's RINGER_MODE_CHANGED broadcast, as on a device. */
    @Implements(AudioManager.class)
    public static class DeviceAudio extends ShadowAudioManager {
        @Implementation
        @Override
        protected void setRingerMode(int mode) {
            super.setRingerMode(mode);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                    .putExtra(AudioManager.EXTRA_RINGER_MODE, mode));
        }
    }

    /** An activity of the app that it starts comes to the front when started, as on a device. */
    @Implements(Instrumentation.class)
    public static class DeviceStarts extends ShadowInstrumentation {
        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            Host.starting(intent);
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
    }

    @Test
    public void run() throws Exception {
        // As on a device, Retrofit sees Android and hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        // The app's outside servers answer from the stand-ins in stubs/, on this machine.
        WeatherServer weather = WeatherServer.start(0);
        System.setProperty(WeatherRepository.BASE_URL_PROPERTY, weather.getBaseUrl());
        GameServer games = GameServer.start(0);
        System.setProperty(MGRequestManager.BASE_URL_PROPERTY, games.getBaseUrl());
        System.setProperty("cm.game.api.base.url", games.getCmBaseUrl());
        AdServer ads = AdServer.start(0);
        System.setProperty(AdConfig2.SERVER_URL_PROPERTY, ads.getBaseUrl());
        SearchServer search = SearchServer.start(0);
        System.setProperty("search.api.base.url", search.getBaseUrl());
        WallpaperServer wallpapers = WallpaperServer.start(0);
        System.setProperty("wallpaper.api.base.url", wallpapers.getBaseUrl());
        StoreServer store = StoreServer.start(0);
        System.setProperty("kika.store.base.url", store.getBaseUrl());
        InCallServer incall = InCallServer.start(0);
        System.setProperty("incall.api.base.url", incall.getBaseUrl());
        for (String app : list("apps")) {
            String[] parts = app.split(":", 2);
            Host.install(parts[0], parts.length > 1 ? parts[1] : parts[0]);
        }
        if (!System.getProperty("home", "").isEmpty()) {
            // a device's own home is the default as the app is installed and started
            Host.makeDefaultHome(System.getProperty("home"));
        }
        String location = System.getProperty("location", "");
        if (!location.isEmpty()) {
            String[] latLng = location.split(",");
            Host.setLocation(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }
        Host.serveOwnServices();
        Host.deviceState();
        if (System.getProperty("landing", "").equals("done")) {
            // A returning user: the first run's landing pages were gone through, a day before.
            com.ixvonix.lib.MiscPreferences.getInstance().setLandingComplete(true);
            com.ixvonix.lib.MiscPreferences.getInstance().setFirstLaunchTime(System.currentTimeMillis() - 86_400_000L);
        }
        for (String value : list("remote")) {
            // what the server held when the app started
            remote(value.split(":", 2)[0], value.split(":", 2)[1]);
        }
        long wait = Long.parseLong(System.getProperty("wait", "0"));
        Intent intent = Host.mainIntent();
        String activity = System.getProperty("activity", "");
        if (!activity.isEmpty()) {
            intent = new Intent().setComponent(new ComponentName(
                    RuntimeEnvironment.getApplication().getPackageName(), activity));
        }
        for (String extra : list("extras")) {
            // key=value, or typed: key:int=3, key:long=3, key:boolean=true
            String[] parts = extra.split("=", 2);
            String[] key = parts[0].split(":", 2);
            String value = parts.length > 1 ? parts[1] : "";
            String type = key.length > 1 ? key[1] : "string";
            if (type.equals("int")) {
                intent.putExtra(key[0], Integer.parseInt(value));
            } else if (type.equals("long")) {
                intent.putExtra(key[0], Long.parseLong(value));
            } else if (type.equals("boolean")) {
                intent.putExtra(key[0], Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key[0], value);
            }
        }
        // what it starts at once comes up over it, or it hands on (the home screen to the landing pages)
        Activity current = Host.follow(Host.start(intent));
        Host.settle(wait);
        for (String click : list("clicks")) {
            System.out.println("click: " + click);
            String[] step = click.split("=", 2);
            String[] where = step.length > 1 ? step[1].split(":", 2) : step;
            if (click.equals("allow")) {
                current = Host.allow(current);
            } else if (click.equals("hangup")) {
                current = Host.hangUp(current);
            } else if (click.equals("back")) {
                current = Host.back(current);
            } else if (click.equals("home")) {
                current = Host.home(current);
            } else if (click.equals("done")) {
                current = Host.done(current);
            } else if (step.length == 1) {
                current = Host.click(current, click);
            } else if (step[0].equals("grant") && step[1].equals("usage")) {
                Host.grantUsageAccess();
            } else if (step[0].equals("grant") && step[1].equals("write_settings")) {
                Host.grantWriteSettings();
            } else if (step[0].equals("grant") && step[1].equals("overlay")) {
                ShadowSettings.setCanDrawOverlays(true);
            } else if (step[0].equals("grant") && step[1].equals("notifications")) {
                Host.grantNotificationAccess();
            } else if (step[0].equals("notify")) {
                Host.postNotification(where[0], where[1]);
            } else if (step[0].equals("contact")) {
                Host.addContact(where[0], where[1]);
            } else if (step[0].equals("call")) {
                current = Host.call(current, step[1]);
                System.out.print(Host.overlayTree());
            } else if (step[0].equals("foreground")) {
                current = Host.foreground(current, step[1], wait);
            } else if (step[0].equals("type")) {
                current = Host.type(current, where[0], where[1]);
            } else if (step[0].equals("pattern")) {
                current = Host.drawPattern(current, where[0], where[1]);
            } else if (step[0].equals("longpress")) {
                current = Host.longPress(current, step[1]);
            } else if (step[0].equals("drag")) {
                int split = step[1].lastIndexOf(':');
                current = Host.drag(current, step[1].substring(0, split), step[1].substring(split + 1), wait);
            } else if (step[0].equals("swipe")) {
                current = Host.swipe(current, step[1]);
            } else if (step[0].equals("battery")) {
                Host.battery(step[1]);
            } else if (step[0].equals("uninstall")) {
                Host.uninstall(step[1]);
            } else if (step[0].equals("broadcast")) {
                Intent broadcast = new Intent(where[0]).setPackage(RuntimeEnvironment.getApplication().getPackageName());
                if (where.length > 1) {
                    String[] extra = where[1].split("=", 2);
                    broadcast.putExtra(extra[0], extra[1]);
                }
                RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
            } else if (step[0].equals("remote")) {
                // the server holds the value now: the app's next read fetches and activates it
                FirebaseRemoteConfig.getInstance().setRemoteValue(where[0], where[1]);
                com.ixvonix.lib.RemoteConfigManager.getInstance().getRateUsDialogAutoShowConfig();
            } else if (step[0].equals("adfail")) {
                MobileAds.setTestLoadError(Integer.parseInt(step[1]));
                AudienceNetworkAds.setTestLoadError(Integer.parseInt(step[1]));
            } else if (step[0].equals("signin")) {
                // the user picks that account on the sign-in stand-in's screen
                signin.SignInService.signIn(step[1], step[1], "token-" + step[1]);
                current = Host.answer(current, Activity.RESULT_OK, new Intent());
            } else if (step[0].equals("pick")) {
                current = Host.answer(current, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new File(step[1]))));
            } else if (step[0].equals("account")) {
                android.accounts.Account account = new android.accounts.Account(step[1], "com.google");
                shadowOf(android.accounts.AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(account);
                current = Host.answer(current, Activity.RESULT_OK, new Intent()
                        .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, account.name)
                        .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, account.type));
            } else if (step[0].equals("notification")) {
                current = Host.openNotification(current, step[1]);
            } else if (step[0].equals("js")) {
                current = Host.script(current, step[1]);
            } else if (step[0].equals("home")) {
                Host.makeDefaultHome(step[1]);
            } else if (step[0].equals("sleep")) {
                Host.sleep(Long.parseLong(step[1]));
            } else {
                throw new IllegalArgumentException("no step " + click);
            }
            current = Host.follow(current);
            Host.settle(wait);
        }
        // drawn first: a page that turns moves as it is drawn
        File png = Host.png(current, new File(System.getProperty("png", "target/screen.png")));
        System.out.print(Host.tree(current));
        System.out.println("screen: " + png.getAbsolutePath());
        weather.stop();
        games.stop();
        ads.stop();
        search.stop();
        wallpapers.stop();
        store.stop();
        incall.stop();
    }

    /** The server holds value for key now: fetched and activated, as the app does. */
    private static void remote(String key, String value) {
        FirebaseRemoteConfig.getInstance().setRemoteValue(key, value);
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    private static String[] list(String name) {
        String value = System.getProperty(name, "");
        // a comma parts steps (2,5,8,0 are four clicks), but a drag's point and a script call's
        // arguments keep theirs (drag=Mail:300,200, js=app.track(a,b))
        List<String> steps = new ArrayList<>();
        for (String part : value.isEmpty() ? new String[0] : value.split(",")) {
            int last = steps.size() - 1;
            if (last >= 0 && (steps.get(last).matches("drag=.*:\\d+") && part.matches("\\d+")
                    || steps.get(last).matches("js=[^()]*\\([^)]*"))) {
                steps.set(last, steps.get(last) + "," + part);
            } else {
                steps.add(part);
            }
        }
        return steps.toArray(new String[0]);
    }
}
