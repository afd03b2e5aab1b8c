package permission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

/** The permission to put shortcuts on the home screen, which some hosts let the user turn off. */
object ShortcutPermissionHelper {
    private const val INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT"

    @JvmStatic
    fun hasPermission(context: Context): Boolean =
        context.checkSelfPermission(INSTALL_SHORTCUT) == PackageManager.PERMISSION_GRANTED

    /** Opens the app's page in the host's settings, where the user can allow it. */
    @JvmStatic
    fun requestPermission(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
