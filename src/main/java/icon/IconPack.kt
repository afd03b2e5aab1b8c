package icon

import android.content.Context
import java.io.File

/** Custom app icons kept in the app's files, one folder per pack: icons/<pack>/<package>.png. */
class IconPack {
    /** One app's icon in a pack. */
    class Icon(val pkgName: String) {
        /** The app's name as the host's package manager gives it, or the package name. */
        fun label(context: Context): String = try {
            val pm = context.packageManager
            pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0)).toString()
        } catch (e: Exception) {
            pkgName
        }

        /** The icon's file in the pack iconName, or null when the pack has none for this app. */
        fun loadFile(context: Context, iconName: String): File? =
            File(context.filesDir, "icons/$iconName/$pkgName.png").takeIf { it.isFile }
    }
}
