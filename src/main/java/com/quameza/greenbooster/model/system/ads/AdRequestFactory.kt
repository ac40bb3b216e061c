/*
 * Builds AdMob request builders with a network extras bundle, and marks them non-personalized when
 * preferences record no consent.
 */
package com.quameza.greenbooster.model.system.ads

import android.os.Bundle
import com.quameza.greenbooster.model.data.Preferences
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import javax.inject.Inject
import timber.log.Timber

class AdRequestFactory @Inject constructor(val preferences: Preferences) {

    fun getBuilder(): AdRequest.Builder {
        val bundle = Bundle()
        if (!preferences.consentWasGiven) {
            // Requests non-personalized ads
            bundle.putString("npa", "1")
            Timber.d("Consent wasn't given")
        } else {
            Timber.d("Consent was given")
        }
        // Returns the unbuilt builder so callers can add settings before build(). The bundle is
        // attached even when it is empty.
        return AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
    }

}
