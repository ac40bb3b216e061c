package com.quameza.greenbooster.model.tasks

import android.app.ActivityManager
import android.content.pm.ApplicationInfo

object ScanSystemTaskScanRunningProcessesUserApp : (Pair<ApplicationInfo,ActivityManager.RunningAppProcessInfo>) -> Boolean {
    override fun invoke(it: Pair<ApplicationInfo, ActivityManager.RunningAppProcessInfo>): Boolean {
        // Keeps only pairs whose ApplicationInfo TaskUtils treats as a user app.
        return TaskUtils.isUserApp(it.first)
    }
}
