/*
 * Runs the scan screen for the FlowType in scope (BoostRam, CleanCache or SaveBattery), showing
 * the progress and results that FlowScanPresenter pushes through setProgress and renderScanState.
 * onResume works out whether the usage-access banner should show and asks the presenter to start a
 * scan, passing whether required permissions are missing. Result groups go to ScanResultsAdapter,
 * whose size callback updateSizeText rewrites the headline and button texts for each flow.
 * Navigation goes through FlowRouter, and back handling pauses the animation and cancels the scan,
 * while the close dialog's callback may restart both.
 */
package com.quameza.greenbooster.ui.flow.scan

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.format.Formatter
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentFlowScanBinding
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.extension.getHideAnimator
import com.quameza.greenbooster.extension.getShowAnimator
import com.quameza.greenbooster.extension.showSafely
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.system.BillingModule
import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.model.system.flow.FlowRouter
import com.quameza.greenbooster.model.tasks.ScanState
import com.quameza.greenbooster.model.tasks.TaskUtils
import com.quameza.greenbooster.ui.Screens
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.dialog.PermissionsDialog
import com.quameza.greenbooster.ui.dialog.PermissionsDialogType
import com.quameza.greenbooster.ui.flow.scan.adapter.ScanResultsAdapter
import com.quameza.greenbooster.util.dp

class FlowScanFragment : BaseFragment(R.layout.fragment_flow_scan), FlowScanView {

    private val bindingView by viewBinding(FragmentFlowScanBinding::bind)

    /**
     * These dependencies are resolved from the fragment's scope, so flowType is fixed for the
     * fragment's lifetime and every when over it covers the same three cases.
     */
    private val flowRouter: FlowRouter by scope()

    internal val analytics: Analytics by scope()

    private val flowType: FlowType by scope()

    private val billingModule: BillingModule by scope()

    private val adsHolder: AdsHolder by scope()

    /**
     * The adapter reports its size total through updateSizeText, so the headline follows list
     * changes without renderScanState setting it.
     */
    private val scanResultsAdapter by lazy { ScanResultsAdapter(::updateSizeText) }

    /**
     * Lazy, so the dialog is built only once the grant-permissions row is first tapped.
     */
    private val usagePermissionsDialog by lazy {
        PermissionsDialog(
            PermissionsDialogType.USAGE,
            {
                analytics.sendNavigationEvent(screenKey, "data_perm")
                // Try the app-specific usage access page first, fall back to the general one
                try {
                    startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                        // NO_HISTORY keeps the settings page off the back stack once the user
                        // leaves it, and onResume re-checks the permission on return.
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        data = Uri.fromParts("package", requireContext().packageName, null)
                    })
                } catch (t: Throwable) {
                    // Same action without package data, used if launching the app-specific form
                    // throws.
                    startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    })
                }
            },
            {

            }
        )
    }

    @InjectPresenter
    lateinit var presenter: FlowScanPresenter

    /**
     * Moxy calls this to create the presenter, which is taken from the fragment's scope instead of
     * being constructed here.
     */
    @ProvidePresenter
    fun providePresenter(): FlowScanPresenter = scope.getInstance(FlowScanPresenter::class.java)

    /**
     * The adapter is attached before the click listeners and styling, so results from the
     * presenter always have a list to land in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initResultsList()
        setOnClickListeners()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // The banner shows only for BoostRam and CleanCache on API 26+ without usage-stats access;
        // for example, CleanCache on API 29 without access shows it.
        bindingView.rlGrantPermissions.isVisible = flowType != FlowType.SaveBattery && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TaskUtils.hasUsageStatsPermission(requireContext())
        // The scan starts on every resume, so returning from the settings page rescans with the
        // updated permission state.
        launchScanner()
    }

    /**
     * For example, CleanCache gives "scan_cache", which is also used as the analytics screen name.
     */
    override val screenKey: String
        get() = "scan_${
        when (flowType) {
            FlowType.BoostRam -> "ram"
            FlowType.CleanCache -> "cache"
            FlowType.SaveBattery -> "btry"
        }
        }"

    @SuppressLint("NewApi")
    private fun launchScanner() {
        presenter.launchScanner(getNoPermissionsAreGiven())
    }

    override fun setProgress(progress: Int) {
        bindingView.pbLoading.setProgress(progress)
    }

    override fun renderScanState(state: ScanState) {
        // Stays true unless a flow branch finds a zero total, so SaveBattery results always count
        // as cleanable.
        var hasSomethingToClean = true
        bindingView.tvSize.isVisible = true
        when (state) {
            is ScanState.Progress -> {
                // Progress states update the size label and bar only; the loading and results
                // groups are switched just on Results.
                bindingView.tvSize.text = Formatter.formatFileSize(requireContext(), state.size)
                bindingView.pbLoading.setProgress(state.percents)
            }
            is ScanState.Results -> {
                // System cache items are shown separately, not in the list
                val list = state.list.filter { it.type != GroupItem.TYPE_SYSTEM_CACHE }

                // The adapter receives only the filtered list, so its totals and the list passed
                // to the Progress screen exclude system cache.
                scanResultsAdapter.updateList(list)
                bindingView.tvSize.isVisible = true

                when (flowType) {
                    FlowType.CleanCache -> {
                        // When needToClean is false, the screen skips showing results and
                        // navigates straight on with the adapter's current contents.
                        if (state.needToClean) {
                            bindingView.rvResults.isVisible = state.totalSize > 0
                            hasSomethingToClean = state.totalSize > 0
                            // The system cache entry is looked up in the unfiltered list. Its row
                            // shows only below Android M or when write-settings access is granted.
                            val systemCacheGroup = state.list.find { it.type == GroupItem.TYPE_SYSTEM_CACHE }
                            bindingView.rlSystemCacheResults.isVisible =
                                    (systemCacheGroup != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(
                                            requireContext()
                                    )))
                            systemCacheGroup?.run {
                                bindingView.tvSystemCacheSize.text =
                                        Formatter.formatFileSize(requireContext(), total)
                            }
                        } else {
                            flowRouter.navigateTo(Screens.AppFlow.Progress(scanResultsAdapter.list, scanResultsAdapter.totalSize, false))
                        }
                    }
                    FlowType.BoostRam -> {
                        // BoostRam sets the adapter total from the state, while CleanCache relies
                        // on the adapter's own total for the Progress screen.
                        scanResultsAdapter.totalSize = state.totalSize
                        bindingView.rvResults.isVisible = state.totalSize > 0
                        hasSomethingToClean = state.totalSize > 0
                    }
                    FlowType.SaveBattery -> {
                    }
                }
                // Loading views fade out and result views fade in. At the start of each show
                // animation, rvResults shows only a listed result with a size to clean.
                bindingView.groupLoading.referencedIds.forEach { view?.findViewById<View>(it)?.getHideAnimator()?.start() }
                // withStartAction defers the rvResults check until each show animation starts; a
                // list with items but a zero total still stays hidden.
                bindingView.groupResults.referencedIds.forEach {
                    view?.findViewById<View>(it)?.getShowAnimator()
                            ?.withStartAction {
                                bindingView.rvResults.isVisible = hasSomethingToClean && list.isNotEmpty()
                            }
                            ?.start()
                }
                // With nothing to clean, the size labels are hidden and the finish button is
                // rebound to FakeProgress, replacing the listener set in setOnClickListeners.
                if (!hasSomethingToClean) {
                    bindingView.tvSize.isVisible = false
                    bindingView.tvMeasurementUnit.isVisible = false
                    bindingView.btnFinish.setOnClickListener {
                        flowRouter.navigateTo(Screens.AppFlow.FakeProgress)
                    }
                }
            }
        }
    }

    /**
     * Cancelling first keeps the scan from delivering states while the close dialog is up.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        context?.run {
            bindingView.animSandbox.pauseAnimation()
            presenter.cancelScanner()
            flowRouter.showCloseAlertDialog(this) {
                // Restarts only while tvSize is hidden; any rendered state sets it visible, unless
                // a result had a zero total.
                if(!bindingView.tvSize.isVisible) {
                    bindingView.animSandbox.resumeAnimation()
                    presenter.launchScanner(getNoPermissionsAreGiven())
                }
            }
        }
    }

    private fun initViews() {
        // The back button lives in the parent fragment's layout, so it is looked up there and
        // hidden for the scan screen.
        parentFragment?.view?.findViewById<ImageButton>(R.id.ib_back)?.isVisible = false
        val titleResId = when (flowType) {
            FlowType.BoostRam -> R.string.fetching_ram_memory_data
            // apply runs the visibility changes as a side effect and still returns the string id,
            // so SaveBattery also shows the extra size row.
            FlowType.SaveBattery -> R.string.estimated_operation_time.apply {
                bindingView.tvAdditionalMeasurementUnit.isVisible = true
                bindingView.tvAdditionalSize.isVisible = true
            }
            FlowType.CleanCache -> R.string.phone_cleaning
        }
        bindingView.tvTitle.setText(titleResId)
        bindingView.vGradient.setBackgroundResource(flowType.backgroundRes)

        // The flow supplies a pair of color resources, which are resolved and turned into a
        // top-to-bottom gradient with 5dp corners behind the list.
        val (listGradientStartRes, listGradientEndRes) = flowType.scanListGradientColors
        bindingView.rvResults.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                resources.getColor(listGradientStartRes),
                resources.getColor(listGradientEndRes)
            )
        ).apply { cornerRadius = 5f.dp }

        val (mainGradientStartRes, mainGradientEndRes) = flowType.mainGradientColors
        bindingView.pbLoading.setGradientColors(mainGradientStartRes, mainGradientEndRes)
        // The finish button uses the same main gradient as the progress bar, with a 125dp radius
        // that rounds its ends.
        bindingView.btnFinish.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                resources.getColor(mainGradientStartRes),
                resources.getColor(mainGradientEndRes)
            )
        ).apply { cornerRadius = 125f.dp }
        bindingView.tvSize.setGradientColors(flowType.sizeGradientColors.first, flowType.sizeGradientColors.second)
        bindingView.tvAdditionalSize.setGradientColors(flowType.sizeGradientColors.first, flowType.sizeGradientColors.second)
    }

    /**
     * For SaveBattery the size is shown as a whole number with an hour unit, truncated by toInt;
     * the other flows format it as bytes.
     */
    internal fun updateSizeText(size: Long) {
        when (flowType) {
            FlowType.BoostRam -> {
                bindingView.tvSize.text = Formatter.formatFileSize(requireContext(), size)
                bindingView.tvButtonTitle.text = getString(R.string.optimize_memory)
                bindingView.tvButtonSubtitle.isVisible = false
            }
            FlowType.SaveBattery -> {
                bindingView.tvMeasurementUnit.text = getString(R.string.text_h)
                bindingView.tvSize.text = size.toInt().toString()
                bindingView.tvButtonTitle.text = getString(R.string.extend_battery_time)
            }
            FlowType.CleanCache -> {
                bindingView.tvSize.text = Formatter.formatFileSize(requireContext(), size)
                bindingView.tvButtonTitle.text = getString(R.string.clean_up_cache)
                bindingView.tvButtonSubtitle.isVisible = false
            }
        }
    }

    private fun setOnClickListeners() {
        // Reads the adapter's list and total at click time, so the Progress screen gets the latest
        // results.
        bindingView.btnFinish.setOnClickListener {
            flowRouter.navigateTo(Screens.AppFlow.Progress(scanResultsAdapter.list, scanResultsAdapter.totalSize))
        }

        bindingView.rlGrantPermissions.setOnClickListener {
            usagePermissionsDialog.showSafely(parentFragmentManager)
        }
    }

    /**
     * Returns true when the scan would run without access it needs. For example, CleanCache on API
     * 30 with usage access but without all-files access returns true.
     */
    private fun getNoPermissionsAreGiven() = when (flowType) {
        FlowType.CleanCache -> {

            // Below API 26 usage access is counted as granted.
            val hasUsagePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) TaskUtils.hasUsageStatsPermission(requireContext()) else true
            // API 30+ checks all-files access, while older versions check the
            // WRITE_EXTERNAL_STORAGE runtime permission.
            val hasWritePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            }
            !hasUsagePermission || !hasWritePermission
        }
        // BoostRam needs only usage access, and only on API 26+.
        FlowType.BoostRam -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TaskUtils.hasUsageStatsPermission(requireContext())
        // SaveBattery never reports missing permissions, matching onResume, which never shows the
        // banner for it.
        FlowType.SaveBattery -> false
    }

    private fun initResultsList() {
        bindingView.rvResults.layoutManager = LinearLayoutManager(context)
        bindingView.rvResults.adapter = scanResultsAdapter
    }
}
