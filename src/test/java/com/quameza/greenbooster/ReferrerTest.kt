/*
 * Checks how the install referrer is fetched, parsed, stored and reported. playStoreReferrer fakes
 * the store's referrer service through Robolectric's package-manager and bindService shadows.
 * parse clears the saved referrer flags and runs the parser's start() on the main looper. The
 * tests then read source_prefs, the parser's modes and the fake server's requests. The parser is
 * looked up in the App scope on each use, and its persisted flags in ReferrerPrefs decide whether
 * start() fetches again.
 */
package com.quameza.greenbooster

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper

import androidx.core.os.bundleOf

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.quameza.greenbooster.model.remote.ReferrerParser
import com.quameza.greenbooster.model.remote.ReferrerParser.Companion.ShowNativeAdMode
import com.quameza.greenbooster.model.remote.ReferrerParser.Companion.ShowSplashMode

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

import toothpick.Toothpick

class ReferrerTest : AppTest() {

    /**
     * A getter, so every read asks the App scope for the instance it holds at that moment.
     */
    private val parser get() = Toothpick.openScope("App").getInstance(ReferrerParser::class.java)

    /** The Play Store's part: its install-referrer service, answering with the given referrer. */
    private fun playStoreReferrer(referrer: String) {
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        // The installed package, the service and its intent filter for the bind action let the
        // referrer client's bind intent resolve to this component.
        shadowOf(app.packageManager).run {
            installPackage(PackageInfo().apply {
                packageName = store.packageName
                versionCode = 80837300
                applicationInfo = ApplicationInfo().apply { packageName = store.packageName }
            })
            addServiceIfNotPresent(store)
            addIntentFilterForService(store, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        }
        // Binding to the store component hands back this stub, so the request is answered
        // in-process with a bundle holding the given string under install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindService(store, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = bundleOf("install_referrer" to referrer)
        })
    }

    /** Parses the referrer as on a first start: through the parser's own start(). */
    private fun parse(referrer: String) {
        playStoreReferrer(referrer)
        // Clearing ReferrerPrefs drops referrer_has_been_parsed and referrer_has_been_sent, so a
        // later parse in the same test starts over instead of reusing the earlier result.
        prefs("ReferrerPrefs").edit().clear().commit()
        parser.start()
        // Runs the queued bind and parse callbacks before the assertions read what they stored.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun referrerIsStoredReportedAndItsPostbackSentOnce() {
        playStoreReferrer("src%3Dfb%26country%3DUS%26zone_id%3D7%26cnv_id%3Dc1%26srv_id%3Ds1%26usx%3Du1%26fw%3D1%26nam%3D1%26sm%3D2%26sen%3Dyes")
        // The first launch runs until the postback is marked sent, and the second launch runs to
        // idle. single() below then proves that a referrer already sent posts nothing more.
        val run = AppRun().launch().runUntil { prefs("ReferrerPrefs").getBoolean("referrer_has_been_sent", false) }
        AppRun().launch().runUntilIdle()

        val postback = server.requests.single()
        assertEquals("device-usage-statistic", postback.endpoint)
        assertEquals("event1", postback.body.getString("eventType"))
        assertEquals("s1", postback.body.getString("serverKey"))
        assertEquals("US", postback.body.getJSONObject("eventParams").getString("country"))
        val source = prefs("source_prefs")
        assertEquals(
            listOf("fb", "US", "7", "c1", "s1", "u1", "yes"),
            listOf("source", "country", "zone_id", "cnv_id", "srv_id", "usx", "sen_id").map { source.getString("${it}_string", null) }
        )
        // With this referrer, fw=1 turns messenger cleaning on, nam=1 gives
        // BUTTON_AND_NATIVE_WITHOUT_BUTTON and sen=yes makes getSen() true.
        assertTrue(app.preferences.cleanMessengersEnabled)
        assertEquals(ShowNativeAdMode.BUTTON_AND_NATIVE_WITHOUT_BUTTON, parser.getShowNativeAdMode())
        assertTrue(parser.getSen())
        assertTrue(run.log.contains("Analytics Property: cnv_id Param: c1"))
        assertTrue(run.log.contains("Analytics: postback_succeeded"))
    }

    @Test
    fun referrerValuesKeepTheirEqualsSignsAndOddNumbersFallBack() {
        // Only the first '=' splits a pair, so a=b=c keeps b=c as the value of a. fw=2, nam=5 and
        // sm=-1 each fall back: cleaning off, NATIVE_WITH_BUTTON and SSI.
        parse("a=b=c&cnv_id=c2&fw=2&nam=5&sm=-1")
        AppRun().runUntil { server.requests.isNotEmpty() }
        assertEquals("b=c", server.requests.single().body.getJSONObject("eventParams").getString("a"))
        assertFalse(app.preferences.cleanMessengersEnabled)
        assertEquals(ShowNativeAdMode.NATIVE_WITH_BUTTON, parser.getShowNativeAdMode())
        assertEquals(ShowSplashMode.SSI, parser.getShowSplashMode())

        // fw=01 still enables cleaning. nam=x and sm=0x fail to parse, keep the same fallbacks and
        // each log their own *_parse_error event.
        parse("fw=01&nam=x&sm=0x")
        assertTrue(app.preferences.cleanMessengersEnabled)
        assertEquals(ShowNativeAdMode.NATIVE_WITH_BUTTON, parser.getShowNativeAdMode())
        assertEquals(ShowSplashMode.SSI, parser.getShowSplashMode())
        val log = AppRun().log
        assertTrue(log.contains("Analytics: nam_parse_error") && log.contains("Analytics: sm_parse_error"))

        // A "%" that starts no escape leaves the referrer as it came.
        parse("src=50%&country=DE")
        // The raw "50%" is stored as-is, and the parsed flag is still set, so a stray % does not
        // stop the parse.
        assertEquals("50%", prefs("source_prefs").getString("source_string", null))
        assertTrue(prefs("ReferrerPrefs").getBoolean("referrer_has_been_parsed", false))
    }

    @Test
    fun startAfterTheReferrerWasParsedCallsTheWaitingCallback() {
        // With the parsed flag already set, start() hands success straight to the callback given
        // to ensureFetched. It does so synchronously, since fetched is true without idling any
        // looper.
        prefs("ReferrerPrefs").edit().putBoolean("referrer_has_been_parsed", true).commit()
        var fetched = false
        parser.ensureFetched(object : ReferrerParser.SenderCallback {
            override fun onSuccess() {
                fetched = true
            }
        })
        parser.start()
        assertTrue(fetched)
    }
}
