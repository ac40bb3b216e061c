/*
 * Checks that the App's startup under Robolectric has built its dependency scope, planted file
 * logging and registered its broadcast receivers.
 */
package com.quameza.greenbooster

import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.remote.AppRemoteConfig
import com.quameza.greenbooster.model.remote.ReferrerParser
import com.quameza.greenbooster.model.remote.RetentionChecker
import com.quameza.greenbooster.model.remote.server.ServerInterface
import com.quameza.greenbooster.model.system.BillingModule
import com.quameza.greenbooster.model.system.ads.AdAnalytics
import com.quameza.greenbooster.model.system.ads.AdRequestFactory
import com.quameza.greenbooster.model.system.ads.AdValueCollector
import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.model.system.receiver.BatteryStateBroadcastReceiver
import com.quameza.greenbooster.model.system.receiver.PackagesChangedBroadcastReceiver
import com.quameza.greenbooster.model.system.timber.FileLoggingTree
import com.quameza.greenbooster.model.tasks.CleanCacheTask
import com.quameza.greenbooster.model.tasks.ScanSystemTask
import com.quameza.greenbooster.service.TimeTickerReceiver

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

import timber.log.Timber

import toothpick.Toothpick

class AppProcessTest : AppTest() {

    @Test
    fun processStartBuildsTheAppScopeAndRegistersTheReceivers() {
        // Opening by name returns the scope the app opened at startup, under the name BaseFragment
        // also uses as its root parent.
        val scope = Toothpick.openScope("App")
        // Each class must resolve to an instance of itself, and its name is the failure message.
        listOf(
            Preferences::class.java, AppRemoteConfig::class.java, ServerInterface::class.java,
            ReferrerParser::class.java, AdValueCollector::class.java, RetentionChecker::class.java,
            BillingModule::class.java, AdRequestFactory::class.java, AdAnalytics::class.java,
            AdsHolder::class.java, CleanCacheTask::class.java, ScanSystemTask::class.java
        ).forEach { assertTrue(it.name, it.isInstance(scope.getInstance(it))) }
        // assertSame rather than equality: the scope must hand out the very objects the App holds,
        // so the app and injected code share them.
        assertSame(app.preferences, scope.getInstance(Preferences::class.java))
        assertSame(app.serverInterface, scope.getInstance(ServerInterface::class.java))
        assertSame(app.analytics, scope.getInstance(Analytics::class.java))

        assertTrue(Timber.forest().any { it is FileLoggingTree })
        // AppRun's log reads log.txt from the files folder, so this proves the planted tree really
        // wrote the startup message.
        assertTrue(AppRun().log.contains("App.onCreate()"))

        // The shadow lists the receivers registered on the application. Only classes are compared,
        // and containsAll allows extra receivers.
        val receivers = shadowOf(app).registeredReceivers.map { it.broadcastReceiver.javaClass }
        assertTrue(receivers.containsAll(listOf(
            PackagesChangedBroadcastReceiver::class.java,
            BatteryStateBroadcastReceiver::class.java,
            TimeTickerReceiver::class.java
        )))
    }
}
