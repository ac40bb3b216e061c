/*
 * Timber tree that sends every log line to a Firestore document keyed by the analytics uuid
 * instead of printing it.
 */
package com.quameza.greenbooster.model.system.timber

import android.util.Log

import com.quameza.greenbooster.model.remote.Analytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

class RemoteFirestoreLoggingTree(val analytics: Analytics) :
    Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Each call merges one entry into the logs map of user_log/<uuid>: the key is the local
        // time in the pattern below and the value looks like D/Tag: message. SetOptions.merge
        // keeps earlier keys, so entries build up over time. Two lines that format to the same
        // millisecond share a key, and the later one replaces the earlier. An unknown priority
        // gives an empty letter, as in /Tag: message.
        FirebaseFirestore.getInstance()
            .collection("user_log")
            .document(analytics.uuid)
            .set(
                mapOf(
                    "logs" to mapOf(
                        SimpleDateFormat(
                            "E MMM dd yyyy 'at' hh:mm:ss:SSS aaa",
                            Locale.getDefault()
                        ).format(
                            Date()
                        )
                                to
                                "${
                                    when (priority) {
                                        Log.VERBOSE -> "V"
                                        Log.DEBUG -> "D"
                                        Log.INFO -> "I"
                                        Log.WARN -> "W"
                                        Log.ERROR -> "E"
                                        Log.ASSERT -> "A"
                                        else -> ""
                                    }
                                }/$tag: $message"
                    )
                ),
                SetOptions.merge()
            )
    }
}
