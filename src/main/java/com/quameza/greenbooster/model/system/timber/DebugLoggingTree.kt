/*
 * Timber debug tree that prefixes every tag with GPB_LOG_ and, on HUAWEI, raises low priorities to
 * ERROR before handing the call to DebugTree.
 */
package com.quameza.greenbooster.model.system.timber

import android.os.Build
import android.util.Log

import timber.log.Timber

class DebugLoggingTree : Timber.DebugTree() {

    /**
     * Joined to the tag by string interpolation, so a null tag becomes GPB_LOG_null.
     */
    private val global_tag = "GPB_LOG_"

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // On HUAWEI devices verbose, debug and info messages are logged as errors
        super.log(
            if (Build.MANUFACTURER == "HUAWEI" &&
                (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO)
            )
                Log.ERROR else priority,
            "$global_tag$tag",
            message,
            t
        )
    }

}
