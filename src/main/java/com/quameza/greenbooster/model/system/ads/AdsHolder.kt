/*
 * Holds the app's ad helpers, all built from the same dependencies: main and other-apps banners,
 * splash and action interstitials, and a native ad helper. Each helper gets its own id from string
 * resources. The banner views are read lazily from their helpers on first access. reloadAd loads a
 * fresh request into the main banner. getFlowResultsBanner lets the referrer-derived mode decide
 * whether the native layout has a button.
 */
package com.quameza.greenbooster.model.system.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.quameza.greenbooster.R
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.remote.ReferrerParser
import com.quameza.greenbooster.model.remote.ReferrerParser.Companion.ShowNativeAdMode
import com.quameza.greenbooster.model.system.BillingModule
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import javax.inject.Inject

class AdsHolder @Inject constructor(
    context: Context,
    private val referrerParser: ReferrerParser,
    adValueCollector: AdValueCollector,
    billingModule: BillingModule,
    analytics: Analytics,
    adAnalytics: AdAnalytics,
    private val adRequestFactory: AdRequestFactory,
) {

    val mainBannerUtil = BannerUtil(
        context,
        adAnalytics,
        adValueCollector,
        adRequestFactory,
        context.getString(R.string.main_banner_id)
    )
    private val mainBanner by lazy { mainBannerUtil.adView }

    val interstitialSplashUtil =
        InterstitialUtil(
            context,
            adAnalytics,
            adValueCollector,
            adRequestFactory,
            billingModule,
            context.getString(R.string.splash_inter_id)
        )
    val interstitialActionUtil =
        InterstitialUtil(
            context,
            adAnalytics,
            adValueCollector,
            adRequestFactory,
            billingModule,
            context.getString(R.string.action_inter_id)
        )

    private val otherAppsBannerUtil = BannerUtil(
        context,
        adAnalytics,
        adValueCollector,
        adRequestFactory,
        context.getString(R.string.other_apps_banner_id),
        AdSize.MEDIUM_RECTANGLE
    )
    /**
     * Reads adView only when first accessed and keeps that view afterwards.
     */
    val otherAppsBanner by lazy { otherAppsBannerUtil.adView }

    /**
     * Each call builds a new request, so the current consent state applies. The returned view is
     * read from mainBannerUtil again rather than from the cached mainBanner.
     */
    fun reloadAd(): AdView {
        val adRequest = adRequestFactory.getBuilder().build()
        mainBanner.loadAd(adRequest)
        return mainBannerUtil.adView
    }

    private val nativeAdUtil = NativeAdUtil(
        context,
        analytics,
        adAnalytics,
        adValueCollector,
        adRequestFactory,
        context.getString(R.string.native_id)
    )

    fun getFlowResultsBanner(parentView: ViewGroup): Pair<View, NativeAd>? {
        // Only the BUTTON_AND_NATIVE_WITHOUT_BUTTON mode gives false. Every other mode keeps the
        // button.
        val withButton = referrerParser.getShowNativeAdMode() != ShowNativeAdMode.BUTTON_AND_NATIVE_WITHOUT_BUTTON
        return nativeAdUtil.getFlowResultsBanner(parentView, withButton)
    }

    fun preloadNativeAd() {
        nativeAdUtil.preloadNativeAd()
    }

    companion object {
        const val MAX_LOAD_ATTEMPTS = 3
    }
}
