/*
 * Wraps Firebase Remote Config: it sets defaults and a one-hour minimum fetch interval, then
 * starts a fetch-and-activate at construction. Integer config values are read as indexes into the
 * two mode enums, and an index with no matching constant falls back to a fixed default. When the
 * fetch ends, whether it succeeds or fails, a flag is set and the single fetchListener is called.
 * A listener assigned after that point is called at once.
 */
package com.quameza.greenbooster.model.remote

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

class AppRemoteConfig {

    companion object {

        enum class ShowNativeAdMode {
            NATIVE_WITH_BUTTON,
            BUTTON_AND_NATIVE_WITHOUT_BUTTON,
            BUTTON_AND_NATIVE_WITH_BUTTON
        }

        enum class ShowSplashMode {
            SOSI,
            SIOSI,
            SSI
        }

        const val KEY_SHOW_NATIVE_AD_MODE = "show_native_ad_mode"
        const val KEY_SHOW_SPLASH_MODE = "show_splash_mode"
        const val KEY_USX = "usx"
    }

    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    /**
     * Both defaults are 0, so before any fetch the modes resolve to the first constant of each
     * enum.
     */
    private val defaultValues = hashMapOf<String, Any>(
        KEY_SHOW_NATIVE_AD_MODE to 0,
        KEY_SHOW_SPLASH_MODE to 0
    )

    private var alreadyFetched = false

    init {
        val configSettings = remoteConfigSettings {
            // Within one hour a new fetch uses the cached values rather than reaching the network.
            minimumFetchIntervalInSeconds = 3600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(defaultValues)
        // Failure is handled the same as success, so the listener still fires when the app is
        // offline and then sees defaults or cached values.
        remoteConfig.fetchAndActivate()
            .addOnSuccessListener {
                alreadyFetched = true
                fetchListener?.invoke()
            }
            .addOnFailureListener {
                alreadyFetched = true
                fetchListener?.invoke()
            }
    }

    private fun getInt(key: String): Int {
        // The Long is narrowed with toInt, which keeps only its low 32 bits.
        return remoteConfig.getLong(key).toInt()
    }

    private fun getBoolean(key: String): Boolean {
        return remoteConfig.getBoolean(key)
    }

    private fun getString(key: String): String {
        return remoteConfig.getString(key)
    }

    fun getShowNativeAdMode(): ShowNativeAdMode {
        // A value of 2 gives BUTTON_AND_NATIVE_WITH_BUTTON. A value of 7 or -1 finds no constant
        // and falls back to BUTTON_AND_NATIVE_WITHOUT_BUTTON.
        return ShowNativeAdMode.values().getOrNull(getInt(KEY_SHOW_NATIVE_AD_MODE))
            ?: ShowNativeAdMode.BUTTON_AND_NATIVE_WITHOUT_BUTTON
    }

    fun getShowSplashMode(): ShowSplashMode {
        // Values outside 0 to 2 fall back to SOSI, which is also the constant at the default index
        // 0.
        return ShowSplashMode.values().getOrNull(getInt(KEY_SHOW_SPLASH_MODE))
            ?: ShowSplashMode.SOSI
    }

    fun getUsx(): String? {
        return getString(KEY_USX)
    }


    /**
     * Only one listener is kept, so a new assignment replaces the old one. If the fetch has
     * already finished, the listener runs at once, and so runs exactly once, whether it is set
     * before or after the fetch completes.
     */
    var fetchListener: (() -> Unit)? = null
        set(value) {
            field = value
            if (alreadyFetched) {
                field?.invoke()
            }
        }
}
