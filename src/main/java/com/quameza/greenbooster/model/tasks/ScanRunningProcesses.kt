package com.quameza.greenbooster.model.tasks

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.quameza.greenbooster.entity.scan.ChildItem
import com.quameza.greenbooster.entity.scan.GroupItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

internal suspend fun ScanSystemTask.scanRunningProcesses(): Flow<ScanState> = flow {
  var memUsageBytes = 0L

  // If RAM was cleaned less than an hour ago, only the progress stream is replayed and an empty
  // result is emitted, without querying any process.
  if (System.currentTimeMillis() - preferences.lastRamCleaningTs < msIn1Hour) {
    initFlowProgress(100, 5L, 0L).apply {
      collect { value -> emit(value) }
    }
    emit(ScanState.Results(summary = emptyList(), usesMemSize = 0L))
    progress = 0
    return@flow
  }
  val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
  val packageManager = context.packageManager
  var maxMemUsage = 0

  // Any exception from the query is turned into an empty list, so the scan still completes.
  val appProcesses = runCatching {
    activityManager.runningAppProcesses
  }.getOrElse { emptyList() }
  // The source depends on API level: running processes up to 21, running services from 22 to 25,
  // and usage stats from 26 on.
  val runningTaskList: List<ChildItem.RunningTask> = if (Build.VERSION.SDK_INT <= 21) {
    appProcesses.asSequence().mapNotNull { runningApp ->
      try {
        packageManager.getPackageInfo(runningApp.processName, PackageManager.GET_ACTIVITIES)
      } catch (e: PackageManager.NameNotFoundException) {
        null
      }
    }.filter {
      it.packageName != context.packageName
    }.filter { isLauncherApp(packageManager, it) }
      .filter { isAnActivity(packageManager, it) }
      .map { packageInfo ->
        var memorySize = 0L
        activityManager.getProcessMemoryInfo(intArrayOf(packageInfo.applicationInfo.uid))
          .forEach {
            // totalPss is in kilobytes, so 2048 becomes 2,097,152 bytes.
            memorySize = (it.totalPss * 1024).toLong()
            memUsageBytes += memorySize
            if (it.totalPss * 1024 > maxMemUsage)
              maxMemUsage = it.totalPss * 1024
          }

        // Processes with no measured memory are left out of the list.
        if (memorySize > 0)
          ChildItem.RunningTask(
            packageInfo.applicationInfo.loadLabel(packageManager).toString(),
            true,
            packageInfo.applicationInfo.packageName,
            memorySize
          )
        else
          null
      }.filterNotNull().toList().also {
        initFlowProgress(80, 20L, 0L).apply {
          collect { value -> emit(value) }
        }
      }
  } else if (Build.VERSION.SDK_INT < 26) {
      activityManager.getRunningServices(Int.MAX_VALUE).mapNotNull {
        runCatching {
          val packageInfo = packageManager.getPackageInfo(it.service.packageName, PackageManager.GET_ACTIVITIES)
          Triple(
            it,
            packageInfo,
            packageManager.getApplicationInfo(packageInfo.packageName, 0)
          )
        }.getOrNull()
      }.filter {
        it.second.packageName != context.packageName
      }.filter {
        TaskUtils.isUserApp(it.third)
      }.mapNotNull {
        var memSize = 0L
        activityManager.getProcessMemoryInfo(intArrayOf(it.first.pid))
          .forEach { memInfo ->
            memSize = (memInfo.totalPss * 1024).toLong()
            memUsageBytes += memSize
            if (memInfo.totalPss * 1024 > maxMemUsage)
              maxMemUsage = memInfo.totalPss * 1024
          }
        if (memSize <= 0) return@mapNotNull null
        ChildItem.RunningTask(
          it.third.loadLabel(packageManager).toString(),
          true,
          it.third.packageName,
          memSize
        )
      }.also {
        initFlowProgress(80, 20L, 0L).apply {
          collect { value -> emit(value) }
        }
      }
    } else {
    val mUsageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    val time = System.currentTimeMillis()
    // Only packages with usage stats in the last 60 seconds (1000 * 60 ms) are considered.
    val stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60, time)
    stats.mapNotNull {
      runCatching {
        val packageInfo = packageManager.getPackageInfo(it.packageName, PackageManager.GET_ACTIVITIES)
        Triple(
          it,
          packageInfo,
          packageManager.getApplicationInfo(packageInfo.packageName, 0)
        )
      }.getOrNull()
    }.filter {
      it.second.packageName != context.packageName
    }.filter { TaskUtils.isUserApp(it.third) }
      .map {
        var memorySize = 0L
        // Memory info is always read for pid 2 here
        activityManager.getProcessMemoryInfo(intArrayOf(1).apply { set(0, 2) }).forEach { memInfo ->
          memorySize = (memInfo.totalPss * 1024).toLong()

          memUsageBytes += memorySize
          if (memInfo.totalPss * 1024 > maxMemUsage)
            maxMemUsage = memInfo.totalPss * 1024
        }
        ChildItem.RunningTask(
          it.third.loadLabel(packageManager).toString(),
          true,
          it.third.packageName,
          memorySize
        )
      }.also {
        initFlowProgress(80, 20L, 0L).apply {
          collect { value -> emit(value) }
        }
      }
  }.let { list ->
    if (Build.VERSION.SDK_INT < 26) {
      val distinctList = HashMap<String, ChildItem.RunningTask>()
      for (task in list) {
        // A boxed Long never equals the Int 0, so this branch always runs
        if (task.size as Any != 0) {
          if (distinctList.containsKey(task.packageName)) {
            if (distinctList[task.packageName]!!.size < task.size) {
              distinctList[task.packageName] = task
            }
          } else {
            distinctList[task.packageName] = task
          }
        }
        // This runs for every task, so the map ends up holding the last task seen for each
        // package.
        distinctList[task.packageName] = task
      }
      distinctList.values.toMutableList()
    } else list
  }

  initFlowProgress(20, 20L, 0L).apply {
    collect { value -> emit(value) }
  }
  // The group is emitted only when it has tasks. If tasks exist but no bytes were counted, the
  // current usesMemSize is reported instead of zero.
  emit(
    ScanState.Results(
      summary = listOfNotNull(GroupItem("", memUsageBytes, runningTaskList, true, 3, true).takeIf { it.items.isNotEmpty() }),
      usesMemSize = memUsageBytes.takeIf { it > 0 } ?: if (runningTaskList.isNotEmpty()) usesMemSize else 0L
    )
  )
  // Progress is reset so the next scan starts from zero.
  progress = 0
}
