/*
 * Reports ad impressions and clicks to Analytics, with the ad type and placement in a Bundle, and
 * keeps impression counters in private SharedPreferences. General impressions and interstitial
 * impressions each increment their own counter, then a check sends a milestone event. The checks
 * test for exact counts right after the increment, so each milestone is sent only on the
 * impression that reaches it. sendInterstitialAdImpression does not touch the general counter, so
 * an interstitial counts there only if sendAdImpression is also called.
 */
package com.quameza.greenbooster.model.system.ads

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.quameza.greenbooster.model.remote.Analytics

class AdAnalytics(val context: Context, val analytics: Analytics) {

    enum class AdType {
        INTERSTITIAL,
        REWARDED,
        NATIVE,
        BANNER,
    }

    /**
     * Lazy, so the preferences file is opened on first use.
     */
    private val adAnalyticsPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(AD_ANALYTICS_PREFS, Context.MODE_PRIVATE)
    }

    fun sendAdImpression(adType: AdType, placementId: String?) {
        val eventBundle = Bundle()
        eventBundle.putString("adType", adType.toString())
        // A null placementId is stored as a null value in the bundle.
        eventBundle.putString("placementId", placementId)
        analytics.sendEvent("ad_impression_mine", eventBundle)

        val allShownTimes = adAnalyticsPreferences.getInt(AD_SHOWN_TIMES_PREF, 0)
        // apply persists in the background, but the in-memory value updates at once, so the check
        // that follows reads the new count.
        adAnalyticsPreferences.edit().putInt(AD_SHOWN_TIMES_PREF, allShownTimes + 1).apply()
        checkAdShownComplexEvent()
    }

    fun sendAdClick(adType: AdType, placementId: String?) {
        val eventBundle = Bundle()
        eventBundle.putString("adType", adType.toString())
        eventBundle.putString("placementId", placementId)
        analytics.sendEvent("ad_click_mine", eventBundle)
    }

    fun sendInterstitialAdImpression(placementId: String?) {
        val eventBundle = Bundle()
        eventBundle.putString("placementId", placementId)
        analytics.sendEvent("ad_interstitial_shown", eventBundle)

        val interShownTimes = adAnalyticsPreferences.getInt(INTER_SHOWN_TIMES_PREF, 0)
        adAnalyticsPreferences.edit().putInt(INTER_SHOWN_TIMES_PREF, interShownTimes + 1).apply()
        checkInterShownComplexEvent()
    }

    fun sendRewardedAdImpression(placementId: String?) {
        val eventBundle = Bundle()
        eventBundle.putString("placementId", placementId)
        analytics.sendEvent("ad_rewarded_shown", eventBundle)
    }

    private fun checkAdShownComplexEvent() {
        val allShownTimes = adAnalyticsPreferences.getInt(AD_SHOWN_TIMES_PREF, 0)
        // For example, a stored 29 becomes 30 and sends ad_impressions_30, while 31 sends nothing.
        when (allShownTimes) {
            30 -> analytics.sendEvent("ad_impressions_30")
            50 -> analytics.sendEvent("ad_impressions_50")
        }
    }

    private fun checkInterShownComplexEvent() {
        val interShownTimes = adAnalyticsPreferences.getInt(INTER_SHOWN_TIMES_PREF, 0)
        // For example, the 15th interstitial sends ad_inter_impressions_15, and any count except
        // 15 and 30 sends nothing.
        when (interShownTimes) {
            15 -> analytics.sendEvent("ad_inter_impressions_15")
            30 -> analytics.sendEvent("ad_inter_impressions_30")
        }
    }

    companion object {
        private const val AD_ANALYTICS_PREFS = "ad_analytics_prefs"
        private const val AD_SHOWN_TIMES_PREF = "ad_shown_times"
        private const val INTER_SHOWN_TIMES_PREF = "inter_shown_times"
    }
}
