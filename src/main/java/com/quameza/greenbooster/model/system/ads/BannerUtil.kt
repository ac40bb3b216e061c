/*
 * Builds one banner ad view on first access, sets its unit, size and listeners, and starts loading
 * it at once. The listener counts failed loads and resends the same request until an
 * invalid-request error or the limit in AdsHolder stops it. Impressions, clicks and paid events go
 * to the analytics and value collectors.
 */
package com.quameza.greenbooster.model.system.ads

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import timber.log.Timber
import kotlin.random.Random

class BannerUtil(
    private val context: Context,
    private val adAnalytics: AdAnalytics,
    private val adValueCollector: AdValueCollector,
    private val adRequestFactory: AdRequestFactory,
    private val adUnitId: String,
    private val adSize: AdSize? = null
) {

    /**
     * Counts consecutive failed loads. It is reset to zero on success and when retrying stops, so
     * the next run of failures counts from zero.
     */
    private var loadAttempts = 0


    /**
     * The view is created only on the first read, and that read also sends the first load request.
     */
    val adView by lazy {
        val adView = AdView(context).apply {
            id = Random.nextInt()
        }

        // Built once and reused for every retry, so each retry sends the same request.
        val adRequest = adRequestFactory.getBuilder().build()

        adView.adUnitId = adUnitId
        // A size passed to the constructor wins; otherwise the size comes from the screen width.
        adView.setAdSize(adSize ?: getAdaptiveAdSize(adView.context))
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError?) {
                super.onAdFailedToLoad(error)
                Timber.d("Banner failed to load: adUnit ${adView.adUnitId} attempt: $loadAttempts")
                loadAttempts++
                if ((error != null && error.code == AdRequest.ERROR_CODE_INVALID_REQUEST) || loadAttempts >= AdsHolder.MAX_LOAD_ATTEMPTS) {
                    loadAttempts = 0
                    Timber.d("Banner won't retry loading: adUnit ${adView.adUnitId}")
                } else {
                    Timber.d("Banner loading retry: adUnit ${adView.adUnitId}")
                    adView.loadAd(adRequest)
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                Timber.d("Banner loaded: adUnit ${adView.adUnitId}")
                loadAttempts = 0
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Timber.d("Banner impression: adUnit ${adView.adUnitId}")
                adAnalytics.sendAdImpression(AdAnalytics.AdType.BANNER, adView.adUnitId)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Timber.d("Banner clicked: adUnit ${adView.adUnitId}")
                adAnalytics.sendAdClick(AdAnalytics.AdType.BANNER, adView.adUnitId)
            }
        }

        // Each paid event reports the view's response info as it stands when that event arrives.
        adView.setOnPaidEventListener { value ->
            adValueCollector.sendAdValue(
                adView,
                adView.adUnitId,
                value,
                adView.responseInfo
            )
        }
        Timber.d("Banner loading started: adUnit ${adView.adUnitId}")

        adView.loadAd(adRequest)
        adView
    }

    /**
     * Divides the screen width in pixels by the density to get dp, then asks for an anchored
     * adaptive banner of that width. For example, 1080 px at density 2.75 gives 392 dp after
     * truncation. Falls back to SMART_BANNER when there is no window manager or display, or when
     * the adaptive call returns null.
     */
    fun getAdaptiveAdSize(context: Context): AdSize {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val display = windowManager?.defaultDisplay ?: return AdSize.SMART_BANNER
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density
        val adWidthPixels = outMetrics.widthPixels.toFloat()

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
            ?: AdSize.SMART_BANNER
    }

}
