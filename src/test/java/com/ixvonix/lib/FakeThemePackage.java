package com.ixvonix.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: installs a theme package the way a theme APK looks to the launcher, an installed
 * package whose resources hold raw/theme_config (JSON) and the drawables it names (plain colours).
 */
public final class FakeThemePackage {
    private FakeThemePackage() {
    }

    /** Drawable names map to the colour of the ColorDrawable the package returns for them. */
    public static void install(String pkg, String label, String themeConfigJson, Map<String, Integer> drawables) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ShadowPackageManager.resources.put(pkg, new ThemeResources(app.getResources(), pkg, themeConfigJson, drawables));
    }

    /** Runs the main looper until the condition holds (the theme loads on a worker thread). */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final class ThemeResources extends Resources {
        static final int CONFIG_ID = 0x7f990001;
        final String pkg;
        final String config;
        final Map<Integer, Integer> colours = new HashMap<>();
        final Map<String, Integer> ids = new HashMap<>();

        @SuppressWarnings("deprecation")
        ThemeResources(Resources base, String pkg, String config, Map<String, Integer> drawables) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
            this.pkg = pkg;
            this.config = config;
            int next = 0x7f980001;
            for (Map.Entry<String, Integer> e : drawables.entrySet()) {
                ids.put(e.getKey(), next);
                colours.put(next, e.getValue());
                next++;
            }
        }

        @Override
        public int getIdentifier(String name, String defType, String defPackage) {
            if (!pkg.equals(defPackage)) {
                return 0;
            }
            if ("raw".equals(defType)) {
                return config != null && ThemeController.THEME_CONFIG_RES.equals(name) ? CONFIG_ID : 0;
            }
            if ("drawable".equals(defType)) {
                Integer id = ids.get(name);
                return id == null ? 0 : id;
            }
            return 0;
        }

        @Override
        public InputStream openRawResource(int id) {
            if (id != CONFIG_ID) {
                throw new NotFoundException("#" + Integer.toHexString(id));
            }
            return new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public Drawable getDrawable(int id) {
            return getDrawable(id, null);
        }

        @Override
        public Drawable getDrawable(int id, Theme theme) {
            Integer colour = colours.get(id);
            if (colour == null) {
                throw new NotFoundException("#" + Integer.toHexString(id));
            }
            return new ColorDrawable(colour);
        }
    }
}
