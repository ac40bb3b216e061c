/*
 * Loads and holds at most one interstitial ad for one ad unit, skips loading for subscribers, and
 * shows the ad on request. loadInterstitial fills interstitialAd and retries failed loads up to
 * AdsHolder.MAX_LOAD_ATTEMPTS. A single listener, set through setListener and keyed by tag, gets
 * the load outcome once and is then dropped. showInterstitial wraps the caller's callback to add
 * analytics, and it clears the stored ad once showing starts or fails, so the next show needs a
 * new load.
 */
package com.quameza.greenbooster.model.system.ads

import android.app.Activity
import android.content.Context
import com.quameza.greenbooster.model.system.BillingModule
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import timber.log.Timber

class InterstitialUtil(
    private val context: Context,
    private val adAnalytics: AdAnalytics,
    private val adValueCollector: AdValueCollector,
    private val adRequestFactory: AdRequestFactory,
    private val billingModule: BillingModule,
    private val adUnitId: String
) {

    /**
     * These are the outcomes given to the load listener. Only setListener sends
     * NoNeedForSubscriber, and only when the billing module reports a subscriber.
     */
    sealed class InterstitialLoadState {
        object Success : InterstitialLoadState()
        object Failure : InterstitialLoadState()
        object NoNeedForSubscriber : InterstitialLoadState()
    }

    /**
     * Holds the tag of the latest setListener call. clearListener removes the listener only when
     * the tags match, so an older owner cannot drop a newer owner's listener.
     */
    private var tag: String? = null
    /**
     * Used once: it is nulled after it receives a result, and each setListener call replaces it,
     * so only the latest caller hears how a running load ends.
     */
    private var loadedListener: ((InterstitialLoadState) -> Unit)? = null
    private var interstitialAd: InterstitialAd? = null
    private var loadAttempts = 0
    /**
     * Stays true from the start of a load until the load succeeds or gives up, retries included.
     * setListener reads it to decide whether the listener waits.
     */
    private var isLoading = false

    /**
     * Answers at once when the outcome is known: Success if an ad is held, Failure if no load is
     * running. Otherwise it keeps the listener for the running load. The subscriber check runs
     * after these branches, so a subscriber can get NoNeedForSubscriber right after another
     * result.
     */
    fun setListener(tag: String, listener: (InterstitialLoadState) -> Unit) {
        Timber.d("Interstitial setListener: adUnit $adUnitId tag: $tag")
        loadedListener = listener
        this.tag = tag
        if (interstitialAd != null) {
            listener(InterstitialLoadState.Success)
            loadedListener = null
        } else if (!isLoading) {
            // Nothing is loading, so no later result would reach the listener; while a load runs,
            // the listener waits for its result.
            listener(InterstitialLoadState.Failure)
            loadedListener = null
        }
        // Compared with true, so a null value counts as not subscribed.
        if (billingModule.isSubscriber == true) {
            listener(InterstitialLoadState.NoNeedForSubscriber)
        }
    }

    fun clearListener(tag: String) {
        Timber.d("Interstitial clearListener: adUnit $adUnitId tag: $tag")
        if (tag == this.tag) {
            loadedListener = null
        }
    }

    /**
     * Returns early for subscribers or when an ad is already held, so repeated calls are harmless.
     * Otherwise it marks a load as running and requests an ad with a 15-second HTTP timeout.
     */
    fun loadInterstitial() {
        if (billingModule.isSubscriber == true) {
            Timber.d("Interstitial loading, isSubscriber: adUnit $adUnitId")
            return
        }
        if (interstitialAd != null) {
            Timber.d("Interstitial already loaded: adUnit $adUnitId")
            return
        }

        Timber.d("Interstitial loading started: adUnit $adUnitId")
        isLoading = true
        InterstitialAd.load(
            context,
            adUnitId,
            adRequestFactory.getBuilder().setHttpTimeoutMillis(15000).build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.d("Interstitial failed to load: adUnit $adUnitId attempt: $loadAttempts")
                    loadAttempts++
                    if (adError.code == AdRequest.ERROR_CODE_INVALID_REQUEST || loadAttempts >= AdsHolder.MAX_LOAD_ATTEMPTS) {
                        Timber.d("Interstitial won't retry loading: adUnit $adUnitId")
                        loadAttempts = 0
                        isLoading = false
                        loadedListener?.invoke(InterstitialLoadState.Failure)
                        loadedListener = null
                    } else {
                        Timber.d("Interstitial loading retry: adUnit $adUnitId")
                        loadInterstitial()
                    }
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    Timber.d("Interstitial loaded: adUnit $adUnitId")
                    // The response info is captured once at load time and sent with every paid
                    // event.
                    val responseInfo = ad.responseInfo
                    ad.setOnPaidEventListener { value ->
                        adValueCollector.sendAdValue(ad, adUnitId, value, responseInfo)
                    }
                    loadAttempts = 0
                    isLoading = false
                    // The ad is stored before the listener runs, so a listener that calls
                    // showInterstitial finds it.
                    interstitialAd = ad
                    loadedListener?.invoke(InterstitialLoadState.Success)
                    loadedListener = null
                }
            }
        )
    }

    /**
     * With no ad held, the caller gets onAdFailedToShowFullScreenContent with code -1 at once.
     * Otherwise the callback is wrapped so analytics are sent before the caller is notified, and
     * the ad is shown on the activity's UI thread.
     */
    fun showInterstitial(activity: Activity, callback: FullScreenContentCallback) {
        val ad = interstitialAd
        if (ad != null) {
            ad.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        Timber.d("Interstitial onAdDismissedFullScreenContent: adUnit $adUnitId")
                        callback.onAdDismissedFullScreenContent()
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        Timber.d("Interstitial onAdDismissedFullScreenContent: adUnit $adUnitId")
                        adAnalytics.sendAdImpression(
                                AdAnalytics.AdType.INTERSTITIAL, adUnitId
                        )
                        // Each impression is reported twice: once as a typed ad impression and
                        // once as an interstitial-specific event.
                        adAnalytics.sendInterstitialAdImpression(adUnitId)
                        callback.onAdImpression()
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        Timber.d("Interstitial onAdClicked: adUnit $adUnitId")
                        adAnalytics.sendAdClick(
                                AdAnalytics.AdType.INTERSTITIAL, adUnitId
                        )
                        callback.onAdClicked()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        Timber.d(
                            "Interstitial onAdFailedToShowFullScreenContent: adUnit $adUnitId; ${adError.message}"
                        )
                        // The ad is dropped after a failed show as well, so it is not offered
                        // again until loadInterstitial runs.
                        interstitialAd = null
                        callback.onAdFailedToShowFullScreenContent(adError)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        Timber.d("Interstitial onAdShowedFullScreenContent: adUnit $adUnitId")
                        // Cleared as soon as showing starts. From then on loadInterstitial fetches
                        // a new ad, and setListener reports Failure unless a load is running.
                        interstitialAd = null
                        callback.onAdShowedFullScreenContent()
                    }
                }
            activity.runOnUiThread {
                ad.show(activity)
            }
        } else {
            Timber.d("Interstitial isn't loaded, calling onAdFailedToShowFullScreenContent: adUnit $adUnitId")
            callback.onAdFailedToShowFullScreenContent(
                AdError(
                    -1,
                    "Interstitial is null",
                    "Interstitial is null"
                )
            )
        }
    }
}
