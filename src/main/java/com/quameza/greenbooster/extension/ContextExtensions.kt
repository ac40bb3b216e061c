package com.quameza.greenbooster.extension

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.android.support.SupportAppScreen
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Replace

fun Context.getCompatColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * Opens the system screen where the user lets this app modify system settings.
 */
fun Context.goToManageSettingsActivity() {
    startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:$packageName")))
}

fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    @Suppress("DEPRECATION")
    return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
}

/**
 * Clears the navigator's stack and opens screen as its only one.
 */
fun Navigator.setLaunchScreen(screen: SupportAppScreen) {
    applyCommands(arrayOf(BackTo(null), Replace(screen)))
}
