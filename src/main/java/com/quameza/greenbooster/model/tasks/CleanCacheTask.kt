package com.quameza.greenbooster.model.tasks

import android.content.Context
import android.content.pm.IPackageDataObserver

import timber.log.Timber

/**
 * Clears the app caches this app is allowed to: every app's internal cache where CLEAR_APP_CACHE
 * is granted, and the external cache folders of the installed apps where files access is granted.
 */
class CleanCacheTask(private val context: Context) {

    fun cleanCache() {
        if (TaskUtils.canCleanInternalCache(context)) {
            runCatching {
                // Hidden API: asking for more than the device holds frees every app's cache.
                context.packageManager.javaClass
                    .getMethod("freeStorageAndNotify", Long::class.java, IPackageDataObserver::class.java)
                    .invoke(context.packageManager, Long.MAX_VALUE, null)
            }.onFailure { Timber.e(it, "freeStorageAndNotify failed") }
        }
        if (TaskUtils.hasFilesAccess(context)) {
            context.packageManager.getInstalledApplications(0).forEach {
                TaskUtils.deleteDirectory(TaskUtils.getExternalStorageFile("/Android/data/${it.packageName}/cache"), true)
            }
        }
    }
}
