package com.quameza.greenbooster.model.tasks

import android.content.Context

import timber.log.Timber

/**
 * Clears this app's own caches and, where CLEAR_APP_CACHE is granted, asks the system to free the
 * caches of all apps.
 */
class CleanCacheTask(private val context: Context) {

    fun cleanCache() {
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
        if (TaskUtils.canCleanInternalCache(context)) {
            runCatching {
                // Hidden API: asking for more than the device holds frees every app's cache.
                context.packageManager.javaClass
                    .getMethod("freeStorageAndNotify", Long::class.java, Class.forName("android.content.pm.IPackageDataObserver"))
                    .invoke(context.packageManager, Long.MAX_VALUE, null)
            }.onFailure { Timber.e(it, "freeStorageAndNotify failed") }
        }
    }
}
