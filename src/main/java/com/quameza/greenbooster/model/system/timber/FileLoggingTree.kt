/*
 * Each Timber log call becomes one timestamped line with a level letter and tag, followed by the
 * throwable's stack trace if there is one.
 */
package com.quameza.greenbooster.model.system.timber

import android.content.Context
import android.util.Log

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

/**
 * Appends every log line to log.txt in the app's files folder.
 */
class FileLoggingTree(context: Context) : Timber.DebugTree() {

    private val file = File(context.filesDir, "log.txt")

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Log.VERBOSE is 2, so priority 2 gives V and 7 (ASSERT) gives A; any other value gives
        // '?'.
        val level = "VDIWEA".getOrElse(priority - Log.VERBOSE) { '?' }
        // A failed write is dropped, so logging never throws into the caller.
        runCatching {
            file.appendText("${dateFormat.format(Date())} $level/$tag: $message\n")
            t?.let { file.appendText(Log.getStackTraceString(it) + "\n") }
        }
    }
}
