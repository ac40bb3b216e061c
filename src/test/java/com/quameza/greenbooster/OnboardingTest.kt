/*
 * Walks the onboarding pager from a launch that, with sm_int stored as 0 in source_prefs, reaches
 * OnboardingFragment. For each of the three pages, the test waits until that page's step fragment
 * is the only resumed child, checks the pager index, and presses its Next button. After the third
 * page the splash activity goes on to the scanning screen.
 */
package com.quameza.greenbooster

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.quameza.greenbooster.ui.splash.SplashActivity
import com.quameza.greenbooster.ui.splash.onboarding.OnboardingFragment
import com.quameza.greenbooster.ui.splash.scanning.SplashScanningFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OnboardingTest : AppTest() {

    /**
     * The one resumed child fragment; null when none is resumed or more than one is.
     */
    private val AppRun.step
        get() = (screen as? OnboardingFragment)?.childFragmentManager?.fragments?.singleOrNull { it.isResumed }

    @Test
    fun nextLeadsThroughTheThreePagesThenToScanning() {
        // Splash mode SOSI: the splash goes on to onboarding
        prefs("source_prefs").edit().putInt("sm_int", 0).commit()
        val run = AppRun().launch().runUntil { screen is OnboardingFragment }
        val pager = run.view<ViewPager2>(R.id.vp_onboarding)
        assertEquals(3, pager.adapter?.itemCount)

        for (page in 0..2) {
            // The page shown is the one the pager resumed once its scroll settled
            run.runUntil { step?.javaClass?.simpleName == "OnboardingStep${page + 1}Fragment" }
            // The resumed step and the pager's current item must agree.
            assertEquals(page, pager.currentItem)
            run.step!!.requireView().findViewById<View>(R.id.btn_next).performClick()
        }
        run.runUntil { screen is SplashScanningFragment }
        assertTrue(run.activity is SplashActivity)
    }
}
