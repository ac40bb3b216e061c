/*
 * Feeds FcmService intents shaped like those Firebase Messaging hands over, through a service
 * Robolectric builds and creates. It then checks the requests the test server received and the
 * notification that was posted. A token delivered twice yields a single "fcm" request, and a
 * received message becomes a notification whose tap reports the message's uuid.
 */
package com.quameza.greenbooster

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent

import androidx.core.os.bundleOf

import com.quameza.greenbooster.model.service.FcmService
import com.quameza.greenbooster.model.service.PushSenderWorker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {

    /** Hands an intent to FcmService as Firebase Messaging does for a MESSAGING_EVENT. */
    private fun deliver(intent: Intent) =
        Robolectric.buildService(FcmService::class.java).create().get().handleIntent(intent)

    @Test
    fun newTokenIsSentOnce() {
        // The same token twice must still send only one request.
        repeat(2) { deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1")) }
        // After the first request arrives, running until idle gives any second request time to
        // show up.
        AppRun().runUntil { server.requests.isNotEmpty() }.runUntilIdle()

        assertEquals(listOf("fcm"), server.requests.map { it.endpoint })
        assertEquals("token-1", server.requests[0].body.getString("token"))
        // The request's API-CLIENT-ID header carries the analytics uuid.
        assertEquals(app.analytics.uuid, server.requests[0].headers.getFirst("API-CLIENT-ID"))
        assertEquals("token-1", app.preferences.currentFcmToken)
    }

    @Test
    fun pushIsPostedAndItsTapReportsItsUuid() {
        // The extras carry the title, the body and the uuid that the click report must send back.
        deliver(Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(bundleOf(
            "gcm.n.e" to "1", "gcm.n.title" to "Clean now", "gcm.n.body" to "Junk found", "uuid" to "push-7"
        )))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Runs until the notification is posted.
        val run = AppRun().runUntil { notifications.getNotification(PushSenderWorker.NOTIFICATION_ID) != null }
        val notification = notifications.getNotification(PushSenderWorker.NOTIFICATION_ID)
        assertEquals("Clean now", notification.extras.getString(Notification.EXTRA_TITLE))

        // Starts the intent saved inside the notification's content PendingIntent, as a tap would.
        run.start(shadowOf(notification.contentIntent).savedIntent)
        run.runUntil { server.requests.isNotEmpty() }
        assertEquals("push-click", server.requests.single().endpoint)
        assertEquals("push-7", server.requests.single().body.getString("uuid"))
        // Opening from the push also removes the notification.
        assertNull(notifications.getNotification(PushSenderWorker.NOTIFICATION_ID))
        assertTrue(run.log.contains("Analytics: nav_srv_push_to_main_screen"))
    }
}
