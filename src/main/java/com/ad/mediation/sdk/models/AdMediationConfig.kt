/*
 * Models the mediation config parsed from JSON: an ordered ad list plus an optional native banner
 * effect. buildByJson parses the JSON and calls check to drop entries with unknown types.
 * updateSuccess then narrows the working list to the prefix ending at the last successful ad,
 * which getAdList and getBannerMax read until reset clears it.
 */
package com.ad.mediation.sdk.models

import com.google.gson.Gson

import com.ixvonix.lib.Logger

import kotlin.math.min

data class AdMediationConfig(
    var effect: NativeBannerEffect? = null,
    var ads: List<AdMediationAdInfo> = emptyList()
) {

    /**
     * Replaces ads with a new list of only the entries whose type resolved.
     */
    fun check() {
        val newAds = ArrayList<AdMediationAdInfo>()
        ads.forEach { ad -> if (ad.check()) newAds.add(ad) }
        ads = newAds
    }

    /**
     * An ad counts as top when it is one of the first two entries, or whenever the list is empty.
     * An ad not in the list gets index -1 and is not top.
     */
    fun isTop(ad: AdMediationAdInfo?): Boolean {
        if (ad == null) {
            return false
        }
        if (ads.isEmpty()) {
            return true
        }
        // indexOf uses data class equality, so an equal copy matches too.
        val index = ads.indexOf(ad)
        return index == 0 || index == 1
    }

    /**
     * Searches the narrowed list when one is set, so a banner placed after the last success is not
     * found.
     */
    fun getBannerMax(): AdMediationAdInfo? {
        var result: AdMediationAdInfo? = null
        getAdList().forEach { ad ->
            if (ad.adType == AdType.AD_MAX_BANNER) {
                return ad
            }
        }
        return result
    }

    fun getAdList(): List<AdMediationAdInfo> {
        return lastSuccessList ?: ads
    }

    fun reset() {
        lastSuccessList = null
    }

    var lastSuccessList: List<AdMediationAdInfo>? = null
    /**
     * For an ad at index 2, end is 3 and the list keeps entries 0 to 2; the return value is that
     * count. Otherwise the narrowing is cleared and -1 returned.
     */
    fun updateSuccess(ad: AdMediationAdInfo?): Int {
        val index = if (ad != null) ads.indexOf(ad) else -1
        if (index > -1) {
            val end = min(ads.size, index + 1)
            lastSuccessList = ads.subList(0, end)
            return end
        } else {
            lastSuccessList = null
        }
        return -1
    }

    companion object {
        @JvmStatic
        fun buildByJson(json: String): AdMediationConfig? {
            var config: AdMediationConfig? = null
            try {
                Logger.info("AdMediationConfig", "json $json")
                // An empty string or an empty JSON object yields null without parsing; parse
                // errors are logged and also yield null.
                if (json.isEmpty() || json == "{}") {
                    return null
                }
                val parsed = Gson().fromJson(json, AdMediationConfig::class.java)
                parsed?.check()
                config = parsed
                Logger.info("AdMediationConfig", "ret $parsed")
            } catch (t: Throwable) {
                Logger.error("AdMediationConfig", t.toString())
            }
            return config
        }
    }
}
