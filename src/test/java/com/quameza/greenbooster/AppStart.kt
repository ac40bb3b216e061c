package com.quameza.greenbooster

import java.io.File

import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: `mvn test -Dtest=AppStart [-Dflow_type=1|2|3]` launches the app from its launcher
 * icon (or shortcut), runs it until it waits for the user, writes target/screen.png and prints the
 * app's log.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart : AppTest() {

    @Test
    fun start() {
        val run = AppRun().launch(System.getProperty("flow_type")?.toIntOrNull()).runUntilIdle()
        run.screenshot(File("target/screen.png"))
        println("Screen: ${run.screenState()} -> target/screen.png")
        println("Server: ${server.requests.map { it.endpoint }}")
        println(run.log)
    }
}
