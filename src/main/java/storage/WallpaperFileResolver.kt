package storage

import android.content.Context
import java.io.File

/**
 * Where the theme module keeps its files: theme and widget resources under files/theme/<key>/,
 * live wallpaper videos under files/live_wallpaper/<name>.
 */
object WallpaperFileResolver {
    @JvmStatic
    fun fileFor(context: Context, key: String): File = File(File(context.filesDir, "theme"), key)

    @JvmStatic
    fun getFile(context: Context, key: String, name: String): File = File(fileFor(context, key), name)

    @JvmStatic
    fun getWidgetDir(context: Context, key: String): File = fileFor(context, key)

    @JvmStatic
    fun getWidgetConfigFile(context: Context, key: String): File = File(getWidgetDir(context, key), "widget.json")

    @JvmStatic
    fun wallpaperFile(context: Context, name: String): File = File(File(context.filesDir, "live_wallpaper"), name)

    @JvmStatic
    fun readFileText(file: File): String = file.readText()

    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()
}
