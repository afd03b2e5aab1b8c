package shortcut

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.live.wallpaper.theme.background.launcher.free.receiver.ShortcutReceiver
import java.io.File

/** Puts an app's custom icon on the host's home screen as a pinned shortcut that starts the app. */
object ShortcutInstaller {
    /**
     * Returns 0 when a shortcut of this app was already pinned and has been updated (overwrite),
     * 1 when the host was asked to pin a new one (ShortcutReceiver hears when it is added), and -1
     * when the app, the icon file or the host's pinning fails.
     */
    @JvmStatic
    fun installShortcut(context: Context, pkg: String, label: String, file: File, overwrite: Boolean): Int {
        val launch = context.packageManager.getLaunchIntentForPackage(pkg) ?: return -1
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return -1
        val info = ShortcutInfoCompat.Builder(context, pkg)
            .setShortLabel(label)
            .setIcon(IconCompat.createWithBitmap(bitmap))
            .setIntent(launch.setAction(Intent.ACTION_MAIN))
            .build()
        val pinned = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
        if (overwrite && pinned.any { it.id == pkg }) {
            return if (ShortcutManagerCompat.updateShortcuts(context, listOf(info))) 0 else -1
        }
        val added = PendingIntent.getBroadcast(context, 0, Intent(context, ShortcutReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return if (ShortcutManagerCompat.requestPinShortcut(context, info, added.intentSender)) 1 else -1
    }
}
