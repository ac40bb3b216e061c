package com.quameza.greenbooster

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: `mvn test -Dtest=AppStart [-Dflow_type=1|2|3]` launches the app from its launcher
 * icon (or shortcut), runs it until it waits for the user, writes target/screen.png and prints the
 * app's log.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val run = AppRun().launch(System.getProperty("flow_type")?.toIntOrNull())
        run.screenshot(File("target/screen.png"))
        println("Screen: ${run.screenState()} -> target/screen.png")
        println(run.log)
    }
}
