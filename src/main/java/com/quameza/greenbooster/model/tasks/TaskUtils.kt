/*
 * Helpers for a storage-cleaning and device-status feature: permission and app-ops checks, telling
 * user apps from system apps, recursive deletion and size totals for files under external storage,
 * and a milliseconds-to-hours conversion. The object keeps no state, so each call reads the
 * current storage and permission state directly. `getExternalStorageFile` and the private
 * recursive size helper work together: the sizing walk starts from the file that
 * `getExternalStorageFile` resolves.
 */
package com.quameza.greenbooster.model.tasks

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Process
import androidx.core.content.ContextCompat
import com.quameza.greenbooster.entity.scan.ChildItem
import java.io.File

object TaskUtils {
    fun isExternalStorageWritable(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    private fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED

    // Android 11+ needs "all files access"; older versions use the write permission
    fun hasFilesAccess(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
        else ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

    fun canCleanInternalCache(context: Context): Boolean =
        hasPermission(context, Manifest.permission.CLEAR_APP_CACHE)

    /**
     * The result is true only when neither the system flag nor the updated-system flag is set, so
     * an updated preinstalled app also counts as a system app.
     */
    fun isUserApp(info: ApplicationInfo): Boolean =
        (info.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0

    /**
     * Deletes depth-first, removing children before their parent. With `directoryOnly` set, a
     * plain file or a missing path is left untouched and still returns true. False comes back when
     * storage is not writable, at the top or at any depth, and the first failing child stops the
     * walk. The outcome of the top-level `delete()` does not change the result.
     */
    fun deleteDirectory(file: File?, directoryOnly: Boolean): Boolean {
        if (!isExternalStorageWritable()) return false
        if (file != null && file.exists() && (!directoryOnly || file.isDirectory)) {
            if (file.isDirectory) {
                file.listFiles()?.forEach { child -> if (!deleteDirectory(child, false)) return false }
            }
            file.delete()
        }
        return true
    }

    fun hasUsageStatsPermission(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(),
            context.packageName
        )
        // `MODE_DEFAULT` means app-ops has no decision for this app, so the answer falls back to
        // the manifest permission check; any other mode counts only if it is `MODE_ALLOWED`.
        return if (mode == AppOpsManager.MODE_DEFAULT) context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
        else mode == AppOpsManager.MODE_ALLOWED
    }

    /**
     * Any exception from the lookup, such as the name-not-found case, is read as not installed.
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Sums every cache location of the messenger, and a location that is missing or cannot be
     * resolved adds 0.
     */
    fun getSizeOfMessengersCache(messenger: ChildItem.Messenger): Long {
        var size = 0L
        for (path in messenger.cacheLocations) {
            size += getExternalStorageFile(path).getSizeOfFile()
        }
        return size
    }

    /**
     * Sizes are totalled recursively. A directory whose listing fails or returns null counts as 0,
     * while a plain file reports its `length()`.
     */
    private fun File?.getSizeOfFile(): Long {
        return when {
            this == null || !exists() -> 0L
            isDirectory -> runCatching {
                listFiles()
            }.getOrNull()?.map { file -> file.getSizeOfFile() }?.sum() ?: 0L
            else -> length()
        }
    }

    fun getExternalStorageFile(path: String): File? {
        return runCatching {
            // `path` is appended straight to the root's absolute path, so it must start with its
            // own separator, e.g. "/Foo/cache".
            File(Environment.getExternalStorageDirectory().absolutePath + path)
        }.getOrNull()
    }

    /**
     * For example, 7,200,000 ms / 3600 = 2000, and 2000 / 1000 gives 2.0 hours.
     */
    fun millisToHours(milliseconds: Long): Float {
        return (milliseconds / 3600F / 1000F)
    }
}
