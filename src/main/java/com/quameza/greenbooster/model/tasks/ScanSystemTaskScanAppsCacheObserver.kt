package com.quameza.greenbooster.model.tasks

import android.content.pm.ApplicationInfo
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageStats

import com.quameza.greenbooster.entity.CleanedCache
import com.quameza.greenbooster.entity.scan.ChildItem

import java.util.concurrent.CountDownLatch

/**
 * Handles the stats callback for one package. It always counts down the latch, even when the
 * package is skipped.
 */
class ScanSystemTaskScanAppsCacheObserver(
    private val apps: MutableList<ChildItem.Cache>,
    private val cleanedCacheApps: Set<CleanedCache>,
    private val pkg: ApplicationInfo,
    private val addPackage: ScanSystemTaskScanAppsCache,
    private val countDownLatch: CountDownLatch
) : IPackageStatsObserver.Stub() {


    override fun onGetStatsCompleted(pStats: PackageStats, succeeded: Boolean) {

        // Binder callbacks may run on different threads, so the list lock also guards the shared
        // totals.
        synchronized(apps) {
            val cleanedCache = cleanedCacheApps.firstOrNull {
                it.packageName == pkg.packageName
            }
            if (cleanedCache != null) {
                // A package cleaned within the last 60 seconds is skipped.
                if (System.currentTimeMillis() - cleanedCache.cleanedTs > 60 * 1000) {
                    addPackage.invoke(apps, pStats)
                }
            } else {
                addPackage.invoke(apps, pStats)
            }
        }
        synchronized(countDownLatch) {
            countDownLatch.countDown()
        }
    }
}
