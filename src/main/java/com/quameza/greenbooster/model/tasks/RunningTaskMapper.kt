package com.quameza.greenbooster.model.tasks

import android.app.ActivityManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Debug
import com.quameza.greenbooster.entity.scan.ChildItem
import kotlin.Pair
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Maps an application and its running process to a [ChildItem.RunningTask],
 * adding the process PSS to [totalSize] and tracking the largest one in [mem].
 * Returns null when the process reports no memory.
 */
internal class RunningTaskMapper(
    private val activityManager: ActivityManager,
    private val totalSize: Ref.LongRef,
    private val mem: Ref.IntRef,
    private val packageManager: PackageManager
) : Lambda<ChildItem.RunningTask?>(1),
        (Pair<ApplicationInfo?, ActivityManager.RunningAppProcessInfo?>) -> ChildItem.RunningTask? {

    override fun invoke(value: Pair<ApplicationInfo?, ActivityManager.RunningAppProcessInfo?>): ChildItem.RunningTask? {
        val packageItems = value.first
        val processId = value.second!!.pid
        
        var processSize = 0L

        // Only one pid is queried, so the array holds one entry and processSize ends up as that
        // process's size.
        val memInfos: Array<out Debug.MemoryInfo?> =
            activityManager.getProcessMemoryInfo(intArrayOf(processId))
        for (memInfo in memInfos) {
            // totalPss is in kilobytes, so multiplying by 1024 gives bytes, e.g. 2048 kB becomes
            // 2,097,152 bytes.
            processSize = (memInfo!!.totalPss * 1024).toLong()
            
            totalSize.element += processSize

            // mem keeps the largest single-process size seen across all invocations.
            if (memInfo.totalPss * 1024 > mem.element) {
                mem.element = memInfo.totalPss * 1024
            }
        }

        // A zero size returns null, so that process gets no task entry.
        return if (processSize > 0L) ChildItem.RunningTask(
            packageItems!!.loadLabel(packageManager).toString(),
            true,
            packageItems.packageName,
            processSize
        ) else null
    }
}
