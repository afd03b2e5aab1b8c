package elrotix

import com.android.launcher3.Launcher

/** Where push targets open: the app's main screen; no splash screen of its own (splash types fall back to the default). */
class ElroTixConfig {
    var mainActivityClass: Class<*>? = Launcher::class.java
    var splashActivityClass: Class<*>? = null
    var splashTargetTypes: List<Int> = emptyList()

    companion object {
        @JvmStatic
        val instance = ElroTixConfig()
    }
}
