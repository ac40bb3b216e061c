/*
 * Handles Firebase Cloud Messaging callbacks. Incoming notifications become a one-time
 * PushSenderWorker job in WorkManager, and refreshed tokens are stored in Preferences and sent to
 * the server. Dependencies are injected from the App scope during construction, so both fields are
 * set before any callback runs.
 */
package com.quameza.greenbooster.model.service

import android.net.Uri
import android.text.TextUtils
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.quameza.greenbooster.App
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.server.ServerInterface
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import toothpick.Toothpick

class FcmService : FirebaseMessagingService() {
    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var serverInterface: ServerInterface

    init {
        //инжектим зависимости
        val scope = Toothpick.openScope(App::class.java.simpleName)
        Toothpick.inject(this, scope)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val uuid = remoteMessage.data["uuid"]
        // Messages without a notification part schedule nothing; the uuid comes from the data
        // payload and may be null.
        remoteMessage.notification?.let { scheduleJob(it.title, it.body, it.imageUrl, uuid) }
    }

    private fun scheduleJob(title: String?, message: String?, image: Uri?, uuid: String?) {
        val data = Data.Builder()
                .putString("title", title)
                .putString("body", message)
                .putString("icon", image.toString())
                .putString("uuid", uuid)
                .build()
        val oneTimeWorkRequest =
                OneTimeWorkRequest.Builder(PushSenderWorker::class.java)
                        .setInputData(data)
                        .build()
        WorkManager.getInstance(this).beginWith(oneTimeWorkRequest).enqueue()
    }

    override fun onNewToken(token: String) {
        val lastToken = preferences.currentFcmToken
        // Sends only a token that differs from the stored one, so a repeated onNewToken with the
        // same value does nothing.
        if (token.isNotEmpty() && (lastToken == null || !TextUtils.equals(token, lastToken))) {
            preferences.currentFcmToken = token
            serverInterface.sendTokenDevice(token)
        }
    }
}
