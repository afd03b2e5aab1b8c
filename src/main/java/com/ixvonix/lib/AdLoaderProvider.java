package com.ixvonix.lib;

/**
 * Holds the ad loader the app lock screen shows its banner from. The app registers it
 * (LauncherApplication); until then getAdLoader is null and the lock screen shows no ad.
 */
public final class AdLoaderProvider {

    private static AdLoader adLoader;

    private AdLoaderProvider() {
    }

    public static synchronized AdLoader getAdLoader() {
        return adLoader;
    }

    public static synchronized void setAdLoader(AdLoader loader) {
        adLoader = loader;
    }
}
