package com.ad.mediation.sdk.models

/** Ad kinds a mediation waterfall entry can name; [type] is the name used in the config JSON. */
enum class AdType(val type: String) {
    AD_ADMOB_NATIVE("admob_native"),
    AD_MAX_BANNER("max_banner")
}
