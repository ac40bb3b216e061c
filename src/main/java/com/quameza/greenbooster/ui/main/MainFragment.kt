/*
 * Hosts a ViewPager2 with one FlowTabFragment per entry of flowTypes, together with tab buttons, a
 * language spinner, settings and other-apps buttons, and an optional rating dialog. A flow starts
 * in goToFlow, called by a tab button or by a child page. goToFlow marks the chosen type, fades
 * out the content, and then checkPermissionsAndNavigateToNextScreen routes by type. CleanCache
 * needs storage access, BoostRam opens a progress screen with data from AppActivity, and
 * SaveBattery goes straight to the main app flow. While storage access is missing, requestedFlow
 * holds the pending flow so that onResume and the permission result can retry after dialogs or
 * system settings.
 */
package com.quameza.greenbooster.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentMainBinding
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.extension.getHideAnimator
import com.quameza.greenbooster.extension.showSafely
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.BannerHandler
import com.quameza.greenbooster.ui.Screens
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.common.list.FragmentListAdapter
import com.quameza.greenbooster.ui.common.list.LanguagesArrayAdapter
import com.quameza.greenbooster.ui.dialog.ErrorPermissionsDialog
import com.quameza.greenbooster.ui.dialog.PermissionsDialog
import com.quameza.greenbooster.ui.dialog.PermissionsDialogType
import com.quameza.greenbooster.ui.dialog.RatingAfterDialog
import com.quameza.greenbooster.ui.dialog.RatingDialog
import com.quameza.greenbooster.util.PermissionsUtil
import com.google.android.play.core.review.ReviewManagerFactory
import ru.terrakok.cicerone.Router
import timber.log.Timber

class MainFragment : BaseFragment(R.layout.fragment_main) {

    private val bindingView: FragmentMainBinding by viewBinding(FragmentMainBinding::bind)
    private val router: Router by scope()
    private val preferences: Preferences by scope()
    private val analytics: Analytics by scope()

    private var storageAccessAlreadyAsked = false

    /**
     * A nullable Boolean that is null when there are no arguments, which is why onViewCreated
     * compares it with true.
     */
    private val isNeedShowRatingDialog by lazy { arguments?.getBoolean(ARG_IS_NEED_SHOW_RATING_DIALOG, false) }
    private val ratingDialog by lazy {
        // Receives the chosen rating and sends it as "value". Below 5, for example 4.5, it stops
        // future rating prompts and shows the follow-up dialog. At 5 it goes to moveToPlayMarket,
        // which stops the prompts itself once the review request completes.
        RatingDialog {
            val bundle = Bundle()
            bundle.putFloat("value", it)
            analytics.sendEvent("rating_specified", bundle)
            if (it < 5) {
                preferences.needShowRatingDialog = false
                ratingAfterDialog.showSafely(parentFragmentManager)
            } else {
                moveToPlayMarket()
            }
        }
    }

    private val ratingAfterDialog: RatingAfterDialog by lazy {
        RatingAfterDialog()
    }

    /**
     * Non-null only while a CleanCache flow waits for storage access. Each check clears it first,
     * so onResume retries the pending flow once per resume until access is granted.
     */
    internal var requestedFlow: FlowType? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initLanguagesSpinner()
        initViewPager()
        setOnClickListeners()

        if (isNeedShowRatingDialog == true) {
            analytics.sendEvent("rate_dialog_shown")
            ratingDialog.showSafely(
                parentFragmentManager
            )
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? BannerHandler)?.showBanner()
        // The local copy allows a smart cast, since the property is a mutable var.
        val requestedFlow = requestedFlow
        if (requestedFlow != null) {
            checkPermissionsAndNavigateToNextScreen(requestedFlow)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQUEST_FILES_PERMISSION -> {
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    // The !! relies on requestedFlow having been set just before
                    // requestPermissions was called.
                    router.navigateTo(Screens.AppFlow.Main(requestedFlow!!))
                }
            }
        }
    }

    override val screenKey: String get() {
        // The page index maps to the key suffix: 0 gives main_cache, 1 gives main_ram, and any
        // other index gives main_btry.
        return "main_" + when (bindingView.viewPager.currentItem) {
            0 -> "cache"
            1 -> "ram"
            else -> "btry"
        }
    }

    private fun setOnClickListeners() {
        bindingView.llCleanUpTab.setOnClickListener {
            // The flow starts 300 ms after the page switch, through a main-looper post.
            bindingView.viewPager.currentItem = 0
            Handler(Looper.getMainLooper()).postDelayed({ goToFlow(FlowType.CleanCache) }, 300)
        }

        bindingView.llBoostRamTab.setOnClickListener {
            bindingView.viewPager.currentItem = 1
            Handler(Looper.getMainLooper()).postDelayed({ goToFlow(FlowType.BoostRam) }, 300)
        }

        bindingView.llSaveBatteryTab.setOnClickListener {
            bindingView.viewPager.currentItem = 2
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // The battery tab starts its flow only when write-settings access is already
                    // granted; otherwise it only requests that access. If the fragment is detached
                    // when the post runs, the tap is dropped.
                    context?.let { context ->
                        if (PermissionsUtil.hasWriteSettingsPermission(context))
                            goToFlow(FlowType.SaveBattery)
                        else
                            PermissionsUtil.requestWriteSettingsPermission(context)
                    }
                },
                300
            )
        }

        bindingView.btnSeeOtherApps.setOnClickListener {
            router.navigateTo(Screens.OtherApps)
        }

        bindingView.btnSettings.setOnClickListener {
            router.navigateTo(Screens.Settings)
        }
    }

    private fun initViewPager() {
        // Pages are built in flowTypes order, so a page index equals the flowTypes index used by
        // onPageSelected and screenKey.
        bindingView.viewPager.adapter =
            FragmentListAdapter(this, flowTypes.map { FlowTabFragment.create(it) })
        bindingView.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                bindingView.vGradient.setBackgroundResource(
                    when (flowTypes[position]) {
                        FlowType.CleanCache -> R.drawable.bg_clean_cache_screen_gradient
                        FlowType.BoostRam -> R.drawable.bg_boost_ram_screen_gradient
                        FlowType.SaveBattery -> R.drawable.bg_save_battery_screen_gradient
                    }
                )
            }
        })
    }

    private fun initLanguagesSpinner() {
        bindingView.spLanguages.adapter = LanguagesArrayAdapter(
            requireContext(),
            arrayOf("EN", "ES", "PT", "JA")
        )
        // Preselects index 1 of the array above, "ES".
        bindingView.spLanguages.setSelection(1)
    }

    /**
     * flowTypes holds shared top-level instances, so clearing isFirst on all of them and setting
     * it on the chosen one changes state that outlives this fragment.
     */
    fun goToFlow(flowType: FlowType) {
        flowTypes.forEach { it.isFirst = false }
        flowType.isFirst = true

        // Hide every content view; navigation starts once the last one is hidden
        bindingView.groupContent.referencedIds.forEachIndexed { index, idRes ->
            view?.findViewById<View>(idRes)?.getHideAnimator {
                // With referencedIds [a, b, c], lastIndex is 2, so only c's hide callback starts
                // the permission check and navigation.
                if (index == bindingView.groupContent.referencedIds.lastIndex) {
                    checkPermissionsAndNavigateToNextScreen(flowType)
                }
            }
                ?.start()
        }
    }

    internal fun checkPermissionsAndNavigateToNextScreen(flowType: FlowType) {
        requestedFlow = null
        if (flowType == FlowType.CleanCache) {
            // On API 30 and higher the check is all-files access, which can only be granted from a
            // system screen reached through the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    requestedFlow = flowType
                    showStorageAccessIsRequiredDialog()
                } else {
                    router.navigateTo(Screens.AppFlow.Main(flowType))
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    requestedFlow = flowType
                    storageAccessAlreadyAsked = true
                    // Once the permission has been asked for, a false rationale means the system
                    // will not show its prompt again. In that case the app details screen opens
                    // instead. Trace: the first tap requests, a first denial makes the rationale
                    // true so the request repeats, and a permanent denial leads to settings.
                    // runCatching swallows a failure to start that activity.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        preferences.hasAlreadyAskedStoragePermission
                    ) {
                        runCatching {
                            analytics.sendNavigationEvent(null, "files_perm")
                            startActivity(
                                Intent().apply {
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    data = Uri.fromParts("package", requireContext().packageName, null)
                                }
                            )
                        }
                    } else {
                        preferences.hasAlreadyAskedStoragePermission = true
                        ActivityCompat.requestPermissions(
                            requireActivity(),
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_FILES_PERMISSION
                        )
                    }
                } else {
                    router.navigateTo(Screens.AppFlow.Main(flowType))
                }
            }
        } else if (flowType == FlowType.BoostRam) {
            // BoostRam needs no permission here.
            moveToBoostRam()
        } else {
            router.navigateTo(Screens.AppFlow.Main(flowType))
        }
    }

    /**
     * Falls back to an empty list and 0L when the activity is not an AppActivity or holds no
     * values.
     */
    private fun moveToBoostRam() {
        router.navigateTo(
            Screens.AppFlow.ProgressBoostRam(
                FlowType.BoostRam,
                (activity as? AppActivity)?.boostRamArray ?: arrayListOf(),
                (activity as? AppActivity)?.boostRamTotal
                    ?: 0L
            )
        )
    }

    private fun showStorageAccessIsRequiredDialog() {
        storagePermissionsDialog.showSafely(parentFragmentManager)
    }

    /**
     * The first callback opens storage settings if a flow is still pending. The second shows the
     * error dialog, whose own callback does the same.
     */
    private val storagePermissionsDialog by lazy {
        PermissionsDialog(
            PermissionsDialogType.STORAGE,
            {
                if (requestedFlow != null)
                    checkStoragePermissions()
            },
            { permissionsErrorDialog.showSafely(parentFragmentManager) }
        )
    }

    private val permissionsErrorDialog: ErrorPermissionsDialog by lazy {
        ErrorPermissionsDialog {
            if (requestedFlow != null)
                checkStoragePermissions()
        }
    }

    /**
     * On API 30 and higher this opens the all-files-access screen for this package. The result
     * comes back through onResume, which retries requestedFlow.
     */
    internal fun checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            analytics.sendNavigationEvent(null, "files_perm")
            val uri: Uri = Uri.parse("package:" + requireContext().packageName)
            requireActivity().startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri))
        } else {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * The review request is asynchronous. Whatever its outcome, its completion turns off further
     * rating prompts. On success the in-app review flow is launched and an event is sent when it
     * completes; failures are logged with Timber.
     */
    internal fun moveToPlayMarket() {
        val context = context
        if (context != null) {
            val manager = ReviewManagerFactory.create(context)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                preferences.needShowRatingDialog = false
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(requireActivity(), reviewInfo)
                    flow.addOnFailureListener {
                        Timber.e("moveToPlayMarket flow error ${task.exception?.message}")
                    }
                    flow.addOnCompleteListener {
                        analytics.sendEvent("google_rating_dialog_appeared")
                    }
                } else {
                    Timber.e("moveToPlayMarket error ${task.exception?.message}")
                }
            }
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the storage request.
         */
        private const val REQUEST_FILES_PERMISSION = 1

        const val ARG_IS_NEED_SHOW_RATING_DIALOG = "IS_NEED_SHOW_RATING_DIALOG"

        fun create(isNeedShowRatingDialog: Boolean) = MainFragment().apply {
            arguments = bundleOf(ARG_IS_NEED_SHOW_RATING_DIALOG to isNeedShowRatingDialog)
        }
    }
}

/**
 * The order sets the page order, and so the tab indices 0, 1 and 2 used by the tab buttons and
 * screenKey. These shared instances also carry the isFirst flag set in goToFlow.
 */
val flowTypes = arrayOf<FlowType>(
    FlowType.CleanCache,
    FlowType.BoostRam,
    FlowType.SaveBattery,
)
