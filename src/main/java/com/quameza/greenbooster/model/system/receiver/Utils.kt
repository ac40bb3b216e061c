/*
 * Helpers for the trigger notification: one detects an MIUI system from its installed packages,
 * the other builds RemoteViews whose layout depends on that check.
 */
package com.quameza.greenbooster.model.system.receiver

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews

import com.quameza.greenbooster.R

import java.util.Locale

/**
 * True if any installed package name starts with com.miui.; the full package list is fetched and
 * mapped on every call.
 */
fun Context.isMIUI(): Boolean {
    return packageManager.getInstalledPackages(0)
        .map { it.packageName }.find { it.startsWith("com.miui.") } != null
}

fun getTriggerNotificationRemoteView(
    context: Context,
    title: String,
    message: String,
    buttonTitle: String,
    pendingIntent: PendingIntent
): RemoteViews {
    val isMIUI = context.isMIUI()
    val remoteViews = RemoteViews(
        context.packageName,
        if (!isMIUI)
            R.layout.view_trigger_notification_one
        else
            R.layout.view_trigger_notification_two
    )
    // The MIUI layout shows title and message joined on one line, such as Title. Message, with no
    // app name or icon.
    if (isMIUI) {
        remoteViews.setTextViewText(R.id.notifyText, "$title. $message")
    } else {
        remoteViews.setTextViewText(R.id.notifyAppName, context.getString(R.string.app_name))
        remoteViews.setTextViewText(R.id.notifyTitle, title)
        remoteViews.setTextViewText(R.id.notifyText, message)
        remoteViews.setImageViewResource(R.id.notifyIcon, R.mipmap.ic_launcher_round)
    }
    remoteViews.setTextViewText(R.id.notifyButton, buttonTitle.uppercase(Locale.getDefault()))
    remoteViews.setOnClickPendingIntent(R.id.content, pendingIntent)
    return remoteViews
}
