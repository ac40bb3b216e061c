/*
 * Lists the permissions shown in settings, each with a title and a description resource and a
 * mutable granted flag. getList builds a fresh list that leaves out usage access on devices older
 * than Android O.
 */
package com.quameza.greenbooster.model.enums

import android.os.Build
import androidx.annotation.StringRes
import com.quameza.greenbooster.R

enum class SettingPermissions(
    @StringRes
    val title: Int,
    @StringRes
    val description: Int,
    var hasPermission: Boolean
) {
    STORAGE_ACCESS(R.string.text_storage_access, R.string.text_storage_access_desc, false),
    USAGE_ACCESS(R.string.text_usage_access, R.string.text_usage_access_desc, false),
    DO_NOT_DISTURB_ACCESS(R.string.text_do_not_disturb_access, R.string.text_do_not_disturb_access_desc, false),
    MODIFYING_SYSTEM_SETTINGS(R.string.text_can_modify_system_settings, R.string.text_can_modify_system_settings_desc, false);


    companion object {

        /**
         * Each call returns a new mutable list, so callers can change it without touching the
         * enum. On API 25 it holds three entries; on API 26 or higher it holds all four, in
         * declaration order.
         */
        fun getList() : ArrayList<SettingPermissions> {
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    ArrayList(values().asList())
                }

                else -> {
                    ArrayList(values().asList()).apply {
                        remove(USAGE_ACCESS)
                    }
                }
            }
        }

    }
}
