package com.quameza.greenbooster

import android.content.Context

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

import toothpick.Toothpick

/**
 * Each test gets a fresh App from the manifest; Toothpick's scopes are static, so they are reset
 * after it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: App get() = RuntimeEnvironment.getApplication() as App

    fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** A later launch, consent asked before: the splash goes straight on to scanning. */
    fun launchedBefore() =
        prefs("app_data").edit().putBoolean("is_first_launch", false).putBoolean("consentWasChecked", true).commit()

    /**
     * A device has its primary external storage volume; Robolectric starts without one.
     */
    @Before
    fun addExternalStorage() {
        ShadowEnvironment.addExternalDir("emulated/0")
    }

    @After
    fun resetScopes() {
        Toothpick.reset()
    }
}
