package common

import android.content.Context

/** Values the theme module reads with a default in place of null. */
object NullChecks {
    /** Preferences file "liveWallpaper". */
    object preferences {
        /** The live wallpaper video to play (key "wallpaper"); empty when none is set. */
        @JvmStatic
        fun wallpaperName(context: Context): String =
            context.getSharedPreferences("liveWallpaper", Context.MODE_PRIVATE).getString("wallpaper", null).orEmpty()
    }
}
