/*
 * Holds one ad entry from the mediation config and resolves its raw type string to a matching
 * AdType value.
 */
package com.ad.mediation.sdk.models

data class AdMediationAdInfo(
    var type: String? = null,
    var id: String = "",
    var adType: AdType = AdType.AD_ADMOB_NATIVE
) {

    /**
     * Returns false and leaves adType unchanged when no AdType has a matching type string,
     * including when type is null.
     */
    fun check(): Boolean {
        AdType.values().forEach { adType ->
            if (adType.type == type) {
                this.adType = adType
                return true
            }
        }
        return false
    }
}
