/*
 * Sends each event and user property to both Firebase Analytics and Yandex Metrica, and logs it
 * through Timber. A random UUID is created on first use, stored in private shared preferences, and
 * then reused as the Yandex profile ID each time a user property is reported. Navigation events
 * are built from source and destination keys and go out through the plain event path.
 */
package com.quameza.greenbooster.model.remote

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile
import java.util.UUID
import timber.log.Timber

class Analytics(val context: Context) {

    companion object {
        private const val UUID_PREFS = "uuid_prefs"
        private const val UUID_STRING = "uuid_string"
    }

    private val firebaseAnalytics =
        FirebaseAnalytics.getInstance(context)

    /**
     * The getter reads preferences on every access. It writes a new random UUID only when the
     * stored value is missing or empty, so later reads return that same value.
     */
    val uuid: String
        get() {
            var uuid = getPrefs(context).getString(UUID_STRING, "")
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString()
                getPrefs(context).edit().putString(UUID_STRING, uuid).apply()
            }
            // The assertion holds because the branch above replaces any null or empty read with a
            // generated value.
            return uuid!!
        }

    fun sendEvent(event: String) {
        Timber.d("Analytics: $event")
        firebaseAnalytics.logEvent(event, null)
        YandexMetrica.reportEvent(event)
    }

    fun sendEvent(event: String, params: Bundle) {
        Timber.d("Analytics: $event Params: $params")
        firebaseAnalytics.logEvent(event, params)

        val yandexParams: MutableMap<String, Any> = HashMap()
        for (key in params.keySet()) {
            // Null bundle values become the text "null", because the Yandex map only takes
            // non-null values.
            yandexParams[key] = params[key] ?: "null"
        }
        YandexMetrica.reportEvent(event, yandexParams)
    }

    fun sendUserProperty(name: String, source: String?) {
        // A null source sends nothing to either service.
        if (source == null) return
        Timber.d("Analytics Property: $name Param: $source")
        firebaseAnalytics.setUserProperty(name, source)

        val userInfo = UserProfile.newBuilder()
            .apply(
                Attribute.customString(name).withValue(source)
            )
            .build()
        // The profile ID is set again before each report, so every attribute is attached to the
        // stored UUID.
        YandexMetrica.setUserProfileID(uuid)
        YandexMetrica.reportUserProfile(userInfo)
    }

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(UUID_PREFS, Context.MODE_PRIVATE)
    }
    fun sendNavigationEvent(fromKey: String?, destinationKey: String) {
        // With fromKey null and destination "home" the event is "nav_home". With fromKey "scan" it
        // becomes "nav_scan_to_home".
        val isSourceStartFragment = fromKey.isNullOrEmpty()
        val event = if (isSourceStartFragment) {
            "nav_$destinationKey"
        } else {
            "nav_${fromKey}_to_$destinationKey"
        }
        sendEvent(event)
    }
}
