package c9

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The theme module's remote switches over Firebase Remote Config, with their defaults. */
class RemoteConfig private constructor() {
    val defaults: Map<String, Any> = mapOf(
        "android_vip_mode_show" to 0L,
        "android_iab_month" to true,
    )

    private val config get() = FirebaseRemoteConfig.getInstance()

    fun getLong(key: String, default: Long): Long = config.getString(key).trim().toLongOrNull() ?: default

    fun getBoolean(key: String, default: Boolean): Boolean = when (config.getString(key).trim().lowercase()) {
        "true", "1" -> true
        "false", "0" -> false
        else -> default
    }

    companion object {
        private val instance = RemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
