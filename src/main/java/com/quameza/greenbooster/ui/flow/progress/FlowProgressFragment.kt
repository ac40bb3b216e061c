/*
 * Runs the progress screen between scan and results. It reads the selected groups, total size and
 * clean flag from its arguments, starts cleaning through the presenter with flow-specific titles,
 * and drives four animators plus a Lottie view while cleaning runs. navigateToResults is reached
 * through the view interface or straight from onResume; it plays the circle exit, then either
 * opens Results or waits on the interstitial's load state. A back press pauses everything and
 * cancels cleaning until the close dialog's callback restarts the work or navigates. isStarted and
 * isNavigating are the shared flags, and onDestroyView strips listeners before cancelling so no
 * end callback runs afterwards.
 */
package com.quameza.greenbooster.ui.flow.progress

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentFlowProgressBinding
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.extension.getChangeAlphaAnimator
import com.quameza.greenbooster.extension.getChangeScaleAnimator
import com.quameza.greenbooster.extension.getRotationAnimator
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.system.BillingModule
import com.quameza.greenbooster.model.system.ads.AdAnalytics
import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.model.system.ads.InterstitialUtil
import com.quameza.greenbooster.model.system.flow.FlowRouter
import com.quameza.greenbooster.ui.BannerHandler
import com.quameza.greenbooster.ui.Screens
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.util.dp
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import javax.inject.Inject

/**
 * - Shows infinite rotating animations of circles
 * - Shows scaling animation of the icons of the selected items
 * - In the middle there is a process animation: cleaning animation for cache cleaner, rocket for boost ram, thunderstorm for saving battery
 * - Starts cleaning through the presenter
 * - When navigating to results, plays exit animations of circles and then shows an interstitial or the Results screen
 * - Sends events to Analytics and handles Back button
 */
class FlowProgressFragment : BaseFragment(R.layout.fragment_flow_progress), FlowProgressView {

    companion object {
        const val ARG_TOTAL_SIZE = "ARG_TOTAL_SIZE"
        const val ARG_SCAN_RESULTS = "SCAN_RESULTS"
        const val ARG_IS_NEED_TO_CLEAN = "ARG_IS_NEED_TO_CLEAN"

        /**
         * The groups go in as a typed array, which bundleOf stores as a Parcelable array and
         * selectedScanResults reads back with getParcelableArray. isNeedToClean defaults to true,
         * matching the default used when it is read.
         */
        fun create(
            selectedScanResults: List<GroupItem>,
            totalSize: Long,
            isNeedToClean: Boolean = true
        ) = FlowProgressFragment().apply {
            arguments = bundleOf(
                ARG_SCAN_RESULTS to selectedScanResults.toTypedArray(),
                ARG_TOTAL_SIZE to totalSize,
                ARG_IS_NEED_TO_CLEAN to isNeedToClean,
            )
        }
    }

    @Inject
    lateinit var preferences: Preferences

    @InjectPresenter
    lateinit var presenter: FlowProgressPresenter

    /**
     * Moxy reaches this through the presenter binder, so the fragment's scope must already be
     * usable when the presenter is first requested.
     */
    @ProvidePresenter
    fun providePresenter() = scope.getInstance(FlowProgressPresenter::class.java)

    val bindingView: FragmentFlowProgressBinding by viewBinding(FragmentFlowProgressBinding::bind)

    /**
     * Only a host activity that implements BannerHandler is asked to show its banner; any other
     * host skips this silently.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as? BannerHandler)?.showBanner()
    }

    /**
     * Tag under which navigateToResults registers the interstitial listener; onDestroyView clears
     * the listener under the same tag.
     */
    private val actionTag = "action"
    /**
     * Each delegate queries scope on its first read and reuses that object for the rest of this
     * fragment instance.
     */
    private val flowRouter: FlowRouter by FlowRouterScopeDelegate()
    private val flowType: FlowType by FlowTypeScopeDelegate()
    private val billingModule: BillingModule by BillingModuleScopeDelegate()
    private val analytics: Analytics by AnalyticsScopeDelegate()
    private val adsHolder: AdsHolder by AdsHolderScopeDelegate()
    private val adAnalytics: AdAnalytics by AdAnalyticsScopeDelegate()

    /**
     * Total size for Results page
     */
    private val totalSize by lazy { requireArguments().getLong(ARG_TOTAL_SIZE) }
    /**
     * The `!!` throws if the array key is missing. Entries that are not GroupItem are dropped, so
     * a three-entry array holding one other type yields two groups.
     */
    private val selectedScanResults by lazy {
        requireArguments().getParcelableArray(ARG_SCAN_RESULTS)!!
            .filterIsInstance<GroupItem>()
            .toTypedArray()
    }

    /**
     * Indicates whether cleaning should be started; otherwise the fragment goes straight to results
     */
    private val isNeedToClean by lazy { requireArguments().getBoolean(ARG_IS_NEED_TO_CLEAN, true) }
    /**
     * These are kept as fields so that onDestroyView, stopAnimations, restartAnimations and
     * navigateToResults all act on the same sets.
     */
    private val infiniteCirclesRotationAnimators = AnimatorSet()
    private val appIconsScalingAnimators = AnimatorSet()
    private val circlesExitAnimators = AnimatorSet()
    /**
     * Created on first read. Only SaveBattery starts it, in initViews; the other paths only pause,
     * resume or cancel it.
     */
    private val thunderstormScalingAnimator by lazy {
        bindingView.avProgress.getChangeScaleAnimator(isAutoRepeated = true, hasDelay = true)
    }
    /**
     * Set when navigateToResults begins and never cleared here. The back dialog's callback reads
     * it to continue navigation instead of restarting cleaning.
     */
    private var isNavigating = false

    /**
     * Set by the first resume of a view, so a later resume, e.g. after the interstitial or the
     * background, does not start cleaning and the animations a second time.
     */
    private var isStarted = false

    /**
     * Ads load only when billingModule.toShowAds() is true, and loading starts here, well before
     * navigateToResults registers its listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (billingModule.toShowAds()) {
            adsHolder.interstitialActionUtil.loadInterstitial()
            adsHolder.preloadNativeAd()
        }
    }

    /**
     * Listeners are removed before each cancel because cancelling an animator also reports
     * onAnimationEnd. Otherwise the exit's navigation callback or the icon-hiding end listener
     * would run.
     */
    override fun onDestroyView() {
        adsHolder.interstitialActionUtil.clearListener(actionTag)
        infiniteCirclesRotationAnimators.removeAllListeners()
        infiniteCirclesRotationAnimators.cancel()
        appIconsScalingAnimators.removeAllListeners()
        appIconsScalingAnimators.cancel()
        circlesExitAnimators.removeAllListeners()
        circlesExitAnimators.cancel()
        thunderstormScalingAnimator.removeAllListeners()
        thunderstormScalingAnimator.cancel()
        // Reset so that a newly created view starts cleaning and the animations again on its first
        // resume.
        isStarted = false
        super.onDestroyView()
    }

    /**
     * Cleaning and animations start on the first resume of each view; a returning user finds them
     * running. With isNeedToClean false, only the circle exit plays before results.
     */
    override fun onResume() {
        super.onResume()
        if (isStarted) return
        isStarted = true
        // Passes false on, so Results opens with needToClean false; initViews never runs on this
        // path.
        if (!isNeedToClean) {
            navigateToResults(isNeedToClean)
        } else {
            initViews()
            startInfiniteRotatingAnimations()
            startAppsScalingAnimation()
            // Cleaning gets the same titles that getTitlesArray picks for this flowType.
            presenter.startCleaning(
                selectedScanResults,
                requireContext(),
                flowType,
                getTitlesArray()
            )
        }
    }

    /**
     * Pauses the animations and cancels cleaning before showing the close dialog. With no context,
     * no dialog appears and both stay stopped.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        stopAnimations()
        presenter.cancelCleaning()
        context?.let {
            flowRouter.showCloseAlertDialog(it) {
                // Before navigation has begun, cleaning restarts with the same inputs on resumed
                // animations. After it has begun, the Lottie view resumes and navigateToResults
                // runs again, which drops the paused exit and starts a new one.
                if (!isNavigating) {
                    restartAnimations()
                    context?.let {
                        presenter.startCleaning(
                            selectedScanResults,
                            it,
                            flowType,
                            getTitlesArray()
                        )
                    }
                } else {
                    bindingView.avProgress.resumeAnimation()
                    navigateToResults(isNeedToClean)
                }
            }
        }
    }

    /**
     * Pausing keeps each animator's position so restartAnimations can resume from there; an
     * animator that was never started ignores the call.
     */
    private fun stopAnimations() {
        bindingView.avProgress.pauseAnimation()
        infiniteCirclesRotationAnimators.pause()
        appIconsScalingAnimators.pause()
        circlesExitAnimators.pause()
        thunderstormScalingAnimator.pause()
    }

    private fun restartAnimations() {
        bindingView.avProgress.resumeAnimation()
        infiniteCirclesRotationAnimators.resume()
        appIconsScalingAnimators.resume()
        circlesExitAnimators.resume()
        thunderstormScalingAnimator.resume()
    }

    /**
     * Plays exit animations of circles, then shows an interstitial to non-subscribers
     * or opens the Results screen directly
     */
    override fun navigateToResults(needToClean: Boolean) {
        // Set first, so a back press during the exit takes the navigation branch of the dialog
        // callback.
        isNavigating = true
        // Cancelling the icon set fires its end listener, which hides both icons before the
        // circles scale out.
        thunderstormScalingAnimator.cancel()
        appIconsScalingAnimators.cancel()
        // An exit already under way is dropped with its end action, so only the one started below
        // goes on to the ad and results.
        circlesExitAnimators.removeAllListeners()
        circlesExitAnimators.cancel()
        // This end action runs only when the exit ends naturally, since both cancel paths remove
        // listeners first.
        startExitCirclesAnimations {
            infiniteCirclesRotationAnimators.cancel()

            // The `== true` check treats a null isSubscriber as a non-subscriber, so that case
            // takes the interstitial route.
            if (billingModule.isSubscriber == true) {
                showResults(needToClean)
            } else {
                // Every load state ends in showResults: after the ad closes or fails to show, on a
                // load failure, or at once when no ad is needed.
                adsHolder.interstitialActionUtil.setListener(actionTag) { state ->
                    when (state) {
                        is InterstitialUtil.InterstitialLoadState.Success -> {
                            adsHolder.interstitialActionUtil.showInterstitial(
                                requireActivity(),
                                object : FullScreenContentCallback() {
                                    override fun onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent()
                                        showResults(needToClean)
                                    }

                                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                                        super.onAdFailedToShowFullScreenContent(error)
                                        showResults(needToClean)
                                    }
                                }
                            )
                            // Sent right after showInterstitial is called, not on dismissal; for
                            // BoostRam the first event name is "event_show_inter_in_cln_ram".
                            analytics.sendEvent("event_show_inter_in_$screenKey")
                            analytics.sendNavigationEvent(null, "inter_af_clean")
                        }
                        InterstitialUtil.InterstitialLoadState.Failure -> {
                            // For CleanCache this records "event_inter_load_fail_in_cln_cache".
                            analytics.sendEvent("event_inter_load_fail_in_$screenKey")
                            showResults(needToClean)
                        }
                        InterstitialUtil.InterstitialLoadState.NoNeedForSubscriber -> {
                            showResults(needToClean)
                        }
                    }
                }
            }
        }
    }

    override fun setProcessTitle(text: String) {
        bindingView.tvProcessTitle.text = text
    }

    /**
     * Results receives the totalSize read from the arguments plus the needToClean flag passed
     * through navigation.
     */
    private fun showResults(needToClean: Boolean) {
        flowRouter.newRootScreen(Screens.AppFlow.Results(totalSize, needToClean))
    }

    /**
     * BoostRam, and any other type, falls to the else branch.
     */
    private fun getTitlesArray(): Array<String> {
        val progressArrayRes = when (flowType) {
            FlowType.CleanCache -> R.array.clean_cache_progress_titles
            FlowType.SaveBattery -> R.array.save_battery_progress_titles
            else -> R.array.boost_ram_progress_titles
        }
        return resources.getStringArray(progressArrayRes)
    }

    /**
     * Used to build the interstitial event names; for example, SaveBattery gives "cln_btry".
     */
    override val screenKey: String get() {
        return "cln_" + when (flowType) {
            FlowType.BoostRam -> "ram"
            FlowType.CleanCache -> "cache"
            FlowType.SaveBattery -> "btry"
        }
    }

    /**
     * Runs only on the cleaning path from onResume and reshapes the shared layout for each
     * flowType.
     */
    private fun initViews() {
        // hide back button of the parent fragment
        parentFragment?.view?.findViewById<ImageButton>(R.id.ib_back)?.visibility = View.GONE
        // make Title and Circles visible
        bindingView.tvTitle.visibility = View.VISIBLE
        bindingView.circle1.visibility = View.VISIBLE
        bindingView.circle2.visibility = View.VISIBLE
        bindingView.circle3.visibility = View.VISIBLE

        // different views, texts and animations depending on flowType
        val (titleRes, lottieAnimation) = when (flowType) {
            FlowType.CleanCache -> R.string.phone_cleaning to "anim_cleaning.json"
            FlowType.BoostRam -> R.string.boosting_ram to "anim_rocket.json"
            // SaveBattery has no Lottie file; its image is set as a background further down.
            FlowType.SaveBattery -> R.string.battery_life_improvement to null
        }
        bindingView.tvTitle.setText(titleRes)
        lottieAnimation?.let(bindingView.avProgress::setAnimation)
        bindingView.vGradient.setBackgroundResource(flowType.backgroundRes)

        // in case of Cache Cleaner and RAM boosting we use lottie animation, for SaveBattery we needed just one png
        val layoutParams = bindingView.avProgress.layoutParams as ConstraintLayout.LayoutParams
        when (flowType) {
            // CleanCache keeps the sizing from the layout file.
            FlowType.CleanCache -> Unit
            FlowType.BoostRam -> {
                layoutParams.bottomToBottom = bindingView.circle3.id
                // Tilts the rocket animation by 45 degrees.
                bindingView.avProgress.rotation = 45F
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            FlowType.SaveBattery -> {
                layoutParams.bottomToBottom = bindingView.circle3.id
                bindingView.avProgress.setBackgroundResource(R.drawable.ic_thunderstorm)
                layoutParams.height = 118.dp
                layoutParams.width = 77.dp
                // This is the only place where the thunderstorm scaling starts.
                thunderstormScalingAnimator.start()
            }
        }
        // Reassigning the edited params makes the view apply them.
        bindingView.avProgress.layoutParams = layoutParams
    }

    /**
     * Both image views draw from one icon list through the shared currentIndex, so each icon is
     * shown once. With five icons, the first five starts or repeats across ivApp1 and ivApp2 take
     * icons[0] to icons[4] in turn.
     */
    private fun startAppsScalingAnimation() {
        // battery option groups are shown with the fixed save battery icons
        val icons = if (selectedScanResults.isNotEmpty() && selectedScanResults[0].type == GroupItem.TYPE_BATTERY_OPTION) {
            getSaveBatteryIcons()
        } else {
            // Only checked items whose drawable resolves contribute an icon.
            selectedScanResults.flatMap { it.items }
                .filter { it.isChecked }
                .mapNotNull { it.getDrawable(requireContext()) }
        }
        var currentIndex  = 0

        // every start and repeat of the icon animators shows the next icon; running out of icons is ignored
        val ivApp1ScalingAnim = bindingView.ivApp1.getChangeScaleAnimator(1.5f, isAutoRepeated = true, hasDelay = true)
        val ivApp1AlphaAnim = bindingView.ivApp1
            .getChangeAlphaAnimator(isAutoRepeated = true, isNeedToSetInitialState = true)
            .apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {
                        runCatching { bindingView.ivApp1.setImageDrawable(icons[currentIndex++]) }
                    }

                    override fun onAnimationStart(animator: Animator) = Unit
                    override fun onAnimationEnd(animator: Animator) = Unit
                    override fun onAnimationCancel(animator: Animator) = Unit
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        runCatching { bindingView.ivApp1.setImageDrawable(icons[currentIndex++]) }
                    }

                    override fun onAnimationCancel(animator: Animator) = Unit
                    override fun onAnimationRepeat(animator: Animator) = Unit
                    override fun onAnimationEnd(animator: Animator) = Unit
                })
            }
        val ivApp2ScalingAnim = bindingView.ivApp2.getChangeScaleAnimator(1.5f, isAutoRepeated = true, hasDelay = true)
            .apply {
                // Both the scale and the alpha animator of ivApp2 wait 1000 ms, which staggers it
                // behind ivApp1.
                startDelay = 1000
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {
                        runCatching { bindingView.ivApp2.setImageDrawable(icons[currentIndex++]) }
                    }

                    override fun onAnimationCancel(animator: Animator) = Unit
                    override fun onAnimationEnd(animator: Animator) = Unit
                    override fun onAnimationStart(animator: Animator) = Unit
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        runCatching { bindingView.ivApp2.setImageDrawable(icons[currentIndex++]) }
                    }

                    override fun onAnimationCancel(animator: Animator) = Unit
                    override fun onAnimationEnd(animator: Animator) = Unit
                    override fun onAnimationRepeat(animator: Animator) = Unit
                })
            }
        val ivApp2AlphaAnim = bindingView.ivApp2.getChangeAlphaAnimator(isAutoRepeated = true, isNeedToSetInitialState = true).apply {
            startDelay = 1000
        }
        // The scale and alpha animators of both views run in one set, so a single cancel stops
        // them all.
        appIconsScalingAnimators.playTogether(
            ivApp1ScalingAnim,
            ivApp1AlphaAnim,
            ivApp2ScalingAnim,
            ivApp2AlphaAnim
        )
        appIconsScalingAnimators.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) = Unit
            override fun onAnimationEnd(animator: Animator) {
                bindingView.ivApp1.isVisible = false
                bindingView.ivApp2.isVisible = false
            }

            override fun onAnimationCancel(animator: Animator) = Unit
            override fun onAnimationRepeat(animator: Animator) = Unit
        })
        appIconsScalingAnimators.start()
    }

    /**
     * A fixed set of five icons for battery options. ContextCompat.getDrawable may return null,
     * which setImageDrawable shows as no image.
     */
    private fun getSaveBatteryIcons(): List<Drawable?> {
        return listOf(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_bluetooth_24),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_brightness_high_24),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_data_usage_24),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_sync_24),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_vibration_24)
        )
    }

    /**
     * Builds one scaling animator per view referenced by groupCircles, skipping ids not found in
     * this fragment's view, and runs onEnd when the whole set ends.
     */
    private fun startExitCirclesAnimations(onEnd: () -> Unit) {
        circlesExitAnimators.playTogether(
            bindingView.groupCircles.referencedIds.map { resId ->
                view?.findViewById<View>(resId)?.getChangeScaleAnimator(4f, 1000)
            }.filterNotNull()
        )
        circlesExitAnimators.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) = Unit
            override fun onAnimationEnd(animator: Animator) = onEnd()
            override fun onAnimationCancel(animator: Animator) = Unit
            override fun onAnimationRepeat(animator: Animator) = Unit
        })
        circlesExitAnimators.start()
    }

    /**
     * The middle circle turns counter-clockwise. This set is cancelled only when the exit ends or
     * the view is destroyed.
     */
    private fun startInfiniteRotatingAnimations() {
        infiniteCirclesRotationAnimators.playTogether(
            bindingView.circle1.getRotationAnimator(),
            bindingView.circle2.getRotationAnimator(isCounterClockwise = true),
            bindingView.circle3.getRotationAnimator()
        )
        infiniteCirclesRotationAnimators.start()
    }

}
