/*
 * Checks and requests the storage, system-settings, usage-access and Do Not Disturb access grants,
 * choosing between a runtime prompt and a system settings screen by SDK level. The has* checks
 * only read state, while the request* methods only launch a prompt or a screen, so the outcome
 * must be read back through the matching has* check. Storage requests also read and write the
 * Preferences flag that records an earlier prompt.
 */
package com.quameza.greenbooster.util

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quameza.greenbooster.extension.goToManageSettingsActivity
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.tasks.TaskUtils

class PermissionsUtil {

    companion object {

        fun hasStoragePermission(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                // Before Android 11 the legacy WRITE_EXTERNAL_STORAGE runtime grant is checked
                // instead of all-files access.
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
            }
        }

        fun hasWriteSettingsPermission(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.canWrite(context)
            } else true
        }

        fun requestStoragePermissions(activity: Activity, requestCode: Int, preferences: Preferences) {
            // On Android 11 and later storage means all-files access, which is granted only on the
            // per-app settings screen opened here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val uri: Uri = Uri.parse("package:" + activity.packageName)
                activity.startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri))
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !preferences.hasAlreadyAskedStoragePermission
            ) {
                // The prompt is shown when a rationale is wanted or the app has never asked; on a
                // first request the rationale flag is false, so the Preferences flag lets that
                // prompt through. Once set, a later call without a rationale falls to the settings
                // branch.
                preferences.hasAlreadyAskedStoragePermission = true
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    requestCode
                )
            } else {
                // Permission was denied permanently, open the app settings instead
                runCatching {
                    // Launch failures are absorbed by runCatching, so nothing opens if the details
                    // screen cannot be started.
                    Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", activity.packageName, null)
                    }.let(activity::startActivity)
                }
            }
        }

        fun requestWriteSettingsPermission(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below Android 6 nothing opens, matching hasWriteSettingsPermission reporting
                // true there.
                context.goToManageSettingsActivity()
            }
        }

        fun hasUsageAccessPermission(context: Context): Boolean {
            // Below Android 8 usage access is reported missing without asking TaskUtils.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) false
            else TaskUtils.hasUsageStatsPermission(context)
        }

        fun requestUsageAccessPermission(fragment: Fragment) {
            runCatching {
                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                }.let(fragment::startActivity)
            }.onFailure {
                // If the package-specific screen cannot be launched, the general usage access list
                // is opened instead, without a package Uri.
                fragment.startActivity(
                    Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                )
            }
        }

        fun hasDoNotDisturbAccessPermission(context: Context): Boolean {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            return notificationManager.isNotificationPolicyAccessGranted
        }

        fun requestDoNotDisturbAccessPermission(activity: Activity) {
            // The settings screen opens only while access is not yet granted.
            if (!hasDoNotDisturbAccessPermission(activity)) {
                Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).let(activity::startActivity)
            }
        }
    }

}
