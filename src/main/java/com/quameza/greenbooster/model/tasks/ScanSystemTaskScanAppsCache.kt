package com.quameza.greenbooster.model.tasks

import android.content.pm.PackageManager
import android.content.pm.PackageStats

import com.quameza.greenbooster.entity.scan.ChildItem

import kotlin.jvm.internal.Ref

class ScanSystemTaskScanAppsCache(
    private val task: ScanSystemTask,
    private val hoursFromLastClean: Float,
    private val totalSystemCacheSize: Ref.LongRef,
    private val totalCacheSize: Ref.LongRef
) : (MutableList<ChildItem.Cache>, PackageStats) -> Unit {
    override fun invoke(apps: MutableList<ChildItem.Cache>, pStats: PackageStats) {

        // Within 24 hours of the last clean, the size is scaled by elapsed hours. For example,
        // 48000 bytes at 6 hours becomes 48000 / 24 = 2000, then 2000 × 6 = 12000.
        val cacheSize = if (hoursFromLastClean < 24) {
            (pStats.cacheSize / 24 * hoursFromLastClean).toLong()
        } else {
            pStats.cacheSize
        }
        try {
            val packageManager = task.context.packageManager
            val appInfo = packageManager.getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)
            // Packages at or below 12 KiB (12288 bytes) add nothing to either total.
            if (cacheSize > 12 * 1024) {
                // System packages only count toward the system total. Only user apps get a list
                // entry.
                if (!TaskUtils.isUserApp(appInfo)) {
                    totalSystemCacheSize.element += cacheSize
                } else {
                    totalCacheSize.element += cacheSize
                    apps.add(
                        ChildItem.Cache(
                            pStats.packageName,
                            packageManager.getApplicationLabel(appInfo).toString(),
                            cacheSize,
                            true
                        )
                    )
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A package removed between listing and lookup is skipped and changes no totals.
            e.printStackTrace()
        }
    }

}
