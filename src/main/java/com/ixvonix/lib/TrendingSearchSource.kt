/*
 * Builds a daily trends request URL for the device's country, pulls the query strings out of the
 * JSON reply, and builds a search URL for a chosen query. The country comes from the mobile
 * network first, then from the locale, and defaults to US when both are empty.
 */
package com.ixvonix.lib

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.android.launcher3.LauncherApplication
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale

class TrendingSearchSource : TrendingSearchProvider {

    companion object {
        private const val TRENDS_API_URL = "https://trends.google.com/trends/api/dailytrends?geo="
        private const val GOOGLE_SEARCH_URL = "https://www.google.com/m?q="
        private const val DEFAULT_KEY = "default"
        private const val TRENDING_SEARCHES_DAYS_KEY = "trendingSearchesDays"
        private const val TRENDING_SEARCHES_KEY = "trendingSearches"
        private const val TITLE_KEY = "title"
        private const val QUERY_KEY = "query"
        private const val FIRST_DAY_INDEX = 0

    }

    /**
     * Country of the configuration's locale, uppercased; any exception gives null.
     */
    private fun getLocaleCountry(context: Context): String? {
        return try {
            with(context.resources.configuration.locale) {
                country.uppercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Network country ISO code, uppercased; without a network it can be empty, which getTrendsUrl
     * treats like null.
     */
    private fun getNetworkCountry(context: Context): String? {
        return try {
            with(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager) {
                networkCountryIso.uppercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun parseTrendingSearches(data: String): ArrayList<String> {
        val searchKeyWords = arrayListOf<String>()
        // Empty or null-length input returns an empty list without parsing.
        if (TextUtils.isEmpty(data)) {
            return searchKeyWords
        }
        // Everything up to and including the first newline is dropped. With no newline, the whole
        // body is parsed.
        val jsonString = data.substring(data.indexOf('\n') + 1)
        try {
            // Reads default.trendingSearchesDays[0].trendingSearches and takes title.query from
            // each entry in order.
            with(JSONObject(jsonString).getJSONObject(DEFAULT_KEY).getJSONArray(TRENDING_SEARCHES_DAYS_KEY).getJSONObject(
                FIRST_DAY_INDEX).getJSONArray(TRENDING_SEARCHES_KEY)) {
                for (i in 0 until this.length()) {
                    searchKeyWords.add(this.getJSONObject(i).getJSONObject(TITLE_KEY).getString(QUERY_KEY))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return searchKeyWords
    }

    override fun getTrendsUrl(): String {
        with(LauncherApplication.getInstance()) {
            var countryCode = getNetworkCountry(this)
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = getLocaleCountry(this)
            }
            // The Java property DataSource.BASE_URL_PROPERTY points the request at another server.
            val base = System.getProperty(DataSource.BASE_URL_PROPERTY)
            // With an override, the path is appended straight after the base with no separator
            // added.
            val api = if (TextUtils.isEmpty(base)) TRENDS_API_URL else "${base}trends/api/dailytrends?geo="
            return "$api${if (!TextUtils.isEmpty(countryCode)) countryCode else "US"}"
        }
    }

    override fun getSearchUrl(query: String): String {
        // URLEncoder uses form encoding, so "cat videos" becomes "cat+videos".
        return "$GOOGLE_SEARCH_URL${URLEncoder.encode(query, "UTF-8")}"
    }
}
