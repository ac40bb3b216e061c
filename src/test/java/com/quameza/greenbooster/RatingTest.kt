package com.quameza.greenbooster

import android.view.View
import android.view.ViewGroup

import com.quameza.greenbooster.ui.Screens

import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

import ru.terrakok.cicerone.Router
import toothpick.Toothpick

class RatingTest : AppTest() {

    private fun AppRun.shows(fragment: String) = screenState().contains(fragment)

    /**
     * Launches the app for a user who installed it yesterday, then returns to the main screen as a
     * results screen's back does when the rating is due.
     */
    private fun openMainWithRating(): AppRun {
        launchedBefore()
        app.preferences.installDate = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
        return AppRun().launch().runUntil { shows("MainFragment") }.runUntilIdle().returnToMainWithRating()
    }

    private fun AppRun.returnToMainWithRating(): AppRun {
        Toothpick.openScope("App").getInstance(Router::class.java).newRootScreen(Screens.AppFlow.SuccessFlow(true))
        return runUntilIdle()
    }

    /** Taps the given star of the rating dialog, then OK. */
    private fun AppRun.rate(stars: Int): AppRun {
        val dialog = ShadowDialog.getLatestDialog()
        val ok = dialog.findViewById<View>(R.id.button_ok)
        assertFalse(ok.isEnabled)
        dialog.findViewById<ViewGroup>(R.id.rating_view).getChildAt(stars - 1).performClick()
        ok.performClick()
        return runUntilIdle()
    }

    @Test
    fun ratingUnderFiveStarsThanksTheUserAndStopsAsking() {
        val run = openMainWithRating()
        assertTrue(run.shows("RatingDialog"))
        // Turned while asking: one dialog, and it still takes the rating.
        run.rotate()
        assertEquals(1, Regex("RatingDialog").findAll(run.screenState()).count())

        run.rate(4)
        assertTrue(run.log.contains("rating_specified Params: Bundle[{value=4.0}]"))
        assertTrue(run.shows("RatingAfterDialog"))
        assertFalse(app.preferences.needShowRatingDialog)
    }

    @Test
    fun closingAsksAgainLaterAndFiveStarsOpensTheInAppReview() {
        val run = openMainWithRating()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_close).performClick()
        run.runUntilIdle()
        assertFalse(run.shows("RatingDialog"))
        assertTrue(app.preferences.needShowRatingDialog)
        assertFalse(run.log.contains("rating_specified"))

        run.returnToMainWithRating().rate(5)
        assertFalse(run.shows("RatingAfterDialog"))
        assertFalse(app.preferences.needShowRatingDialog)
        // The review library asks the Play Store, which this device lacks
        assertTrue(run.log.contains("moveToPlayMarket error"))
    }
}
