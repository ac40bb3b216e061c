package com.quameza.greenbooster.model.tasks

import android.app.ActivityManager
import android.content.pm.ApplicationInfo

object ScanSystemTaskScanRunningProcessesImportance : (Pair<ApplicationInfo,ActivityManager.RunningAppProcessInfo>) -> Boolean {
    override fun invoke(it: Pair<ApplicationInfo, ActivityManager.RunningAppProcessInfo>): Boolean {
        // 130 and 400 are the raw perceptible (pre-O) and background importance values
        return it.second.importance in arrayOf(
            130,
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE,
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
            400
        )
    }
}
