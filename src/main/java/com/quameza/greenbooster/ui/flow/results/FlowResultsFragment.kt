/*
 * Shows the result screen that follows a RAM boost, cache clean or battery save flow. On view
 * creation it first stamps the current time for the finished flow type in preferences and
 * refreshes the home and push widgets, then fills the views from the flow type and the two
 * arguments set by create(). Services come from the fragment's scope through the scope() delegate
 * on first use. The finish button routes to a next flow type picked from the order of flowTypes,
 * while back press always goes to the success screen.
 */
package com.quameza.greenbooster.ui.flow.results

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentFlowResultsBinding
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.remote.ReferrerParser
import com.quameza.greenbooster.model.system.BillingModule
import com.quameza.greenbooster.model.system.ads.AdValueCollector
import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.model.system.flow.FlowRouter
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.BannerHandler
import com.quameza.greenbooster.ui.Screens
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.main.flowTypes
import com.quameza.greenbooster.ui.widget.AppWidget
import com.quameza.greenbooster.ui.widget.PushWidgetService
import com.quameza.greenbooster.util.DateUtil
import com.quameza.greenbooster.util.dp
import com.google.android.gms.ads.nativead.NativeAd
import java.util.Calendar
import kotlin.properties.ReadWriteProperty
import kotlin.random.Random
import kotlin.reflect.KProperty

// Resolves the dependency from the fragment's scope on first access and caches it
private inline fun <reified T : Any> scope(): ReadWriteProperty<BaseFragment, T> =
    object : ReadWriteProperty<BaseFragment, T> {
        // Cached instance; null means the scope has not been asked yet, so each lookup happens at
        // most once per delegate.
        private var value: Any? = null

        override fun getValue(thisRef: BaseFragment, property: KProperty<*>): T {
            if (value == null) {
                val instance = thisRef.scope.getInstance(T::class.java)
                // Fails with IllegalStateException when the scope hands back something that is not
                // a T.
                check(instance is T) { "Property is null or has different class type" }
                value = instance
            }
            return value as T
        }

        // Replaces the cached value, so later reads return it without asking the scope.
        override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: T) {
            this.value = value
        }
    }

class FlowResultsFragment : BaseFragment(R.layout.fragment_flow_results) {

    private val bindingView: FragmentFlowResultsBinding by viewBinding(FragmentFlowResultsBinding::bind)
    private val flowRouter: FlowRouter by scope()
    private val flowType: FlowType by scope()
    private val billingModule: BillingModule by scope()
    private val adsHolder: AdsHolder by scope()
    private val adValueCollector: AdValueCollector by scope()
    private val referrerParser: ReferrerParser by scope()
    private val analytics: Analytics by scope()
    private val preferences: Preferences by scope()
    /**
     * Bytes for clean and boost, hours for battery save; reads as 0 when the argument is absent,
     * which hides the result block.
     */
    private val cleanedSize: Long by lazy { requireArguments().getLong(ARG_CLEANED_SIZE) }
    /**
     * Defaults to true when absent; false only changes the CleanCache title and result view.
     */
    private val isNeedToClean: Boolean by lazy { requireArguments().getBoolean(ARG_IS_NEED_TO_CLEAN, true) }

    /**
     * Kept so the native ad shown in this screen can be destroyed with the fragment.
     */
    private var currentNativeAd: NativeAd? = null

    companion object {
        const val ARG_CLEANED_SIZE = "CLEAN_RESULT"
        const val ARG_IS_NEED_TO_CLEAN = "IS_NEED_TO_CLEAN"

        fun create(cleanedSize: Long, isNeedToClean: Boolean = true) = FlowResultsFragment().apply {
            arguments = bundleOf(ARG_CLEANED_SIZE to cleanedSize, ARG_IS_NEED_TO_CLEAN to isNeedToClean)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so recreating the view stamps the time and refreshes the
        // widgets again.
        updateWidget()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        currentNativeAd?.destroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as? BannerHandler)?.hideBanner()
    }

    override fun onBackPressed() {
        // The rating dialog is requested only when the app was not installed today and the
        // preference flag is still set.
        val toShowRating = DateUtil.installNotToday(preferences.installDate) && preferences.needShowRatingDialog
        flowRouter.newRootScreen(Screens.AppFlow.SuccessFlow(toShowRating))
    }

    private fun updateWidget() {
        when (flowType) {
            FlowType.BoostRam -> preferences.nextBoostRamTime = Calendar.getInstance().timeInMillis
            FlowType.CleanCache -> preferences.nextCleanTime = Calendar.getInstance().timeInMillis
            FlowType.SaveBattery -> preferences.nextSaveBatteryTime = Calendar.getInstance().timeInMillis
        }
        // Asks AppWidget to refresh itself, then pushes the three stored times to the push widget.
        activity?.sendBroadcast(Intent(context, AppWidget::class.java).apply {
            action = AppWidget.ACTION_AUTO_UPDATE
        })
        context?.let {
            PushWidgetService.updatePushWidget(it, preferences.nextBoostRamTime, preferences.nextCleanTime, preferences.nextSaveBatteryTime)
        }
    }

    /**
     * Builds keys such as "cln_ram_res" for BoostRam; it also becomes part of the ad analytics
     * event name.
     */
    override val screenKey: String
        get() =
            "cln_" + when (flowType) {
                FlowType.BoostRam -> {
                    "ram"
                }
                FlowType.CleanCache -> {
                    "cache"
                }
                FlowType.SaveBattery -> {
                    "btry"
                }
            } + "_res"

    private fun initViews() {
        parentFragment?.view?.findViewById<ImageButton>(R.id.ib_back)?.isVisible = true
        // Default title, overridden to already_cleaned for CleanCache with nothing to clean and to
        // opeation_time for SaveBattery.
        var resultTitleRes = R.string.cleaned
        val icon = when (flowType) {
            FlowType.CleanCache -> {
                if (!isNeedToClean) {
                    resultTitleRes = R.string.already_cleaned
                }
                R.drawable.ic_panicle
            }
            FlowType.BoostRam -> {
                R.drawable.ic_rocket_mini
            }
            FlowType.SaveBattery -> {
                resultTitleRes = R.string.opeation_time
                R.drawable.ic_thunderstorm_mini
            }
        }
        with(bindingView) {
            vGradient.setBackgroundResource(flowType.backgroundRes)
            tvResultTitle.setText(resultTitleRes)
            ivIcon.setBackgroundResource(icon)

            // Top-to-bottom gradient from the flow type's color pair with 125dp rounded corners.
            btnFinish.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    resources.getColor(flowType.finishButtonGradientColor.first),
                    resources.getColor(flowType.finishButtonGradientColor.second),
                )
            ).apply {
                cornerRadius = 125f.dp
            }

            // Takes the entry after the current one, or null when the current one is last (an
            // index of -1 falls back to the first entry). A first flow other than CleanCache jumps
            // to CleanCache, and a candidate marked first is skipped for the entry after it.
            var nextFlowType = flowTypes.getOrNull(flowTypes.indexOf(flowType) + 1)
            if (flowType.isFirst && flowType != FlowType.CleanCache) {
                nextFlowType = FlowType.CleanCache
            }
            if (nextFlowType?.isFirst == true) {
                nextFlowType = flowTypes.getOrNull(flowTypes.indexOf(nextFlowType) + 1)
            }
            // Hidden only in the BUTTON_AND_NATIVE_WITH_BUTTON native ad mode.
            btnFinish.isVisible = referrerParser.getShowNativeAdMode() != ReferrerParser.Companion.ShowNativeAdMode.BUTTON_AND_NATIVE_WITH_BUTTON
            // SaveBattery gets its own label, other next types join title and subtitle, and no
            // next type means a return-home label.
            tvBtnFinishTitle.text = when {
                nextFlowType is FlowType.SaveBattery -> getString(R.string.increase_battery_lifetime)
                nextFlowType != null -> {
                    getString(nextFlowType.title) + " " + getString(nextFlowType.subtitle)
                }
                else -> getString(R.string.return_home)
            }
            btnFinish.setOnClickListener {
                parentFragment?.view?.findViewById<ImageButton>(R.id.ib_back)?.isVisible = false
                // BoostRam is entered through its progress screen with data from the activity;
                // other types open Main for that type, and with no next type the whole flow
                // finishes.
                if (nextFlowType != null) {
                    if (nextFlowType == FlowType.BoostRam) {
                        moveToBoostRam()
                    } else {
                        flowRouter.newRootScreen(Screens.AppFlow.Main(nextFlowType))
                    }
                } else {
                    flowRouter.finishFlow()
                }
            }

            // The ad slot is filled only when the billing module allows ads.
            if (billingModule.toShowAds()) {
                initAdView()
            }

            // A zero size hides the result block. For BoostRam the shown size is scaled by a
            // random factor in [0.5, 1.0), so 100 MB shows as 50 to 100 MB. SaveBattery prints the
            // value as hours, so 3 shows as "3 h".
            tvResult.text = when (flowType) {
                FlowType.CleanCache -> {
                    if (!isNeedToClean) {
                        llCleanResult.isVisible = true
                        tvResult.isVisible = false
                        ""
                    } else {
                        llCleanResult.isVisible = cleanedSize != 0L
                        Formatter.formatFileSize(context, cleanedSize)
                    }
                }
                FlowType.BoostRam -> {
                    llCleanResult.isVisible = cleanedSize != 0L
                    Formatter.formatFileSize(context, (cleanedSize * Random.nextDouble(0.5, 1.0)).toLong())
                }
                FlowType.SaveBattery -> {
                    llCleanResult.isVisible = cleanedSize != 0L
                    "${cleanedSize.toInt()} h"
                }
            }
        }
    }

    private fun moveToBoostRam() {
        // Falls back to an empty list and a zero total when the host is not AppActivity.
        val boostRamArray = (activity as? AppActivity)?.boostRamArray ?: arrayListOf()
        val boostRamTotal = (activity as? AppActivity)?.boostRamTotal ?: 0L
        flowRouter.newRootScreen(Screens.AppFlow.ProgressBoostRam(FlowType.BoostRam, boostRamArray, boostRamTotal))
    }

    private fun initAdView() {
        // The pair's first item is the view added to adView and the second is the NativeAd kept
        // for onDestroy. A null result leaves the slot empty and sends no event.
        val banner = adsHolder.getFlowResultsBanner(bindingView.adView)
        if (banner != null) {
            with(banner) {
                currentNativeAd = second
                bindingView.adView.addView(first)
                // For CleanCache this sends "event_show_ad_in_cln_cache_res".
                analytics.sendEvent(
                    "event_show_ad_in_$screenKey"
                )
            }
        }
    }
}
