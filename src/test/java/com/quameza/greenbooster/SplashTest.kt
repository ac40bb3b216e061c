/*
 * Checks the splash path for first and later launches: the consent form, caching of app names and
 * the move to scanning. It also checks how the stored sm value picks the splash mode.
 * storeSplashMode writes sm_int to source_prefs, and the App-scoped ReferrerParser reads it when
 * asked for the mode.
 */
package com.quameza.greenbooster

import com.quameza.greenbooster.model.remote.ReferrerParser
import com.quameza.greenbooster.model.remote.ReferrerParser.Companion.ShowSplashMode

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

import toothpick.Toothpick

class SplashTest : AppTest() {

    private fun AppRun.shows(fragment: String) = screenState().contains(fragment)

    private fun storeSplashMode(sm: Int) =
        prefs("source_prefs").edit().putInt("sm_int", sm).commit()

    @Test
    fun firstLaunchAsksConsentCachesAppNamesAndScans() {
        // A fresh install with nothing stored shows the consent form, records it as checked and
        // given, and caches this app's own name.
        val run = AppRun().launch().runUntil { shows("SplashScanningFragment") }

        assertTrue(run.log.contains("consent_form_shown"))
        assertTrue(app.preferences.consentWasChecked)
        assertTrue(app.preferences.consentWasGiven)
        assertTrue(app.preferences.cachedAppNames.any { it.first == app.packageName })
    }

    @Test
    fun splashModeSosiOpensOnboarding() {
        storeSplashMode(0)
        AppRun().launch().runUntil { shows("OnboardingFragment") }
    }

    @Test
    fun splashModeSiosiShowsTheInterstitialThenOnboarding() {
        storeSplashMode(1)
        val run = AppRun().launch().runUntil { shows("OnboardingFragment") }
        assertTrue(run.log.contains("event_show_inter_splash_prgrs"))
    }

    @Test
    fun laterLaunchWithConsentCheckedGoesStraightToScanning() {
        launchedBefore()
        val run = AppRun().launch().runUntil { shows("SplashScanningFragment") }
        // No consent event at all on a returning launch.
        assertFalse(run.log.contains("consent_form"))

        // Left during the progress: its run stops with the screen.
        val errors = mutableListOf<Throwable>()
        // Uncaught errors on this thread are collected instead of thrown. Finishing during the
        // progress must raise none, and the handler is cleared afterwards.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> errors += e }
        AppRun().launch().finish().runUntilIdle()
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun firstLaunchWithConsentCheckedSkipsTheFormButWaitsForTheReferrer() {
        // Consent is already checked, so the form is skipped. With no referrer service bound, the
        // splash logs referrer_connect_failed before reaching scanning.
        prefs("app_data").edit().putBoolean("consentWasChecked", true).commit()
        val run = AppRun().launch().runUntil { shows("SplashScanningFragment") }
        assertFalse(run.log.contains("consent_form"))
        assertTrue(run.log.contains("referrer_connect_failed"))
    }

    @Test
    fun splashModeFollowsTheStoredSmAndFallsBackToSsi() {
        val parser = Toothpick.openScope("App").getInstance(ReferrerParser::class.java)
        // Nothing stored yet gives SSI.
        assertEquals(ShowSplashMode.SSI, parser.getShowSplashMode())
        // 0 gives SOSI and 1 gives SIOSI. 2 and 3 fall back to SSI, as an unset value does.
        mapOf(0 to ShowSplashMode.SOSI, 1 to ShowSplashMode.SIOSI, 2 to ShowSplashMode.SSI, 3 to ShowSplashMode.SSI)
            .forEach { (sm, mode) ->
                storeSplashMode(sm)
                assertEquals(mode, parser.getShowSplashMode())
            }
    }
}
