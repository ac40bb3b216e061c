/*
 * Checks what the app posts to its server. Retention statistics are driven by a back-dated install
 * time and activity resumes. Purchase registration, subscription checks and a test push are called
 * through the App-scoped ServerInterface. The assertions index the fake server's request list, so
 * they rely on the order in which requests arrive.
 */
package com.quameza.greenbooster

import com.quameza.greenbooster.model.remote.server.ServerInterface
import com.quameza.greenbooster.ui.AppActivity

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

import toothpick.Toothpick

class ServerStatisticsTest : AppTest() {

    @Test
    fun retentionEventsAreSentOnceEach() {
        // Event names stay as written on a device whose language lowercases "I" to a dotless one.
        Locale.setDefault(Locale("tr", "TR"))
        // Stored conversion and server ids that the statistics carry; s1 must come back as
        // serverKey.
        prefs("source_prefs").edit().putString("cnv_id_string", "c1").putString("srv_id_string", "s1").commit()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup()
        val run = AppRun()
        for (days in listOf(1, 3, 7)) {
            // One extra minute puts the install just past the day boundary; for days = 3 that is
            // three days and 60 seconds ago.
            val installTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong()) - 60_000
            prefs("retention_prefs").edit().putLong("install_time", installTime).commit()
            // The resume triggers the retention check, and the run waits until last_retained_day
            // equals days. The second resume then checks that the same day is not reported twice.
            activity.pause().resume()
            run.runUntil { prefs("retention_prefs").getInt("last_retained_day", 0) == days }
            activity.pause().resume()
        }
        run.runUntilIdle()

        val statistics = server.requests.filter { it.endpoint == "device-usage-statistic" }
        // Days 1, 3 and 7 give event3, event4 and event5, once each and in that order.
        assertEquals(listOf("event3", "event4", "event5"), statistics.map { it.body.getString("eventType") })
        assertEquals("s1", statistics[0].body.getString("serverKey"))
        assertEquals(listOf("retention1", "retention3", "retention7"),
            Regex("Analytics: (retention\\d)").findAll(run.log).map { it.groupValues[1] }.toList())
    }

    @Test
    fun purchasesAreRegisteredAndCheckedAndATestPushAsked() {
        val serverInterface = Toothpick.openScope("App").getInstance(ServerInterface::class.java)
        val run = AppRun()
        // Sent first and awaited alone, so the register request is index 0. The empty and null
        // arguments leave no serverKey in its body.
        serverInterface.sendSubscriptionStatistic("order-1", "sku_week", 1_700_000_000, "purchase-1", "c1", "", null)
        run.runUntil { server.requests.size == 1 }
        val verified = mutableMapOf<String, Boolean>()
        listOf("purchase-1", "purchase-2").forEach { token ->
            serverInterface.verifySubscription("sku_week", token, "c1", "s1", object : ServerInterface.SubscriptionVerificationListener {
                override fun onSuccess(isVerified: Boolean) {
                    verified[token] = isVerified
                }
            })
        }
        serverInterface.sendTokenTest("token-1")
        // Two verifications plus the test push, with the register request, make four requests in
        // all.
        run.runUntil { verified.size == 2 && server.requests.size == 4 }

        val register = server.requests[0]
        assertEquals("purchases/register", register.endpoint)
        assertEquals(listOf("order-1", "sku_week", "purchase-1", "c1"),
            listOf("orderId", "productId", "purchaseToken", "conversionId").map { register.body.getString(it) })
        assertEquals(1_700_000_000, register.body.getInt("purchaseTime"))
        assertFalse(register.body.has("serverKey"))
        // Only the registered token, purchase-1, comes back verified.
        assertEquals(mapOf("purchase-1" to true, "purchase-2" to false), verified)
        assertEquals("token-1", server.requests.single { it.endpoint == "test-push" }.body.getString("token"))
    }
}
