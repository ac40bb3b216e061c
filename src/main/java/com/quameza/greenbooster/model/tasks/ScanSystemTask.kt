/*
 * Builds scan results for a device cleaner as cold flows that emit ScanState.Progress steps and
 * then one ScanState.Results. scanRunningProcesses lists user apps that hold memory, choosing its
 * data source by Android version. scanCache combines per-app cache sizes, root-level APK files,
 * large files, top-level downloads and messenger junk into GroupItem lists. fakeScan and noScan
 * produce results without reading storage. scanRunningProcesses and scanCache check cooldown
 * timestamps in Preferences, and both step the private progress counter through initFlowProgress,
 * so two such scans of one instance collected at once feed the same counter. Every flow runs on
 * Dispatchers.IO.
 */
package com.quameza.greenbooster.model.tasks

import android.app.ActivityManager
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import android.os.Build
import android.os.Environment
import android.os.Process
import com.quameza.greenbooster.R
import com.quameza.greenbooster.entity.CleanedCache
import com.quameza.greenbooster.entity.scan.ChildItem
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.entity.scan.getSupportedMessengers
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.random.Random

/**
 * The context supplies system services and the package manager. Preferences holds the cooldown
 * timestamps, the cleaned-app records and the messenger setting. Analytics receives an event only
 * when the messenger scan lacks file access.
 */
class ScanSystemTask(private val context: Context, private val preferences: Preferences, private val analytics: Analytics) {

    // Hidden API used to read package sizes before Android O
    private val getPackageSizeInfoMethod =
        context.packageManager.javaClass.getMethod(
            "getPackageSizeInfo",
            String::class.java, IPackageStatsObserver::class.java
        )

    /**
     * Percent value carried by Progress states. It counts emitted steps rather than measuring work
     * done, and on every path scanRunningProcesses and scanCache each add 100 steps in total.
     */
    private var progress = 0
    /**
     * 3_600_000 milliseconds. It is the cooldown for RAM cleaning, for messenger cleaning and, on
     * Android O and above, for per-app cache cleaning.
     */
    private val msIn1Hour = 3600 * 1000

    fun scanRunningProcesses(): Flow<ScanState> = flow<ScanState> {
        // A scan cancelled before its results leaves progress behind, so each scan starts from zero.
        progress = 0
        // Read before the app lists are built, so it can stand in for the total when tasks are
        // found but no PSS bytes were added up.
        val usedMemSize = getUsedMemSize()
        var memUsageBytes = 0L

        // Within an hour of the last RAM cleaning, the scan only plays 100 progress steps of 5 ms
        // each, about half a second, and then reports an empty result.
        if (System.currentTimeMillis() - preferences.lastRamCleaningTs < msIn1Hour) {
            emitAll(initFlowProgress(100, 5L, 0L))
            emit(ScanState.Results(list = emptyList(), totalSize = 0L))
            progress = 0
            return@flow
        }
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageManager = context.packageManager
        var maxMemUsage = 0

        // If this call throws, the scan goes on with no processes. On Lollipop and below that
        // leads to an empty result.
        val appProcesses = runCatching {
            activityManager.runningAppProcesses
        }.getOrElse { emptyList() }
        // There are three sources by SDK level: running app processes up to Lollipop, running
        // services below O, and usage stats from O on. Each branch emits its 80 progress steps
        // only after its list is fully built.
        val runningTaskList: List<ChildItem.RunningTask> = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            appProcesses.asSequence().mapNotNull { runningApp ->
                try {
                    // Process names are looked up as package names. A process whose name is not a
                    // package throws here and is dropped.
                    packageManager.getApplicationInfo(runningApp.processName, 0) to runningApp
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }.filter {
                // The cleaner's own package is excluded here and in both other branches, as are
                // apps that TaskUtils does not treat as user apps.
                it.first.packageName != context.packageName
            }.filter { TaskUtils.isUserApp(it.first) }
                .filter {
                    // Only these four importance levels pass. Processes at any other level, such
                    // as cached ones, are left out.
                    it.second.importance in arrayOf(
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26,
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE,
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                    )
                }
                .map { (applicationInfo, runningApp) ->
                    var memorySize = 0L
                    // totalPss is in kilobytes, so multiplying by 1024 gives bytes. For example,
                    // 20_480 KB becomes 20_971_520 bytes, which is stored for this task and also
                    // added to the scan-wide memUsageBytes.
                    activityManager.getProcessMemoryInfo(intArrayOf(runningApp.pid))
                        .forEach {
                            memorySize = (it.totalPss * 1024).toLong()
                            memUsageBytes += memorySize
                            if (it.totalPss * 1024 > maxMemUsage)
                                maxMemUsage = it.totalPss * 1024
                        }

                    // A process that reports zero PSS is dropped from the list. Its zero bytes
                    // leave the total unchanged.
                    if (memorySize > 0)
                        ChildItem.RunningTask(
                            applicationInfo.loadLabel(packageManager).toString(),
                            true,
                            applicationInfo.packageName,
                            memorySize
                        )
                    else
                        null
                }.filterNotNull().toList().also {
                    emitAll(initFlowProgress(80, 20L, 0L))
                }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Int.MAX_VALUE asks for every running service. An app with several services
                // yields several entries, which are collapsed per package further down.
                activityManager.getRunningServices(Int.MAX_VALUE).mapNotNull {
                    runCatching {
                        // runCatching drops a service whose package or application info cannot be
                        // read, instead of failing the whole scan.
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
                    emitAll(initFlowProgress(80, 20L, 0L))
                }
            } else {
            val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val time = System.currentTimeMillis()
            // The window is the last 60_000 ms, queried with the daily interval, so the results
            // come from daily buckets that overlap that minute.
            val stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60, time)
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
                    activityManager.getProcessMemoryInfo(intArrayOf(2)).forEach { memInfo ->
                        memorySize = (memInfo.totalPss * 1024).toLong()

                        memUsageBytes += memorySize
                        if (memInfo.totalPss * 1024 > maxMemUsage)
                            maxMemUsage = memInfo.totalPss * 1024
                    }
                    // Unlike the two older branches, this one keeps a task even when its
                    // memorySize is 0.
                    ChildItem.RunningTask(
                        it.third.loadLabel(packageManager).toString(),
                        true,
                        it.third.packageName,
                        memorySize
                    )
                }.also {
                    emitAll(initFlowProgress(80, 20L, 0L))
                }
        }.let { list ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below O, tasks are collapsed to one entry per package name, so a package with
                // several processes or services shows up once. HashMap values come back in no
                // fixed order.
                val tasksByPackage = HashMap<String, ChildItem.RunningTask>()
                for (task in list) {
                    // A boxed Long never equals the Int 0, so this branch always runs
                    if (task.size as Any != 0) {
                        if (tasksByPackage.containsKey(task.packageName)) {
                            if (tasksByPackage[task.packageName]!!.size < task.size) {
                                tasksByPackage[task.packageName] = task
                            }
                        } else {
                            tasksByPackage[task.packageName] = task
                        }
                    }
                    tasksByPackage[task.packageName] = task
                }
                tasksByPackage.values.toMutableList()
            } else list
        }

        // On the normal path, these last 20 steps bring the counter to 100.
        emitAll(initFlowProgress(20, 20L, 0L))
        // The group is emitted only when it has tasks. If tasks exist but no bytes were counted, the
        // current usedMemSize is reported instead of zero.
        emit(
            ScanState.Results(
                list = listOfNotNull(GroupItem("", memUsageBytes, runningTaskList, true, GroupItem.TYPE_RUNNING_TASK, true).takeIf { it.items.isNotEmpty() }),
                totalSize = memUsageBytes.takeIf { it > 0 } ?: if (runningTaskList.isNotEmpty()) usedMemSize else 0L
            )
        )
        progress = 0
    }.flowOn(Dispatchers.IO)

    /**
     * timeFromLastClean is in milliseconds. It is turned into hours once, and those hours scale
     * every app's cache size in scanAppsCache.
     */
    fun scanCache(timeFromLastClean: Long): Flow<ScanState> = flow<ScanState> {
        progress = 0
        val hoursFromLastClean = TaskUtils.millisToHours(timeFromLastClean)
        // App cache groups come first, and their totals start the running size that each later
        // Progress state reports.
        val apkGroups = scanAppsCache(hoursFromLastClean)
        var size = apkGroups.sumOf { it.total }
        // The five phases pause 30×20, 20×10, 20×15, 15×20 and 15×30 ms, about 1.85 s of delay on
        // top of the real work. Each Progress state carries the size found so far.
        emitAll(initFlowProgress(30, 20, size))

        val savedApkFiles = scanApkFiles()
        size += savedApkFiles.sumOf { it.length() }
        emitAll(initFlowProgress(20, 10, size))

        // Walks the whole external storage tree but skips every folder named like the Downloads
        // directory, whose top level is scanned next.
        val hugeFiles = scanLargeFiles(File(Environment.getExternalStorageDirectory().absolutePath))
        size += hugeFiles.sumOf { it.length() }
        emitAll(initFlowProgress(20, 15, size))

        val downloadFiles = scanDownloadFiles()
        size += downloadFiles.sumOf { it.length() }
        emitAll(initFlowProgress(15, 20, size))

        val messengers = scanMessengers()
        // Messenger sizes are added to the overall total, while the messenger group itself is
        // built with 0 as its second argument.
        size += messengers.sumOf { it.size }
        emitAll(initFlowProgress(15, 30, size))

        // Each of these groups is null when it has no items and drops out of listOfNotNull below.
        // Messenger junk starts checked, while APK, download and huge-file items start unchecked.
        val messengersGroupItem = GroupItem(
            context.getString(R.string.messengers),
            0,
            messengers,
            isChecked = true,
            type = GroupItem.TYPE_MESSENGERS_JUNK
        ).takeIf { it.items.isNotEmpty() }

        val apkFileGroupItem = GroupItem(
            context.getString(R.string.apk_files),
            0,
            savedApkFiles.map { ChildItem.File(it.absolutePath, it.name, isChecked = false, it.length()) },
            isChecked = false,
            type = GroupItem.TYPE_FILE
        ).takeIf { it.items.isNotEmpty() }

        val downloadFilesGroup = GroupItem(
            context.getString(R.string.download_files),
            0,
            downloadFiles.map { ChildItem.File(it.absolutePath, it.name, isChecked = false, it.length()) },
            isChecked = false,
            type = GroupItem.TYPE_FILE
        ).takeIf { it.items.isNotEmpty() }

        val hugeFilesGroup = GroupItem(
            context.getString(R.string.huge_files),
            0,
            hugeFiles.map { ChildItem.File(it.absolutePath, it.name, isChecked = false, it.length()) },
            isChecked = false,
            type = GroupItem.TYPE_FILE
        ).takeIf { it.items.isNotEmpty() }

        // The result order is app cache, system cache, messengers, APK files, downloads, then huge
        // files.
        val groups = apkGroups.plus(listOfNotNull(
            messengersGroupItem, apkFileGroupItem, downloadFilesGroup, hugeFilesGroup)
        )
        // size counts every byte found, including the bytes in unchecked file groups.
        emit(ScanState.Results(groups, size))
        progress = 0
    }.flowOn(Dispatchers.IO)

    /**
     * Produces cache results without querying storage. It emits 100 progress steps of 20 ms with
     * size 0, then assigns random sizes to a random subset of user apps. It never touches the
     * shared progress counter.
     */
    fun fakeScan(timeFromLastClean: Long): Flow<ScanState> = flow<ScanState> {
        var percents = 0
        val hoursFromLastClean = TaskUtils.millisToHours(timeFromLastClean)
        repeat(100) {
            delay(20)
            percents += 1
            emit(ScanState.Progress(0, percents))
        }


        val pm = context.packageManager
        val userApps = pm.getInstalledApplications(PackageManager.GET_META_DATA)
            .filter { it.packageName != context.packageName }
            .filter { TaskUtils.isUserApp(it) }
        // After shuffling, the first half, rounded down, is dropped. So 7 user apps leave 4 random
        // ones, and a single app is kept.
        val appList = userApps
            .shuffled()
            .drop(userApps.size / 2)
        var resCacheSize = 0L
        val resItems = appList.map {
            // Each size is drawn from 1_024 up to 52_428_799 bytes, since the upper bound of
            // nextInt is exclusive.
            var cacheSize = Random.nextInt(1024, 50 * 1024 * 1024).toLong()
            if (hoursFromLastClean < 24) {
                // The integer division runs first and the Float hours multiply after it. For
                // example, 24_000_000 bytes with 6 hours gives 1_000_000 × 6 = 6_000_000.
                cacheSize = (cacheSize / 24 * hoursFromLastClean).toLong()
            }
            resCacheSize += cacheSize
            ChildItem.Cache(it.packageName, pm.getApplicationLabel(it).toString(), cacheSize, true)
        }
        val groupItemCache = GroupItem(
            context.getString(R.string.cache),
            resCacheSize, resItems, isChecked = true, isOpened = true
        )
        emit(ScanState.Results(listOf(groupItemCache), resCacheSize))
    }.flowOn(Dispatchers.IO)

    /**
     * Waits 3 seconds, then emits one empty group with size 0 and needToClean false.
     */
    fun noScan(): Flow<ScanState> = flow<ScanState> {
        delay(3000)
        emit(
            ScanState.Results(
                listOf(
                    GroupItem(
                        "",
                        0L,
                        emptyList(),
                        true,
                        GroupItem.TYPE_CACHE,
                        true,
                        0
                    )
                ),
                totalSize = 0,
                needToClean = false
            )
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Progress is a shared field that keeps growing across calls. The phases in scanCache add
     * 30+20+20+15+15 = 100 steps; it is reset to 0 when a scan starts and after its results.
     */
    private suspend fun initFlowProgress(repeatTimes: Int, delayTime: Long, size: Long): Flow<ScanState> = flow {
        repeat(repeatTimes) {
            delay(delayTime)
            progress += 1
            emit(ScanState.Progress(size, progress))
        }
    }

    /**
     * Collects cache sizes for every installed application. User apps become items in a checked
     * Cache group, while system apps add only to a size-only system group.
     */
    private fun scanAppsCache(hoursFromLastClean: Float): List<GroupItem> {
        var resCacheSize = 0L
        var sysCacheSize = 0L
        // 12_288 bytes. A scaled cache must exceed this to be counted at all, for user apps and
        // system apps alike.
        val cacheSizeThreshold = 3 * 4096L
        val resItems = mutableListOf<ChildItem.Cache>()
        val pm = context.packageManager

        // Handles a PackageStats result on the pre-O path; onStats below applies the same logic to
        // StorageStats. For example, 1_200_000 cache bytes two hours after a clean scale to 50_000
        // × 2 = 100_000, which passes the threshold.
        fun onPackageStats(apps: MutableList<ChildItem.Cache>, pStats: PackageStats, packageName: String) {
            var cacheSize = pStats.cacheSize
            if (hoursFromLastClean < 24) {
                cacheSize = (cacheSize / 24 * hoursFromLastClean).toLong()
            }
            try {
                val info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                if (cacheSize > cacheSizeThreshold) {
                    if (!TaskUtils.isUserApp(info)) {
                        sysCacheSize += cacheSize
                    } else {
                        resCacheSize += cacheSize
                        apps.add(ChildItem.Cache(packageName, pm.getApplicationLabel(info).toString(), cacheSize, true))
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // A package that can no longer be resolved is skipped and leaves both totals
                // unchanged.
                e.printStackTrace()
            }
        }

        fun onStats(apps: MutableList<ChildItem.Cache>, storageStats: StorageStats, packageName: String) {
            var cacheSize = storageStats.cacheBytes
            if (hoursFromLastClean < 24) {
                cacheSize = (cacheSize / 24 * hoursFromLastClean).toLong()
            }
            try {
                val info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                if (cacheSize > cacheSizeThreshold) {
                    if (!TaskUtils.isUserApp(info)) {
                        sysCacheSize += cacheSize
                    } else {
                        resCacheSize += cacheSize
                        apps.add(ChildItem.Cache(packageName, pm.getApplicationLabel(info).toString(), cacheSize, true))
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        val installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        // Holds one count per installed app. Only the pre-O path waits on it, because there the
        // stats arrive through observer callbacks.
        val countDownLatch = CountDownLatch(installedApplications.size)
        val cleanedCacheApps: Set<CleanedCache> = preferences.cleanedCacheApps

        // Apps cleaned less than an hour ago are skipped
        fun onCacheFound(storageStats: StorageStats, packageName: String) {
            // Locking resItems also guards resCacheSize and sysCacheSize, which onStats changes
            // together with the list.
            synchronized(resItems) {
                val cleanedApp = cleanedCacheApps.find { it.packageName == packageName }
                if (cleanedApp != null) {
                    if (System.currentTimeMillis() - cleanedApp.cleanedTs > msIn1Hour) {
                        onStats(resItems, storageStats, packageName)
                    }
                } else {
                    onStats(resItems, storageStats, packageName)
                }
            }

            synchronized(countDownLatch) {
                countDownLatch.countDown()
            }
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Without usage access, nothing is queried on O and above, so the method returns
                // an empty list.
                if (TaskUtils.hasUsageStatsPermission(context)) {
                    val userHandle = Process.myUserHandle()
                    val storageStatsManager =
                        context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager

                    installedApplications.forEach { appInfo ->
                        // An app whose stats cannot be read is skipped; the others are still counted.
                        val stats = try {
                            storageStatsManager.queryStatsForPackage(appInfo.storageUuid, appInfo.packageName, userHandle)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@forEach
                        }
                        onCacheFound(stats, appInfo.packageName)
                    }
                }
            } else {
                installedApplications.forEach { appInfo ->
                    getPackageSizeInfoMethod.invoke(pm, appInfo.packageName, object : IPackageStatsObserver.Stub() {
                        override fun onGetStatsCompleted(pStats: PackageStats?, succeeded: Boolean) {
                            synchronized(resItems) {
                                if (pStats != null) {
                                    val cleanedApp = cleanedCacheApps.find { it.packageName == appInfo.packageName }
                                    if (cleanedApp != null) {
                                        // On this path, an app found in cleanedCacheApps is
                                        // skipped only during the 60_000 ms after its cleanedTs.
                                        if (System.currentTimeMillis() - cleanedApp.cleanedTs > 60 * 1000) {
                                            onPackageStats(resItems, pStats, appInfo.packageName)
                                        }
                                    } else {
                                        onPackageStats(resItems, pStats, appInfo.packageName)
                                    }
                                }
                            }
                            synchronized(countDownLatch) {
                                countDownLatch.countDown()
                            }
                        }
                    })
                }
                // Blocks the IO thread until every installed app's callback has counted down,
                // including callbacks that bring null stats.
                countDownLatch.await()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The user cache group exists only when it has items. The system cache is a group with a
        // size but no children.
        val cacheItem = if (resItems.isEmpty()) {
            null
        } else {
            GroupItem(context.getString(R.string.cache), resCacheSize, resItems, isChecked = true, type = GroupItem.TYPE_CACHE, isOpened = true)
        }

        val systemItem = if (sysCacheSize > 0L) {
            GroupItem("", sysCacheSize, emptyList(), isChecked = true, type = GroupItem.TYPE_SYSTEM_CACHE)
        } else {
            null
        }
        return listOfNotNull(cacheItem, systemItem)
    }

    /**
     * Walks the tree depth-first and collects files of at least 10 MiB.
     */
    private fun scanLargeFiles(dir: File): ArrayList<File> {
        val result = ArrayList<File>()
        val fileList = dir.listFiles()
        if (fileList != null && fileList.isNotEmpty()) {
            fileList.forEach {
                // Folders named like the Downloads directory are skipped at every depth, not only
                // at the root.
                if (it.isDirectory && it.name != Environment.DIRECTORY_DOWNLOADS) {
                    result.addAll(scanLargeFiles(it))
                } else {
                    val bytes = it.length()
                    val kBytes = bytes / 1024
                    val mBytes = kBytes / 1024
                    // Integer division rounds down. 10_485_760 bytes gives 10 and is listed, while
                    // 10_485_759 bytes gives 10_239 KB and then 9, so it is not.
                    if (mBytes >= 10) {
                        // APK and bundle files are left out of the large files list; top-level
                        // ones are listed by scanApkFiles.
                        if (!it.name.endsWith(".apk") && !it.name.endsWith(".aab")) {
                            result.add(it)
                        }
                    }
                }
            }
        }
        return result
    }

    private fun scanApkFiles(): List<File> {
        val path = Environment.getExternalStorageDirectory().absolutePath
        val root = File(path)
        // Only the root of external storage is checked. A null listing, as for an unreadable
        // directory, gives an empty list.
        return root.listFiles()?.filter { it.name.endsWith(".apk") || it.name.endsWith(".aab")} ?: emptyList()
    }

    private fun scanDownloadFiles(): List<File> {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        val root = File(path)
        // Top-level files of Downloads only; subfolders are not searched.
        return root.listFiles()?.filter { it.isFile } ?: emptyList()
    }

    private fun scanMessengers(): List<ChildItem.Messenger> {
        // The guards run in this order: the setting, the one-hour cooldown since the last
        // messenger clean, then file access. Only the last guard sends an analytics event.
        if (!preferences.cleanMessengersEnabled) return emptyList()
        val timeSinceLastMessengersCleaning = System.currentTimeMillis() - preferences.lastMessengersCleaningTs
        if (timeSinceLastMessengersCleaning < msIn1Hour) return emptyList()
        if (!TaskUtils.hasFilesAccess(context)) {
            analytics.sendEvent("ev_scan_messengers_needs_perm")
            return emptyList()
        }

        val supportedInstalledMessengers = getSupportedMessengers()
            .filter { TaskUtils.isAppInstalled(context, it.packageName) }

        val messengers = supportedInstalledMessengers.map {
            // Each supported entry is copied with its measured size. Installed messengers with
            // nothing to clean are dropped below.
            val cacheSize = TaskUtils.getSizeOfMessengersCache( it)
            it.copy(size = cacheSize)
        }

        return messengers.filter { it.size > 0 }
    }

    /**
     * Returns total minus available system memory in bytes, or 0 if reading it throws.
     */
    private fun getUsedMemSize(): Long {
        var used = 0L
        try {
            val memInfo = ActivityManager.MemoryInfo()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memInfo)
            used = memInfo.totalMem - memInfo.availMem
        } catch (e: Throwable) {
            //do nothing
        }
        return used
    }
}
