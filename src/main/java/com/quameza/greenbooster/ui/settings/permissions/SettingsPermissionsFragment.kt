/*
 * Settings screen that lists device permissions with a granted flag for each and lets the user
 * request each one. When the view is created, the list is built from live permission checks and
 * handed to the adapter. A tap records the row's position and item in selectedItem and starts the
 * matching request; on Android R and later, storage and usage access go through an explanation
 * dialog first. When the user comes back, onResume or the storage permission result rechecks only
 * that recorded item, updates its row and clears the record.
 */
package com.quameza.greenbooster.ui.settings.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentSettingsPermissionsBinding
import com.quameza.greenbooster.extension.showSafely
import com.quameza.greenbooster.model.enums.SettingPermissions
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.BannerHandler
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.dialog.PermissionsDialog
import com.quameza.greenbooster.ui.dialog.PermissionsDialogType
import com.quameza.greenbooster.ui.settings.permissions.adapter.SettingsPermissionsAdapter
import com.quameza.greenbooster.util.PermissionsUtil

class SettingsPermissionsFragment :
    BaseFragment(R.layout.fragment_settings_permissions) {

    private val bindingView by viewBinding(FragmentSettingsPermissionsBinding::bind)

    /**
     * Each of these is resolved through the fragment's scope on first read and then cached by its
     * delegate.
     */
    private val router by RouterScopeDelegate()
    private val analytics by AnalyticsScopeDelegate()
    private val preferences by PreferencesScopeDelegate()

    /**
     * Null until initAdapter runs, and stays null if no context was attached then; every use goes
     * through a safe call.
     */
    private var permissionsAdapter: SettingsPermissionsAdapter? = null
    /**
     * Row position and item of the last tapped permission. It is set on tap and cleared by
     * onResume or by a granted storage result, so only that one row is refreshed.
     */
    private var selectedItem: Pair<Int, SettingPermissions>? = null

    /**
     * Tells the host AppActivity to hide its upgrade button while this screen is started; other
     * hosts are left alone.
     */
    override fun onStart() {
        super.onStart()
        (activity as? AppActivity)?.isNeedHideUpgradeToProButton = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BannerHandler)?.hideBanner()
        setOnClickListeners()
        initAdapter()
    }

    private fun initAdapter() {
        // The adapter is built only when a context is attached; the tap callback receives the row
        // position and item.
        permissionsAdapter = context?.let { nonNullContext ->
            SettingsPermissionsAdapter(
                initList(nonNullContext),
                { position, type ->
                    selectedItem = position to type
                    when (type) {
                        SettingPermissions.STORAGE_ACCESS ->
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                storagePermissionsDialog.showSafely(parentFragmentManager)
                            else
                                activity?.let {
                                    analytics.sendNavigationEvent(null, "files_perm")
                                    PermissionsUtil.requestStoragePermissions(
                                        it,
                                        REQUEST_FILES_PERMISSION,
                                        preferences
                                    )
                                }
                        SettingPermissions.USAGE_ACCESS -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                usagePermissionsDialog.showSafely(parentFragmentManager)
                            else {
                                analytics.sendNavigationEvent(screenKey, "data_perm")
                                // No result callback is used for this request; the grant state is
                                // read back in onResume.
                                PermissionsUtil.requestUsageAccessPermission(this)
                            }
                        }
                        SettingPermissions.DO_NOT_DISTURB_ACCESS ->
                            activity?.let {
                                // Below M no request is made, which matches initList treating this
                                // permission as granted there.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    PermissionsUtil.requestDoNotDisturbAccessPermission(it)
                                }
                            }
                        // The row is rechecked in onResume rather than through a callback.
                        SettingPermissions.MODIFYING_SYSTEM_SETTINGS ->
                            PermissionsUtil.requestWriteSettingsPermission(nonNullContext)
                    }
                }
            )
        }
        // If no context was attached, the list gets a null adapter and stays empty.
        bindingView.rvPermissions.adapter = permissionsAdapter
    }

    private fun initList(context: Context): ArrayList<SettingPermissions> {
        // Writes each item's hasPermission in place, so the adapter and selectedItem share these
        // same objects and later updates change them directly.
        return SettingPermissions.getList().onEach {
            when (it) {
                SettingPermissions.STORAGE_ACCESS ->
                    it.hasPermission = PermissionsUtil.hasStoragePermission(context)
                SettingPermissions.USAGE_ACCESS ->
                    it.hasPermission = PermissionsUtil.hasUsageAccessPermission(context)
                SettingPermissions.DO_NOT_DISTURB_ACCESS ->
                    it.hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PermissionsUtil.hasDoNotDisturbAccessPermission(context)
                    } else true
                SettingPermissions.MODIFYING_SYSTEM_SETTINGS ->
                    it.hasPermission = PermissionsUtil.hasWriteSettingsPermission(context)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the last tapped row is rechecked, using the same checks as initList, and with no
        // tap recorded nothing changes. For example, tapping usage access at position 1 and
        // returning re-reads that item and calls updateItem(1, item).
        selectedItem?.let {
            when (it.second) {
                SettingPermissions.STORAGE_ACCESS ->
                    context?.let { context ->
                        it.second.hasPermission =
                            PermissionsUtil.hasStoragePermission(context)
                        permissionsAdapter?.updateItem(it.first, it.second)
                    }
                SettingPermissions.USAGE_ACCESS ->
                    context?.let { context ->
                        it.second.hasPermission =
                            PermissionsUtil.hasUsageAccessPermission(context)
                        permissionsAdapter?.updateItem(it.first, it.second)
                    }
                SettingPermissions.DO_NOT_DISTURB_ACCESS ->
                    context?.let { context ->
                        it.second.hasPermission =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                PermissionsUtil.hasDoNotDisturbAccessPermission(context)
                            else true
                        permissionsAdapter?.updateItem(it.first, it.second)
                    }
                SettingPermissions.MODIFYING_SYSTEM_SETTINGS ->
                    context?.let { context ->
                        it.second.hasPermission =
                            PermissionsUtil.hasWriteSettingsPermission(context)
                        permissionsAdapter?.updateItem(it.first, it.second)
                    }
            }
        }
        // Cleared even when no context was attached, so a missed recheck is not retried.
        selectedItem = null
    }

    override fun onBackPressed() = router.exit()

    private fun setOnClickListeners() {
        bindingView.ibBack.setOnClickListener { onBackPressed() }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the storage request uses this code; other codes get no handling here.
        if (requestCode == REQUEST_FILES_PERMISSION) {
            // An interrupted request delivers no results, which grants nothing.
            var hasFilesPermission = grantResults.isNotEmpty()

            // Any denied entry sets the flag to false. For example, results [GRANTED, DENIED]
            // leave it false, while [GRANTED, GRANTED] keep it true.
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    hasFilesPermission = false
                    return@forEach
                }
            }

            // Only a full grant marks the row; on denial selectedItem is kept, so onResume can
            // still recheck it.
            if (hasFilesPermission) {
                selectedItem?.let {
                    it.second.hasPermission = true
                    permissionsAdapter?.updateItem(it.first, it.second)
                }
                selectedItem = null
            }
        }
    }

    /**
     * Created on first use and reused after that. The confirm action repeats the pre-R storage
     * request, and the other callback is empty.
     */
    private val storagePermissionsDialog: PermissionsDialog by lazy {
        PermissionsDialog(
            PermissionsDialogType.STORAGE,
            {
                activity?.let {
                    analytics.sendNavigationEvent(null, "files_perm")
                    PermissionsUtil.requestStoragePermissions(
                        it,
                        REQUEST_FILES_PERMISSION,
                        preferences
                    )
                }
            },
            {}
        )
    }

    /**
     * Same pattern for usage access: confirm logs the event and starts the usage access request,
     * and the other callback is empty.
     */
    private val usagePermissionsDialog: PermissionsDialog by lazy {
        PermissionsDialog(
            PermissionsDialogType.USAGE,
            {
                analytics.sendNavigationEvent(screenKey, "data_perm")
                PermissionsUtil.requestUsageAccessPermission(this)
            },
            {}
        )
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the storage request's result.
         */
        private const val REQUEST_FILES_PERMISSION = 114224
    }
}
