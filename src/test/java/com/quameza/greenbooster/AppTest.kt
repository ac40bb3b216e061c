package com.quameza.greenbooster

import android.content.Context

import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import toothpick.Toothpick

/**
 * Each test gets a fresh App from the manifest; Toothpick's scopes are static, so they are reset
 * after it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: App get() = RuntimeEnvironment.getApplication() as App

    fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    @After
    fun resetScopes() {
        Toothpick.reset()
    }
}
