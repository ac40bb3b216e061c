package com.quameza.greenbooster.model.tasks

import android.app.ActivityManager
import android.content.pm.ApplicationInfo

class ScanSystemTaskScanRunningProcessesNotSelf(
    private val owner: ScanSystemTaskScanRunningProcesses
) : (Pair<ApplicationInfo,ActivityManager.RunningAppProcessInfo>) -> Boolean {
    override fun invoke(it: Pair<ApplicationInfo, ActivityManager.RunningAppProcessInfo>): Boolean {
        // Drops this app's own package so it is never listed.
        return it.first.packageName != owner.task.context.packageName
    }
}
