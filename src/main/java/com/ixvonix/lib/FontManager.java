package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's fonts: the system families it ships with and the font files that font packages
 * hand over (FontFileApplyReceiver, FontPkgUpdatedReceiver). An installed font is copied into the
 * app's files/fonts folder under its name and becomes the current font; the current font's name is
 * kept in the app's preferences.
 */
public class FontManager {

    public static final String TAG = "FontManager";
    public static final String PREF_CURRENT_FONT = "pref_current_font";
    public static final String FONT_DIR = "fonts";
    public static final String FONT_EXT = ".ttf";

    private static FontManager instance;

    private final Context context;
    private final List<TypefaceInfo> builtIns = new ArrayList<>();

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager(LauncherApplication.getInstance());
        }
        return instance;
    }

    FontManager(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        builtIns.add(new TypefaceInfo("default", "Default", Typeface.DEFAULT, Typeface.NORMAL, null));
        builtIns.add(new TypefaceInfo("sans_serif", "Sans Serif", Typeface.SANS_SERIF, Typeface.NORMAL, null));
        builtIns.add(new TypefaceInfo("serif", "Serif", Typeface.SERIF, Typeface.NORMAL, null));
        builtIns.add(new TypefaceInfo("monospace", "Monospace", Typeface.MONOSPACE, Typeface.NORMAL, null));
    }

    /** The built-in fonts first, then every installed font file, by name. */
    @NonNull
    public List<TypefaceInfo> getFonts() {
        List<TypefaceInfo> fonts = new ArrayList<>(builtIns);
        File[] files = fontDir().listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File file : files) {
                String fileName = file.getName();
                if (file.isFile() && fileName.endsWith(FONT_EXT)) {
                    String name = fileName.substring(0, fileName.length() - FONT_EXT.length());
                    fonts.add(new TypefaceInfo(name, name, null, Typeface.NORMAL, file));
                }
            }
        }
        return fonts;
    }

    /** The stored current font, or the first built-in when none is stored or it is gone. */
    @NonNull
    public TypefaceInfo getCurrentFont() {
        String name = prefs().getString(PREF_CURRENT_FONT, null);
        if (name != null) {
            for (TypefaceInfo info : getFonts()) {
                if (info.getName().equals(name)) {
                    return info;
                }
            }
        }
        return builtIns.get(0);
    }

    public void setCurrentFont(@NonNull TypefaceInfo font) {
        prefs().edit().putString(PREF_CURRENT_FONT, font.getName()).apply();
        Logger.debug(TAG, "current font: " + font.getName());
    }

    /**
     * Copies the font file a font package names and makes it the current font. The file is a path
     * on this device, or else an asset of the caller's package. Returns false when it cannot be
     * read or is no font.
     */
    public boolean installFont(@NonNull String fontFile, @NonNull String callerPkg, @NonNull String fontName) {
        File target = new File(fontDir(), fontName + FONT_EXT);
        InputStream in = null;
        try {
            File source = new File(fontFile);
            if (source.isAbsolute() && source.isFile()) {
                in = new FileInputStream(source);
            } else {
                in = context.createPackageContext(callerPkg, 0).getAssets().open(fontFile);
            }
            if (!FontFileUtil.copyStreamToFile(target, in)) {
                target.delete();
                return false;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "cannot read font " + fontFile + " of " + callerPkg + ": " + e);
            target.delete();
            return false;
        } finally {
            FontFileUtil.closeQuietly(in);
        }
        TypefaceInfo installed = new TypefaceInfo(fontName, fontName, null, Typeface.NORMAL, target);
        if (installed.getTypeface() == null) {
            target.delete();
            return false;
        }
        setCurrentFont(installed);
        return true;
    }

    /** Deletes an installed font; when it was the current one, the default font takes over. */
    public boolean removeFont(@NonNull String fontLocation, @NonNull String callerPkg, @NonNull String fontName,
                              @Nullable EventParams.EventParamsBuilder params) {
        File file = new File(fontDir(), fontName + FONT_EXT);
        boolean wasCurrent = getCurrentFont().getName().equals(fontName);
        boolean removed = file.delete();
        if (removed && wasCurrent) {
            setCurrentFont(builtIns.get(0));
        }
        EventParams.EventParamsBuilder builder = params != null ? params : new EventParams.EventParamsBuilder();
        builder.put("font", fontName).put("pkg", callerPkg).put("removed", String.valueOf(removed));
        EventTracker.logEvent(context, "font", "remove", "none", builder.getBundle());
        return removed;
    }

    private File fontDir() {
        File dir = new File(context.getFilesDir(), FONT_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    private SharedPreferences prefs() {
        return PreferenceHelper.getPreferences(context);
    }

    /** One font: a system family (built in) or an installed font file. */
    public static class TypefaceInfo {
        private final String name;
        private final String displayName;
        private final int style;
        @Nullable
        private final File file;
        @Nullable
        private Typeface typeface;

        TypefaceInfo(@NonNull String name, @NonNull String displayName, @Nullable Typeface typeface, int style,
                     @Nullable File file) {
            this.name = name;
            this.displayName = displayName;
            this.typeface = typeface;
            this.style = style;
            this.file = file;
        }

        @NonNull
        public String getName() {
            return name;
        }

        @NonNull
        public String getDisplayName() {
            return displayName;
        }

        public int getStyle() {
            return style;
        }

        public boolean isBuiltIn() {
            return file == null;
        }

        public boolean isInstalled() {
            return file != null && file.isFile();
        }

        /** The typeface, loaded from the font file on first use; null when the file is no font. */
        @Nullable
        public Typeface getTypeface() {
            if (typeface == null && isInstalled()) {
                try {
                    typeface = Typeface.createFromFile(file);
                } catch (RuntimeException e) {
                    typeface = null;
                }
            }
            return typeface;
        }

        public boolean isSameAs(@Nullable TypefaceInfo other) {
            return other != null && TextUtils.equals(name, other.name);
        }
    }
}
