package com.quameza.greenbooster.model.tasks

import android.app.ActivityManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import kotlinx.coroutines.flow.FlowCollector

class ScanSystemTaskScanRunningProcessesResolve(
    private val thisFlow: FlowCollector<ScanState>,
    private val packageManager: PackageManager,
) : (ActivityManager.RunningAppProcessInfo) -> Pair<ApplicationInfo, ActivityManager.RunningAppProcessInfo>? {
    override fun invoke(runningApp: ActivityManager.RunningAppProcessInfo): Pair<ApplicationInfo, ActivityManager.RunningAppProcessInfo>? {
        return try {
            // The process name is looked up as a package name. A name that is not one, such as
            // "pkg:remote", throws.
            packageManager.getApplicationInfo(runningApp.processName, 0) to runningApp
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
