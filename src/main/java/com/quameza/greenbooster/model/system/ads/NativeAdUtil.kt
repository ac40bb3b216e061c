/*
 * Keeps at most one preloaded native ad for one ad unit and turns it into an inflated view on
 * demand. preloadNativeAd starts a load only when no ad is held, and the forNativeAd callback
 * stores the result in the shared nativeAd field. getFlowResultsBanner binds that ad to a layout,
 * clears the field and at once starts the next load, so each stored ad is handed out once. Failed
 * loads are retried up to AdsHolder.MAX_LOAD_ATTEMPTS, counted in loadAttempts, unless the request
 * is invalid; impressions, clicks and paid events are forwarded to the analytics collaborators.
 */
package com.quameza.greenbooster.model.system.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quameza.greenbooster.R
import com.quameza.greenbooster.extension.gone
import com.quameza.greenbooster.model.remote.Analytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.willy.ratingbar.ScaleRatingBar
import timber.log.Timber
import java.util.Locale

class NativeAdUtil(
    private val context: Context,
    private val analytics: Analytics,
    private val adAnalytics: AdAnalytics,
    private val adValueCollector: AdValueCollector,
    private val adRequestFactory: AdRequestFactory,
    private val adUnitId: String
) {
    /**
     * Set by the load callback and cleared once a view is built; null means nothing is ready to
     * show.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Failures in the current chain of retries; reset to 0 on a successful load or when retrying
     * stops.
     */
    private var loadAttempts = 0

    fun preloadNativeAd() {
        // Does nothing while an ad is already held.
        if (nativeAd == null) {
            Timber.d("Native ad preloading: adUnit $adUnitId")
            loadNativeAd()
        }
    }

    /**
     * Returns null when no ad has loaded yet; withButton asks for the call-to-action button to be
     * shown.
     */
    fun getFlowResultsBanner(parentView: ViewGroup, withButton: Boolean): Pair<View, NativeAd>? {
        val nativeAd = nativeAd ?: return null
        // Becomes an empty string when there is no response info or adapter name, which selects
        // the default layout below.
        val adapterClassName = nativeAd.responseInfo?.mediationAdapterClassName.orEmpty()

        // Root of the inflated layout; this is what gets returned to the caller.
        val view: View
        val adView = when {
            // The lowercase check makes the match case-insensitive; this layout sets the
            // advertiser instead of the headline, rating and store.
            adapterClassName.lowercase(Locale.getDefault()).contains("facebook") -> {
                view = LayoutInflater.from(context).inflate(R.layout.view_video_native_ad_fb, parentView, false)

                // The ad view is nested inside the inflated layout.
                (view.findViewById(R.id.adView) as NativeAdView).apply {
                    // Set other ad assets.
                    advertiserView = findViewById(R.id.adTitleText)
                    (advertiserView as TextView).text = nativeAd.advertiser
                }
            }
            else -> {
                view = LayoutInflater.from(context).inflate(R.layout.view_video_native_ad, parentView, false)
                // In this branch the inflated root is itself the NativeAdView, so view and adView
                // are the same object.
                view as NativeAdView

                // Set other ad assets.
                view.apply {
                    headlineView = findViewById(R.id.adTitleText)
                    (headlineView as TextView).text = nativeAd.headline

                    // When starRating is null the rating bar keeps whatever value the layout gives
                    // it.
                    nativeAd.starRating?.let { findViewById<ScaleRatingBar>(R.id.adRatingBar).rating = it.toFloat() }
                    findViewById<TextView>(R.id.adStoreText).text = nativeAd.store ?: ""
                }
            }
        }
        adView.apply {
            mediaView = findViewById(R.id.adMediaView)
            callToActionView = findViewById(R.id.callToActionButton)

            val adText = nativeAd.callToAction
            // The button shows only when both conditions hold; for example, withButton true with a
            // null or empty callToAction still hides it.
            if (withButton && !adText.isNullOrEmpty()) {
                (callToActionView as Button).text = adText
                callToActionView!!.visibility = View.VISIBLE
                (callToActionView as Button).setOnClickListener {
                    // This app event is sent in addition to the SDK click reported through
                    // onAdClicked.
                    analytics.sendEvent("event_click_on_a_trap_button")
                }
            } else {
                callToActionView?.gone()
            }

            iconView = findViewById(R.id.iconImageView)
            (iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)

            adChoicesView = findViewById(R.id.ad_choice)

            // Associate the native ad view with the native ad object.
            setNativeAd(nativeAd)
        }
        // The field is cleared before reloading so the next callback can store a fresh ad; the
        // local nativeAd still holds the bound ad for the returned pair.
        this.nativeAd = null // remove native ad reference
        loadNativeAd()
        return Pair(view, nativeAd)
    }

    private fun loadNativeAd() {
        val builder = AdLoader.Builder(context, adUnitId)

        builder.forNativeAd { ad ->
            nativeAd = ad
            val responseInfo = ad.responseInfo
            // responseInfo is captured at load time and passed with every paid event for this ad.
            ad.setOnPaidEventListener { value ->
                adValueCollector.sendAdValue(ad, adUnitId, value, responseInfo)
            }
        }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(e: LoadAdError?) {
                    Timber.d("Native ad failed to load: adUnit $adUnitId attempt: $loadAttempts")
                    // The count rises before the check, so if MAX_LOAD_ATTEMPTS were 3, failures 1
                    // and 2 retry and failure 3 stops, giving 3 requests in all.
                    loadAttempts++
                    if (e?.code != AdRequest.ERROR_CODE_INVALID_REQUEST && loadAttempts < AdsHolder.MAX_LOAD_ATTEMPTS) {
                        Timber.d("Native ad loading retry: adUnit $adUnitId")
                        loadNativeAd()
                    } else {
                        loadAttempts = 0
                        Timber.d("Native ad won't retry loading: adUnit $adUnitId")
                    }
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Timber.d("Native ad loaded: adUnit $adUnitId")
                    // A success resets the count so later failures get the full number of retries.
                    loadAttempts = 0
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    Timber.d("Native ad impression: adUnit $adUnitId")
                    adAnalytics.sendAdImpression(AdAnalytics.AdType.NATIVE, adUnitId)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    Timber.d("Native ad clicked: adUnit $adUnitId")
                    adAnalytics.sendAdClick(AdAnalytics.AdType.NATIVE, adUnitId)
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                    .build()
            )

        val adLoader = builder.build()
        Timber.d("Native ad loading started: adUnit $adUnitId")
        // Each load, including each retry, builds a new request from the factory.
        adLoader.loadAd(adRequestFactory.getBuilder().build())
    }
}
