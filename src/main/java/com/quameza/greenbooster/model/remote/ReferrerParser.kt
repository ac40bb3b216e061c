/*
 * Reads the Play install referrer until a stored flag marks it parsed, splits it into key-value
 * pairs, saves selected values to the source_prefs SharedPreferences, reports them to Analytics
 * and may send one postback through ServerInterface. start opens the referrer connection; on a
 * successful setup the referrer is read, decoded and parsed before the connection closes and the
 * stored SenderCallback is notified. ensureFetched registers that callback and fires it at once if
 * start already finished, so callers may register before or after completion. The getters read the
 * saved values back, mapping stored integers onto the two mode enums by position with fixed
 * fallbacks.
 */
package com.quameza.greenbooster.model.remote

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.server.ServerInterface
import java.net.URLDecoder
import javax.inject.Inject
import timber.log.Timber

class ReferrerParser @Inject constructor(
    private val context: Context,
    private val analytics: Analytics,
    private val serverInterface: ServerInterface,
    private val preferences: Preferences
) {

    /**
     * Holds only the parsed and postback-sent flags, kept apart from the source_prefs file that
     * stores the referrer values.
     */
    private val refPrefs: SharedPreferences = context.getSharedPreferences(REFERRER_PREFS, Context.MODE_PRIVATE)
    /**
     * Set only after start has notified the callback, so ensureFetched can answer immediately for
     * late callers.
     */
    private var hasInitialized = false
    /**
     * Only one callback is held; a later ensureFetched call replaces the earlier one.
     */
    private var callback: SenderCallback? = null

    /**
     * If start has not finished yet, the callback is stored and invoked later from start;
     * otherwise it is invoked right here.
     */
    fun ensureFetched(callback: SenderCallback) {
        this.callback = callback
        if (hasInitialized) {
            callback.onSuccess()
        }
    }

    /**
     * True only when a non-empty value was saved for the sen key; with nothing saved, the empty
     * default gives false.
     */
    fun getSen(): Boolean {
        val senPrefs = context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
        val sen = senPrefs.getString(SEN_STRING, "")!!
        return !sen.isEmpty()
    }

    private fun onReferrerClientSetUp(client: InstallReferrerClient) {
        var referrerUrl: String? = null
        try {
            // On RemoteException referrerUrl stays null, so nothing is parsed, but the connection
            // is still closed below.
            referrerUrl = client.installReferrer.installReferrer
        } catch (exc: RemoteException) {
            analytics.sendEvent("referrer_remote_exception",
                Bundle().apply {
                    putString("error", exc.message)
                })
        }

        client.endConnection()

        if (!TextUtils.isEmpty(referrerUrl)) {
            // The whole referrer is decoded before splitting, so an encoded separator such as
            // "%26" inside a value becomes "&" and splits it, e.g. "src%3Dfb%26country%3DUS"
            // parses as src=fb and country=US. A referrer that cannot be decoded, such as one
            // with a "%" not followed by two hex digits, is parsed as it came.
            val decodedReferrerUrl = try {
                URLDecoder.decode(referrerUrl)
            } catch (e: IllegalArgumentException) {
                // Cannot be null here because the isEmpty check above has passed.
                referrerUrl!!
            }
            parseReferrerParams(decodedReferrerUrl)
        }
    }

    private fun parseReferrerParams(referrerUrl: String) {

        val bundleEvent = Bundle()

        val params = HashMap<String, String>()
        // Pairs without "=" are dropped, e.g. "flag&src=fb" keeps only src. A repeated key keeps
        // its last value in both the map and the bundle.
        referrerUrl.split("&").forEach {
            // The limit of 2 keeps later "=" in the value, so "a=b=c" gives key a with value
            // "b=c".
            val keyValue = it.split("=", limit = 2)
            if (keyValue.size == 2) {
                params[keyValue[0]] = keyValue[1]
                bundleEvent.putString(keyValue[0], keyValue[1])
            }
        }
        // Sent even when no pair parsed, with an empty bundle.
        analytics.sendEvent("install_event_mine", bundleEvent)
        // Sending source as a user property
        if (params.containsKey("src")) {
            context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(SOURCE_STRING, params["src"])
                .apply()
            analytics.sendUserProperty("source_user", params["src"])
        }

        if (params.containsKey("country")) {
            context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(COUNTRY_STRING, params["country"])
                .apply()
            analytics.sendUserProperty("country", params["country"])
        }

        if (params.containsKey("zone_id")) {
            context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(ZONE_STRING, params["zone_id"])
                .apply()
            analytics.sendUserProperty("zone_id", params["zone_id"])
        }

        if (params.containsKey("cnv_id")) {
            context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(CNVID_STRING, params["cnv_id"])
                .apply()
            analytics.sendUserProperty("cnv_id", params["cnv_id"])
        }

        if (params.containsKey("srv_id")) {
            context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(SRVID_STRING, params["srv_id"])
                .apply()
            analytics.sendUserProperty("srv_id", params["srv_id"])
        }

        if (params.containsKey("usx")) {
            context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(USX_STRING, params["usx"])
                .apply()
            analytics.sendUserProperty("usx", params["usx"])
        }

        if (params.containsKey("fw")) {
            // Only the exact integer 1 enables the flag; "0", "yes" or an empty value all give
            // false.
            val fw = params["fw"]?.toIntOrNull()
            val enabled = fw == 1
            preferences.cleanMessengersEnabled = enabled
            analytics.sendUserProperty("fw", enabled.toString())
        }

        if (params.containsKey("nam")) {
            // A non-numeric value such as "abc" logs nam_parse_error and stores 0, while the user
            // property below still reports the raw "abc".
            val nam = try {
                params["nam"]?.toInt() ?: 0
            } catch (e: NumberFormatException) {
                analytics.sendEvent("nam_parse_error")
                0
            }
            context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putInt(NAM_INT, nam)
                .apply()
            analytics.sendUserProperty("nam", params["nam"])
        }

        if (params.containsKey("sm")) {
            val sm = try {
                // Falls back to 2 on a parse error, matching the default index used by
                // getShowSplashMode.
                params["sm"]?.toInt() ?: 2
            } catch (e: NumberFormatException) {
                analytics.sendEvent("sm_parse_error")
                2
            }
            context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putInt(SM_INT, sm)
                .apply()
            analytics.sendUserProperty("sm", params["sm"])
        }

        if (params.containsKey("sen")) {
            Timber.d(requireNotNull(params["sen"]))
            context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(SEN_STRING, params["sen"])
                .apply()
            analytics.sendUserProperty("sen", params["sen"])
        }

        // A postback needs cnv_id; srv_id may be absent and is then passed as null. If a postback
        // already succeeded, the method returns here, before the parsed flag at the end is
        // written.
        if (params.containsKey("cnv_id")) {
            if (refPrefs.getBoolean(REFERRER_HAS_BEEN_SENT, false))
                return
            analytics.sendEvent("postback_should_be_sent")

            // The bundle carries every parsed pair. Only the success callback sets the sent flag,
            // so a failure leaves it false.
            serverInterface.sendDeviceUsingStatistics(params["cnv_id"], params["srv_id"], "event1", bundleEvent,
                {
                    analytics.sendEvent("postback_succeeded")
                    refPrefs.edit().putBoolean(REFERRER_HAS_BEEN_SENT, true).apply()
                },
                {
                    analytics.sendEvent("postback_failed")
                })
        }

        refPrefs.edit().putBoolean(REFERRER_HAS_BEEN_PARSED, true).apply()
    }

    companion object {
        private const val REFERRER_PREFS = "ReferrerPrefs"
        private const val REFERRER_HAS_BEEN_PARSED = "referrer_has_been_parsed"
        private const val REFERRER_HAS_BEEN_SENT = "referrer_has_been_sent"
        private const val SOURCE_PREFS = "source_prefs"
        private const val SOURCE_STRING = "source_string"
        private const val COUNTRY_STRING = "country_string"
        private const val ZONE_STRING = "zone_id_string"
        private const val CNVID_STRING = "cnv_id_string"
        private const val SRVID_STRING = "srv_id_string"
        const val SEN_STRING = "sen_id_string"
        private const val USX_STRING = "usx_string"
        private const val CLEAN_MESSENGERS_ENABLED = "clean_messengers_enabled"
        private const val NAM_INT = "nam_int"
        private const val SM_INT = "sm_int"

        /**
         * Stored sm values index this enum by declaration order, so reordering the constants
         * changes how saved values are read.
         */
        enum class ShowSplashMode {
            SOSI,
            SIOSI,
            SSI
        }

        /**
         * Stored nam values index this enum by declaration order, so reordering the constants
         * changes how saved values are read.
         */
        enum class ShowNativeAdMode {
            NATIVE_WITH_BUTTON,
            BUTTON_AND_NATIVE_WITHOUT_BUTTON,
            BUTTON_AND_NATIVE_WITH_BUTTON
        }
    }

    fun getUsx() : String? {
        return context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
            .getString(USX_STRING, null)
    }

    fun getCnvId() : String? {
        return context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
            .getString(CNVID_STRING, null)
    }

    fun getSrvId() : String? {
        return context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
            .getString(SRVID_STRING, null)
    }

    /**
     * An out-of-range index falls back to the first mode, e.g. a stored 5 or -1 gives
     * NATIVE_WITH_BUTTON.
     */
    fun getShowNativeAdMode() : ShowNativeAdMode {
        val modes = ShowNativeAdMode.values()
        val index = context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
            .getInt(NAM_INT, 0)
        return modes.getOrElse(index) { modes[0] }
    }

    /**
     * The default index 2 gives SSI; any out-of-range stored value also falls back to SSI.
     */
    fun getShowSplashMode() : ShowSplashMode {
        val modes = ShowSplashMode.values()
        val index = context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
            .getInt(SM_INT, 2)
        return modes.getOrElse(index) { modes[2] }
    }

    fun start() {
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        // Once parsing has completed, later starts skip the referrer service, call a waiting
        // callback and mark initialization done.
        if (!refPrefs.getBoolean(REFERRER_HAS_BEEN_PARSED, false)) {
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // Any other response code sends no event but still closes the connection and
                    // notifies the callback.
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            analytics.sendEvent("referrer_connected")
                            onReferrerClientSetUp(referrerClient)
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
                            analytics.sendEvent("referrer_connect_failed", Bundle().apply { putString("error", "feature_not_supported") })
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
                            analytics.sendEvent("referrer_connect_failed", Bundle().apply { putString("error", "service_unavailable") })
                    }
                    // The OK path closes the connection after reading the referrer.
                    if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) referrerClient.endConnection()
                    // The callback fires whatever the response code, so callers continue even when
                    // no referrer was read.
                    callback?.onSuccess()
                    hasInitialized = true
                }

                override fun onInstallReferrerServiceDisconnected() {}
            })
        } else {
            callback?.onSuccess()
            hasInitialized = true
        }
    }

    interface SenderCallback {
        fun onSuccess()
    }
}
