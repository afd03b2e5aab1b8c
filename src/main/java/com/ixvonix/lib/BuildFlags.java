package com.ixvonix.lib;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Small device helpers. */
public final class BuildFlags {
    /** The notification cleaner is on where the system has notification listeners (API 18 up). */
    public static final boolean enabled = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;

    /** Jobs go through JobScheduler where the platform has it (API 21 up). */
    /** Camera distance of 3D page turns, in pixels. */
    public static final float CAMERA_DISTANCE = 8000f;

    public static final boolean useJobScheduler = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;

    public static final boolean ATLEAST_LOLLIPOP = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;

    /** Immersive full screen exists from API 19. */
    public static final boolean IMMERSIVE_SUPPORTED = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;

    /** Display.getRealSize exists from API 17. */
    public static final boolean REAL_SIZE_SUPPORTED = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;

    /** WallpaperManager.getWallpaperFile, to read the system wallpaper's file, exists from API 24. */
    public static final boolean ENABLE_PARTIAL_WALLPAPER = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;

    /** New installs are put on the home screen when their install session commits (API 26 up). */
    public static final boolean sessionCommitEnabled = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;

    /** False: editable titles (folder names) block the text-selection menu. */
    public static final boolean customSelectionDisabled = false;

    /** Whether the resources lay out right to left. */
    public static boolean isRtl(android.content.res.Resources res) {
        return res.getConfiguration().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    private BuildFlags() {
    }

    /** The app's shared preference file. */
    public static android.content.SharedPreferences getPreferences(android.content.Context context) {
        return PreferenceHelper.getPreferences(context);
    }

    /** A dp value in whole pixels for the given metrics: 4 at density 2.0 gives 8. */
    public static int convertDimension(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * How much an icon is shrunk so its visible part fills no more than 90% of the icon square:
     * a full-bleed square icon gets 0.9, one already drawn with a margin keeps 1.
     */
    public static float getIconScale(android.graphics.drawable.Drawable d) {
        final int size = 64;
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Rect old = new android.graphics.Rect(d.getBounds());
        d.setBounds(0, 0, size, size);
        d.draw(new android.graphics.Canvas(b));
        d.setBounds(old);
        int minX = size, minY = size, maxX = -1, maxY = -1;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (android.graphics.Color.alpha(b.getPixel(x, y)) > 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        b.recycle();
        if (maxX < 0) {
            return 1f;
        }
        float visible = Math.max(maxX - minX + 1, maxY - minY + 1) / (float) size;
        return Math.min(1f, 0.9f / visible);
    }

    /** The drawable drawn centred at the given scale on a square of the home screen's icon size. */
    public static android.graphics.Bitmap createIconBitmap(android.graphics.drawable.Drawable d, android.content.Context context, float scale) {
        int size = new DeviceProfile(context).iconSizePx;
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        int inset = Math.round(size * (1f - scale) / 2f);
        android.graphics.Rect old = new android.graphics.Rect(d.getBounds());
        d.setBounds(inset, inset, size - inset, size - inset);
        d.draw(new android.graphics.Canvas(b));
        d.setBounds(old);
        return b;
    }

    /** The drawable drawn over a square of the given size in pixels. */
    public static android.graphics.Bitmap createIconBitmap(android.graphics.drawable.Drawable d, android.content.Context context, int size) {
        size = Math.max(1, size);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Rect old = new android.graphics.Rect(d.getBounds());
        d.setBounds(0, 0, size, size);
        d.draw(new android.graphics.Canvas(b));
        d.setBounds(old);
        return b;
    }
}
