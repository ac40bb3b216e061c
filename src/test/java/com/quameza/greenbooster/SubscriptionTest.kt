/*
 * Walks the app under Robolectric from its main screen to the other-apps and plan screens. Plan
 * rows are the first three children of rv_subscription_variants, read by view id, and a row's
 * selection is the drawable its checkbox background was made from. Prices come from the billing
 * stub's catalogue, and completePendingPurchaseForTest reports the purchase for the flow that
 * btn_next opened.
 */
package com.quameza.greenbooster

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A common phone's screen, on which the three plans fit. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SubscriptionTest : AppTest() {

    private fun AppRun.shows(fragment: String) = screenState().contains(fragment)

    /** Launches the app for a returning user and waits on the main screen. */
    private fun openMain(): AppRun {
        launchedBefore()
        return AppRun().launch().runUntil { shows("MainFragment") }.runUntilIdle()
    }

    /**
     * getChildAt counts attached children, so row and plan agree only while the list is unscrolled
     * with all three rows laid out.
     */
    private fun AppRun.variant(position: Int): View = view<RecyclerView>(R.id.rv_subscription_variants).getChildAt(position)

    /**
     * Gives null, not text, for a row whose view is INVISIBLE or GONE, so absent badges compare as
     * null.
     */
    private fun AppRun.variantTexts(id: Int) = (0..2).map { variant(it).findViewById<TextView>(id) }
        .map { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    private fun AppRun.selectedVariants() = (0..2).map {
        shadowOf(variant(it).findViewById<View>(R.id.v_checkbox).background).createdFromResId == R.drawable.bg_radiobutton_selected
    }

    @Test
    fun otherAppsOpensStorePagesShowsTheBannerAndOffersToDisableAds() {
        val run = openMain()
        run.click(R.id.btn_see_other_apps)
        assertTrue(run.shows("OtherAppsFragment"))
        // One child in ad_view means a banner was added for this user, who has no subscription.
        assertEquals(1, run.view<ViewGroup>(R.id.ad_view).childCount)

        mapOf(
            R.id.fl_antivirus_app to "com.altopass.pwm",
            R.id.fl_firewall_app to "com.martianmode.applock",
            R.id.fl_vpn_app to "com.fast.free.unblock.secure.vpn",
        ).forEach { (tile, app) ->
            run.view<View>(tile).performClick()
            // nextStartedActivity takes the oldest started intent off the queue, so each tile's
            // intent is read before the next click.
            val intent = shadowOf(this.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://play.google.com/store/apps/details?id=$app", intent.dataString)
        }

        run.click(R.id.btn_disable_adds)
        assertTrue(run.shows("SubscriptionInfoFragment"))
    }

    @Test
    fun upgradeSellsTheChosenPlanAndASubscriberSeesNoUpgradeNorAds() {
        val run = openMain()
        assertEquals(View.VISIBLE, run.view<View>(R.id.main_banner_view).visibility)
        run.click(R.id.ll_upgrade)
        assertTrue(run.shows("SubscriptionInfoFragment"))

        run.variant(2).performClick()
        run.runUntilIdle()
        assertEquals(listOf(false, false, true), run.selectedVariants())
        // With the billing stub this only marks the flow pending, and
        // completePendingPurchaseForTest needs that or it throws IllegalStateException.
        run.view<View>(R.id.btn_next).performClick()
        // A second tap does nothing
        assertFalse(run.view<View>(R.id.btn_next).isEnabled)
        // The user pays in the store's own screen before coming back
        BillingClient.completePendingPurchaseForTest()
        run.runUntilIdle()

        assertTrue(run.shows("MainFragment"))
        assertEquals(View.GONE, run.view<View>(R.id.ll_upgrade).visibility)
        assertEquals(View.GONE, run.view<View>(R.id.main_banner_view).visibility)
        // For a subscriber the other-apps screen has no banner child and no disable-ads button.
        run.click(R.id.btn_see_other_apps)
        assertEquals(0, run.view<ViewGroup>(R.id.ad_view).childCount)
        assertEquals(View.GONE, run.view<View>(R.id.btn_disable_adds).visibility)
    }

    @Test
    fun plansAreBuiltFromTheWeekMonthAndYearSkus() {
        val run = openMain()
        run.click(R.id.ll_upgrade)

        // The trial title matches the week SKU's P3D trial; the descriptions use the week, month
        // and year prices, not the discount SKU's.
        assertEquals(listOf("3-day free trial", "Monthly", "83% off"), run.variantTexts(R.id.tv_title))
        assertEquals(listOf("then \$6.99/week", "\$15.99/month", "\$59.99/year"), run.variantTexts(R.id.tv_description))
        assertEquals(listOf("Starter", "Recommended", "Best value"), run.variantTexts(R.id.tv_tag))
        // 37% agrees with 15.99 against 25.5: 1 − 15.99/25.5 ≈ 0.373.
        assertEquals(listOf(null, "37%", null), run.variantTexts(R.id.tv_discount_percent))
        assertEquals(listOf(null, "instead of \$25.5", null), run.variantTexts(R.id.tv_discount_description))
        // The monthly row starts selected; tapping row 0 below leaves only that row selected.
        assertEquals(listOf(false, true, false), run.selectedVariants())

        run.variant(0).performClick()
        run.runUntilIdle()
        assertEquals(listOf(true, false, false), run.selectedVariants())
    }
}
