/*
 * Assigns launcher activities to app categories, such as calculator, camera or dialer. The static
 * block first builds, for each category, a list of candidate components in priority order. The
 * constructor then reads the activities that are currently installed and, for each category,
 * records the first listed candidate that is installed. getCategory only looks up that recorded
 * result. Because the mapping is built during construction, it reflects the apps that were
 * installed at that moment. Apps installed or removed later leave it unchanged.
 */
package com.ixvonix.lib;

import android.content.pm.LauncherActivityInfo;

import androidx.annotation.Nullable;

import android.content.ComponentName;

import com.android.launcher3.LauncherApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The InstanceHolder gives one shared instance. The constructor is also public, and each call to
 * it queries the installed apps again.
 */
public class AppCategoryResolver {

    /**
     * Filled once by the static block below. Each list's order is its priority:
     * mapInstalledCategories takes the earliest installed entry. Class initialization runs this
     * block before any constructor, so the lists are complete when the constructor reads them.
     */
    public static HashMap<AppCategory, ArrayList<ComponentName>> categoryComponents = new HashMap<>();

    /**
     * Holds at most one component per category, and only components that were installed at
     * construction time. Any component not present here makes getCategory return null.
     */
    public HashMap<ComponentName, AppCategory> componentToCategory = new HashMap<>();

    /**
     * INSTANCE is created when InstanceHolder is first initialized, which happens on the first
     * call to getInstance. Class initialization runs only once, so every later call gets the same
     * object.
     */
    public static class InstanceHolder {
        public static final AppCategoryResolver INSTANCE = new AppCategoryResolver();

        public static AppCategoryResolver get() {
            return INSTANCE;
        }
    }

    /**
     * The first call builds the resolver, so it pays for the query of installed activities and the
     * matching against every category list.
     */
    public static AppCategoryResolver getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns the component of each launchable activity in the order that getActivityList reports
     * them. This needs LauncherApplication.getInstance() to supply a context when it is called.
     */
    private List<ComponentName> loadInstalledComponents() {
        List<LauncherActivityInfo> apps =
                LauncherAppsCompat.getInstance(LauncherApplication.getInstance())
                        .getActivityList(null, PackageRecord.fromUser(null));

        List<ComponentName> componentNames = new ArrayList<>();

        for (LauncherActivityInfo appInfo : apps) {
            ComponentName name = appInfo.getComponentName();
            componentNames.add(name);
        }

        return componentNames;
    }

    // Maps the first installed candidate of each category to that category.
    private void mapInstalledCategories() {
        // List.contains scans linearly. The total cost is therefore the number of candidates times
        // the number of installed activities.
        List<ComponentName> components = loadInstalledComponents();

        // HashMap iteration order is unspecified. This does not matter while no component appears
        // in two categories' lists. If one did, the later put would overwrite the earlier one, and
        // which category won would depend on that order.
        for (Map.Entry<AppCategory, ArrayList<ComponentName>> entry : categoryComponents.entrySet()) {
            AppCategory category = entry.getKey();

            // Candidates are tried in list order. For example, if both the
            // com.google.android.calculator and com.android.calculator2 entries are installed,
            // only the first maps to CALCULATOR. The second then gets null from getCategory.
            for (ComponentName candidate : entry.getValue()) {
                // ComponentName equality needs both the package and the class name to match. So an
                // installed app whose launcher activity has a different class name than the one
                // listed does not match.
                if (components.contains(candidate)) {
                    componentToCategory.put(candidate, category);
                    // Stopping here keeps the rule of one component per category. Without the
                    // break, every installed candidate of the category would be mapped.
                    break;
                }
            }
        }
    }

    /**
     * Returns null for a null argument, for an uninstalled or unlisted component, and for an
     * installed candidate that lost to an earlier entry in its category's list.
     */
    public @Nullable
    AppCategory getCategory(ComponentName cn) {
        if (cn == null) return null;

        return componentToCategory.get(cn);
    }

    /**
     * The result depends on which apps are installed at this moment. Building an instance again
     * repeats the query and the matching, but it does not clear entries already in the map.
     */
    public AppCategoryResolver() {
        mapInstalledCategories();
    }

    static {

        // Each block below builds one category's candidate list and registers it. An entry's
        // position in its list is its priority when several candidates are installed.
        ArrayList<ComponentName> calculator = new ArrayList<>();
        calculator.add(new ComponentName("com.google.android.calculator", "com.android.calculator2.Calculator"));
        calculator.add(new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"));
        calculator.add(new ComponentName("com.android.bbkcalculator", "com.android.bbkcalculator.Calculator"));
        calculator.add(new ComponentName("com.sec.android.app.popupcalculator", "com.sec.android.app.popupcalculator.Calculator"));

        calculator.add(new ComponentName("ccom.sec.android.app.popupcalculator", "com.sec.android.app.popupcalculator.Calculator"));
        categoryComponents.put(AppCategory.CALCULATOR, calculator);

        ArrayList<ComponentName> calendar = new ArrayList<>();
        calendar.add(new ComponentName("com.samsung.android.calendar", "com.android.calendar.AllInOneActivity"));
        calendar.add(new ComponentName("com.bbk.calendar", "com.bbk.calendar.MainActivity"));
        calendar.add(new ComponentName("com.htc.calendar", "com.htc.calendar.CalendarActivityMain"));
        calendar.add(new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity"));

        calendar.add(new ComponentName("ccom.bbk.calendar", "com.bbk.calendar.MainActivity"));
        calendar.add(new ComponentName("com.google.android.calendar", "com.android.calendar.AllInOneActivity"));
        categoryComponents.put(AppCategory.CALENDAR, calendar);

        ArrayList<ComponentName> camera = new ArrayList<>();
        // The com.android.gallery3d package also appears in the gallery list with a different
        // class. The two entries are different components, so each can map to its own category.
        camera.add(new ComponentName("com.android.gallery3d", "com.android.camera.CameraLauncher"));
        camera.add(new ComponentName("com.google.android.GoogleCamera", "com.android.camera.CameraLauncher"));
        camera.add(new ComponentName("com.htc.camera2", "com.htc.camera2.CameraEntry"));
        camera.add(new ComponentName("jp.co.sharp.android.camera", "jp.co.sharp.android.camera.stillimag.ecamera.Camera"));
        camera.add(new ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera"));
        camera.add(new ComponentName("com.huawei.camera", "com.huawei.camera"));
        camera.add(new ComponentName("com.android.camera", "com.android.camera.CameraActivity"));
        camera.add(new ComponentName("com.oppo.camera", "com.oppo.camera.Camera"));
        camera.add(new ComponentName("com.oneplus.camera", "com.oneplus.camera.OPCameraActivity"));
        categoryComponents.put(AppCategory.CAMERA, camera);

        ArrayList<ComponentName> chrome = new ArrayList<>();
        chrome.add(new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"));
        chrome.add(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
        categoryComponents.put(AppCategory.CHROME, chrome);

        ArrayList<ComponentName> clock = new ArrayList<>();
        clock.add(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"));
        clock.add(new ComponentName("com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"));
        clock.add(new ComponentName("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"));
        // The same package appeared earlier in this list with another class. The DeskClock entry
        // is preferred when both activities are installed.
        clock.add(new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmsMainActivity"));
        clock.add(new ComponentName("com.android.BBKClock", "com.android.BBKClock.Timer"));
        clock.add(new ComponentName("com.oppo.alarmclock", "com.oppo.alarmclock.AlarmClock"));
        categoryComponents.put(AppCategory.CLOCK, clock);

        ArrayList<ComponentName> contacts = new ArrayList<>();
        contacts.add(new ComponentName("com.samsung.android.contacts", "com.android.contacts.activities.PeopleActivity"));
        contacts.add(new ComponentName("com.htc.contacts", "com.htc.contacts.BrowseLayerCarouselActivity"));
        contacts.add(new ComponentName("com.android.contacts", "com.android.contacts.DialtactsContactsEntryActivity"));
        contacts.add(new ComponentName("com.android.contacts", "com.android.contacts.activities.PeopleActivity"));
        contacts.add(new ComponentName("com.google.android.contacts", "com.android.contacts.activities.PeopleActivity"));
        contacts.add(new ComponentName("com.android.contacts", "com.oneplus.contacts.activities.OPPeopleActivity"));
        categoryComponents.put(AppCategory.CONTACTS, contacts);

        ArrayList<ComponentName> dialer = new ArrayList<>();
        // This package is also the first contacts entry, but with a different activity class. One
        // app can therefore supply both CONTACTS and DIALER.
        dialer.add(new ComponentName("com.samsung.android.contacts", "com.android.dialer.DialtactsActivity"));
        dialer.add(new ComponentName("com.htc.contacts", "com.htc.contacts.DialerTabActivity"));
        dialer.add(new ComponentName("com.android.dialer", "com.android.dialer.BBKTwelveKeyDialer"));
        dialer.add(new ComponentName("com.android.incallui", "com.android.incallui.DialerLauncher"));
        dialer.add(new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"));
        dialer.add(new ComponentName("com.android.dialer", "com.android.dialer.TwelveKeyDialer"));
        dialer.add(new ComponentName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity"));
        // The two Google dialer entries differ only in class name. Whichever is installed matches,
        // and the earlier one wins if both are.
        dialer.add(new ComponentName("com.google.android.dialer", "com.google.android.apps.dialer.extensions.GoogleDialtactsActivity"));
        dialer.add(new ComponentName("com.google.android.dialer", "com.google.android.dialer.extensions.GoogleDialtactsActivity"));
        dialer.add(new ComponentName("com.android.dialer", "com.oneplus.contacts.activities.OPDialtactsActivity"));

        categoryComponents.put(AppCategory.DIALER, dialer);

        ArrayList<ComponentName> email = new ArrayList<>();
        email.add(new ComponentName("com.android.email", "com.android.email.activity.Welcome"));
        email.add(new ComponentName("com.samsung.android.email.provider", "com.samsung.android.email.ui.activity.MessageListXL"));
        email.add(new ComponentName("com.android.email", "com.kingsoft.email.activity.Welcome"));
        email.add(new ComponentName("com.htc.android.mail", "com.htc.android.mail.MultipleActivitiesMain"));
        email.add(new ComponentName("com.vivo.email", "com.vivo.email.activity.Welcome"));
        categoryComponents.put(AppCategory.EMAIL, email);

        ArrayList<ComponentName> facebook = new ArrayList<>();
        facebook.add(new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity"));
        categoryComponents.put(AppCategory.FACEBOOK, facebook);

        ArrayList<ComponentName> files = new ArrayList<>();
        files.add(new ComponentName("com.huawei.hidisk", "com.huawei.hidisk.filemanager.FileManager"));
        files.add(new ComponentName("com.oppo.filemanager", "com.oppo.filemanager.Main"));
        files.add(new ComponentName("com.sec.android.app.myfiles", "com.sec.android.app.myfiles.common.MainActivity"));
        files.add(new ComponentName("com.htc.filemanager", "com.htc.filemanager.FileManagerActivity"));
        files.add(new ComponentName("com.android.documentsui", "com.android.documentsui.LauncherActivity"));
        categoryComponents.put(AppCategory.FILES, files);

        ArrayList<ComponentName> gallery = new ArrayList<>();
        gallery.add(new ComponentName("com.android.gallery3d", "com.huawei.gallery.app.GalleryMain"));
        gallery.add(new ComponentName("com.sec.android.gallery3d", "com.sec.android.gallery3d.app.GalleryOpaqueActivity"));
        gallery.add(new ComponentName("com.vivo.gallery", "com.android.gallery3d.vivo.GalleryTabActivity"));
        gallery.add(new ComponentName("com.oppo.gallery3d", "com.oppo.gallery3d.app.Gallery"));
        gallery.add(new ComponentName("com.htc.albumgp", "com.htc.album.AlbumMain.ActivityMainTabHost"));
        gallery.add(new ComponentName("com.google.android.apps.photos", "com.google.android.apps.photos.home.HomeActivity"));
        categoryComponents.put(AppCategory.GALLERY, gallery);

        ArrayList<ComponentName> gmail = new ArrayList<>();
        gmail.add(new ComponentName("com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail"));
        categoryComponents.put(AppCategory.GMAIL, gmail);

        ArrayList<ComponentName> googlePlus = new ArrayList<>();
        googlePlus.add(new ComponentName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.HomeActivity"));
        categoryComponents.put(AppCategory.GOOGLE_PLUS, googlePlus);

        ArrayList<ComponentName> google = new ArrayList<>();
        google.add(new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity"));
        // Both entries share a package. SearchActivity is preferred over SearchNowActivity when
        // both are installed.
        google.add(new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.searchnow.SearchNowActivity"));
        categoryComponents.put(AppCategory.GOOGLE, google);

        ArrayList<ComponentName> instagram = new ArrayList<>();
        instagram.add(new ComponentName("com.instagram.android", "com.instagram.android.activity.MainTabActivity"));
        categoryComponents.put(AppCategory.INSTAGRAM, instagram);

        ArrayList<ComponentName> line = new ArrayList<>();
        line.add(new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.SplashActivity"));
        categoryComponents.put(AppCategory.LINE, line);

        ArrayList<ComponentName> maps = new ArrayList<>();
        maps.add(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        categoryComponents.put(AppCategory.MAPS, maps);

        ArrayList<ComponentName> messaging = new ArrayList<>();
        messaging.add(new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"));
        messaging.add(new ComponentName("com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.ConversationListActivity"));
        messaging.add(new ComponentName("com.samsung.android.messaging", "com.android.mms.ui.ConversationComposer"));
        messaging.add(new ComponentName("com.htc.sense.mms", "com.htc.sense.mms.ui.ConversationList"));
        categoryComponents.put(AppCategory.MESSAGING, messaging);

        ArrayList<ComponentName> messenger = new ArrayList<>();
        messenger.add(new ComponentName("com.facebook.orca", "com.facebook.orca.auth.StartScreenActivity"));
        categoryComponents.put(AppCategory.MESSENGER, messenger);

        ArrayList<ComponentName> music = new ArrayList<>();
        music.add(new ComponentName("com.android.mediacenter", "com.android.mediacenter.PageActivity"));
        music.add(new ComponentName("com.android.bbkmusic", "com.android.bbkmusic.WidgetToTrackActivity"));
        music.add(new ComponentName("com.oppo.music", "com.oppo.music.MainListActivity"));
        music.add(new ComponentName("com.google.android.music", "com.android.music.activitymanagement.TopLevelActivity"));
        categoryComponents.put(AppCategory.MUSIC, music);

        ArrayList<ComponentName> recorder = new ArrayList<>();
        recorder.add(new ComponentName("oppo.multimedia.soundrecorder", "oppo.multimedia.soundrecorder.RecorderActivity"));
        recorder.add(new ComponentName("com.android.soundrecorder", "com.android.soundrecorder.SoundRecorder"));
        recorder.add(new ComponentName("com.android.bbksoundrecorder", "com.android.bbksoundrecorder.SoundRecorder"));
        recorder.add(new ComponentName("com.htc.soundrecorder", "com.htc.soundrecorder.SoundRecorderBG"));
        recorder.add(new ComponentName("com.sec.android.app.voicenote", "com.sec.android.app.voicenote.main.VNMainActivity"));
        categoryComponents.put(AppCategory.RECORDER, recorder);

        ArrayList<ComponentName> settings = new ArrayList<>();
        // These entries, and the themes and wallpapers entries below, name this launcher's own
        // activities, named by class name. ComponentName(Context, String) reads the package from the context, so
        // LauncherApplication.getInstance() must return one by the time this class is first
        // loaded.
        settings.add(new ComponentName(LauncherApplication.getInstance(), "com.android.launcher3.settings.KikaSettingsActivity"));
        categoryComponents.put(AppCategory.SETTINGS, settings);

        ArrayList<ComponentName> themes = new ArrayList<>();
        // This is built from the application context like the settings entry above, so it needs
        // the same context at class load.
        themes.add(new ComponentName(LauncherApplication.getInstance(), "com.android.launcher3.themes.ThemeCenterActivity"));
        categoryComponents.put(AppCategory.THEMES, themes);

        ArrayList<ComponentName> twitter = new ArrayList<>();
        twitter.add(new ComponentName("com.twitter.android", "com.twitter.android.StartActivity"));
        categoryComponents.put(AppCategory.TWITTER, twitter);

        ArrayList<ComponentName> videos = new ArrayList<>();
        videos.add(new ComponentName("com.samsung.android.videolist", "com.samsung.android.videolist.list.activity.VideoList"));
        videos.add(new ComponentName("com.huawei.hwvplayer", "com.huawei.himovie.ui.login.SplashScreenActivity"));
        videos.add(new ComponentName("com.oppo.video", "com.oppo.video.VideoListActivity"));
        videos.add(new ComponentName("com.android.VideoPlayer", "com.android.VideoPlayer.VideoPlayer"));
        videos.add(new ComponentName("com.google.android.videos", "com.google.android.youtube.videos.EntryPoint"));
        categoryComponents.put(AppCategory.VIDEOS, videos);

        ArrayList<ComponentName> youtube = new ArrayList<>();
        // The '$' separates a nested class from its outer class in the class name. The string has
        // to match the installed activity's class name exactly.
        youtube.add(new ComponentName("com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity"));
        categoryComponents.put(AppCategory.YOUTUBE, youtube);

        ArrayList<ComponentName> wallpapers = new ArrayList<>();
        // This also depends on LauncherApplication.getInstance() returning a context while the
        // static block runs.
        wallpapers.add(new ComponentName(LauncherApplication.getInstance(), "com.android.launcher3.wallpapers.WallpaperCenterActivity"));
        categoryComponents.put(AppCategory.WALLPAPERS, wallpapers);

        ArrayList<ComponentName> weather = new ArrayList<>();
        weather.add(new ComponentName("com.huawei.android.totemweather", "com.huawei.android.totemweather.WeatherHome"));
        weather.add(new ComponentName("com.huawei.android.totemweatherapp", "com.huawei.android.totemweatherapp.WeatherHome"));
        weather.add(new ComponentName("com.oppo.weather", "com.oppo.weather.OppoMainActivity"));
        weather.add(new ComponentName("com.htc.Weather", "com.htc.Weather.WeatherEntry"));
        // The alias entry matches only when WeatherEntry is not installed.
        weather.add(new ComponentName("com.htc.Weather", "com.htc.Weather.WeatherEntryAlias"));
        weather.add(new ComponentName("com.vivo.weather", "com.vivo.weather.WeatherMain"));
        categoryComponents.put(AppCategory.WEATHER, weather);
    }

}
