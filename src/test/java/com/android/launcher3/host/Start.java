package com.android.launcher3.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.ixvonix.lib.AdConfig2;
import com.ixvonix.lib.WeatherRepository;
import com.obtetix.lib.game.request.MGRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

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
 * host step instead: grant=usage lets the app read usage stats, grant=overlay lets it draw over
 * other apps, allow answers the system's permission dialog with Allow, foreground=pkg runs the app's
 * scheduled jobs and brings pkg to the foreground, pattern=view:0367 draws through those cells of
 * the view's 3 by 3 grid, type=view:text types the text into that text field, contact=name:number
 * puts a contact into the host's contacts, call=number rings the phone with a call from number
 * (PHONE_STATE RINGING), hangup ends it (IDLE). landing=done starts as a returning user, past the
 * first run's landing pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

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
        String location = System.getProperty("location", "");
        if (!location.isEmpty()) {
            String[] latLng = location.split(",");
            Host.setLocation(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }
        Host.serveOwnServices();
        if (System.getProperty("landing", "").equals("done")) {
            // A returning user: the first run's landing pages were gone through before.
            com.ixvonix.lib.MiscPreferences.getInstance().setLandingComplete(true);
        }
        long wait = Long.parseLong(System.getProperty("wait", "0"));
        Intent intent = Host.mainIntent();
        String activity = System.getProperty("activity", "");
        if (!activity.isEmpty()) {
            intent = new Intent().setComponent(new ComponentName(
                    RuntimeEnvironment.getApplication().getPackageName(), activity));
        }
        for (String extra : list("extras")) {
            String[] parts = extra.split("=", 2);
            intent.putExtra(parts[0], parts.length > 1 ? parts[1] : "");
        }
        Activity current = Host.start(intent);
        if (current.isFinishing()) {
            // It handed on at once (the home screen to the first run's landing pages).
            current = Host.follow(current);
        }
        Host.settle(wait);
        for (String click : list("clicks")) {
            System.out.println("click: " + click);
            String[] step = click.split("=", 2);
            if (click.equals("allow")) {
                current = Host.allow(current);
            } else if (click.equals("hangup")) {
                current = Host.hangUp(current);
            } else if (step.length == 1) {
                current = Host.click(current, click);
            } else if (step[0].equals("grant") && step[1].equals("usage")) {
                Host.grantUsageAccess();
            } else if (step[0].equals("grant") && step[1].equals("overlay")) {
                ShadowSettings.setCanDrawOverlays(true);
            } else if (step[0].equals("contact")) {
                String[] contact = step[1].split(":", 2);
                Host.addContact(contact[0], contact[1]);
            } else if (step[0].equals("call")) {
                current = Host.call(current, step[1]);
                System.out.print(Host.overlayTree());
            } else if (step[0].equals("foreground")) {
                current = Host.foreground(current, step[1], wait);
            } else if (step[0].equals("type")) {
                String[] where = step[1].split(":", 2);
                current = Host.type(current, where[0], where[1]);
            } else if (step[0].equals("pattern")) {
                String[] where = step[1].split(":", 2);
                current = Host.drawPattern(current, where[0], where[1]);
            } else {
                throw new IllegalArgumentException("no step " + click);
            }
            Host.settle(wait);
        }
        System.out.print(Host.tree(current));
        File png = Host.png(current, new File(System.getProperty("png", "target/screen.png")));
        System.out.println("screen: " + png.getAbsolutePath());
        weather.stop();
        games.stop();
        ads.stop();
        search.stop();
        wallpapers.stop();
        store.stop();
        incall.stop();
    }

    private static String[] list(String name) {
        String value = System.getProperty(name, "");
        return value.isEmpty() ? new String[0] : value.split(",");
    }
}
