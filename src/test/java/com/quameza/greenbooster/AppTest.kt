package com.quameza.greenbooster

import android.content.Context

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

import server.ApiServer

import toothpick.Toothpick

/**
 * Each test gets a fresh App from the manifest and its own server stand-in, which the app's
 * requests go to; Toothpick's scopes are static, so they are reset after it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: App get() = RuntimeEnvironment.getApplication() as App

    val server = ApiServer()

    fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** A later launch, consent asked before: the splash goes straight on to scanning. */
    fun launchedBefore() =
        prefs("app_data").edit().putBoolean("is_first_launch", false).putBoolean("consentWasChecked", true).commit()

    /**
     * The app's requests go to the server stand-in, and the device has its primary external
     * storage volume, which Robolectric starts without.
     */
    @Before
    fun setUpHost() {
        System.setProperty("server.baseUrl", server.url())
        ShadowEnvironment.addExternalDir("emulated/0")
    }

    @After
    fun resetScopes() {
        Toothpick.reset()
        server.stop()
    }
}
