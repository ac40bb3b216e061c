/*
 * Runs a timed progress screen for one flow type. On the first resume it sets the title, animation
 * and layout for that flow, starts the circle rotations, and walks the installed apps, showing
 * each app's label for 100 ms. When the walk ends, the circles run an exit animation. Its end
 * callback stops the rotations, shows the interstitial if one has loaded and the user is not a
 * subscriber, and makes the results screen the flow's new root. The ad starts loading in onCreate
 * so it can finish while the walk runs. The router, flow type, billing and analytics come from the
 * fragment's scope through the scoped delegate.
 */
package com.quameza.greenbooster.ui.flow.progress.fake

import android.animation.AnimatorSet
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentFlowFakeProgressBinding
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.extension.getChangeScaleAnimator
import com.quameza.greenbooster.extension.getRotationAnimator
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.system.BillingModule
import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.model.system.flow.FlowRouter
import com.quameza.greenbooster.model.tasks.TaskUtils
import com.quameza.greenbooster.ui.Screens
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.util.dp
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FakeProgressFragment : BaseFragment(R.layout.fragment_flow_fake_progress) {

    /**
     * Counts consecutive failed ad loads. It goes back to 0 on success or when retrying stops.
     */
    private var interLoadAttempts = 0
    /**
     * Stays null until a load succeeds. navigateToResults shows the ad only if it is set by then.
     */
    private var interstitialAd: InterstitialAd? = null
    private val bindingView by viewBinding(FragmentFlowFakeProgressBinding::bind)
    private val flowRouter: FlowRouter by scoped()
    private val flowType: FlowType by scoped()
    private val billingModule: BillingModule by scoped()
    private val analytics: Analytics by scoped()
    private val packageManager by lazy { requireContext().packageManager }
    /**
     * Filled and started in startInfiniteRotatingAnimations, then cancelled inside the exit
     * animation's end callback.
     */
    private val infiniteCirclesRotationAnimators = AnimatorSet()
    private val circlesExitAnimators = AnimatorSet()
    /**
     * Lazy, so it is built on first use. For flows other than SaveBattery, that first use is the
     * cancel in navigateToResults, which creates it only to cancel it.
     */
    private val thunderstormScalingAnimator by lazy {
        bindingView.avProgress.getChangeScaleAnimator(isAutoRepeated = true)
    }

    /**
     * Set by the first resume, so returning from the background does not start a second cleaning
     * loop.
     */
    private var isStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadInterstitialAd()
    }

    override fun onResume() {
        super.onResume()
        // The flag lives in this fragment instance, so a recreated fragment starts the animations
        // and the walk again.
        if (isStarted) return
        isStarted = true
        initViews()
        startInfiniteRotatingAnimations()
        startCleaning()
    }

    /**
     * Analytics suffix per flow, e.g. BoostRam gives "fake_cln_ram". Because the when is an
     * expression, it must be exhaustive, so a new FlowType value breaks compilation here.
     */
    override val screenKey get() = "fake_cln_" + when (flowType) {
        FlowType.CleanCache -> "cache"
        FlowType.BoostRam -> "ram"
        FlowType.SaveBattery -> "btry"
    }

    private fun initViews() {
        // SaveBattery has no animation file. Its view gets a drawable background further down
        // instead.
        val (title, animFileName) = when (flowType) {
            FlowType.CleanCache -> R.string.phone_cleaning to "anim_cleaning.json"
            FlowType.BoostRam -> R.string.boosting_ram to "anim_rocket.json"
            FlowType.SaveBattery -> R.string.battery_life_improvement to null
        }
        bindingView.tvTitle.setText(title)
        animFileName?.let(bindingView.avProgress::setAnimation)
        bindingView.vGradient.setBackgroundResource(flowType.backgroundRes)

        // Mutates the existing params object, then assigns it back at the end so the new
        // constraints and size take effect.
        val constraintLayoutParams = bindingView.avProgress.layoutParams as ConstraintLayout.LayoutParams
        when (flowType) {
            // CleanCache keeps the position and size from the layout file.
            FlowType.CleanCache -> Unit
            FlowType.BoostRam -> {
                // Aligns the animation's bottom edge with circle3's bottom edge.
                constraintLayoutParams.bottomToBottom = bindingView.circle3.id
                bindingView.avProgress.rotation = 45f
                constraintLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                constraintLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }
            FlowType.SaveBattery -> {
                constraintLayoutParams.bottomToBottom = bindingView.circle3.id
                bindingView.avProgress.setBackgroundResource(R.drawable.ic_thunderstorm)
                constraintLayoutParams.height = 118.dp
                constraintLayoutParams.width = 77.dp

                // Only SaveBattery starts this scaling, but navigateToResults cancels it for every
                // flow.
                thunderstormScalingAnimator.start()
            }
        }
        bindingView.avProgress.layoutParams = constraintLayoutParams
    }

    private fun startInfiniteRotatingAnimations() {
        infiniteCirclesRotationAnimators.playTogether(
            bindingView.circle1.getRotationAnimator(),
            bindingView.circle2.getRotationAnimator(true),
            bindingView.circle3.getRotationAnimator(),
        )
        infiniteCirclesRotationAnimators.start()
    }

    private fun startCleaning() {
        // Drops this app's own package, then keeps only the apps that TaskUtils.isUserApp accepts.
        // The list is built once, before the coroutine starts.
        val allApps = packageManager
            .getInstalledApplications(PackageManager.GET_META_DATA)
            .filter { it.packageName != requireContext().packageName }
            .filter(TaskUtils::isUserApp)
        // lifecycleScope cancels the loop if the fragment is destroyed, so navigation does not
        // happen then. With N apps the walk takes about N × 100 ms, e.g. 50 apps take about 5 s.
        // An empty list navigates right away.
        lifecycleScope.launch {
            for (app in allApps) {
                bindingView.tvTitle.text = app.loadLabel(packageManager)
                delay(100)
            }
            navigateToResults()
        }
    }

    private fun navigateToResults() {
        thunderstormScalingAnimator.cancel()
        startExitCirclesAnimations {
            infiniteCirclesRotationAnimators.cancel()
            // The ad is shown only if it has already loaded. A null isSubscriber counts as not
            // subscribed.
            interstitialAd?.let {
                if (billingModule.isSubscriber != true) {
                    it.show(requireActivity())
                    analytics.sendEvent("event_show_inter_$screenKey")
                }
            }
            // Runs whether or not the ad was shown, and passes 0L to the results screen.
            flowRouter.newRootScreen(Screens.AppFlow.Results(0L))
        }
    }

    private fun startExitCirclesAnimations(onEnd: () -> Unit) {
        // Animates every view that groupCircles references. An id that has no view in the current
        // hierarchy is skipped by mapNotNull.
        val circleIds = bindingView.groupCircles.referencedIds.toList()
        val circleAnimators = circleIds
            .mapNotNull { view?.findViewById<View>(it)?.getChangeScaleAnimator(4f, 1000) }
        circlesExitAnimators.playTogether(circleAnimators)
        // doOnEnd adds a new listener each time it is called. This method runs once per fragment,
        // because navigateToResults is reached only from the single guarded walk.
        circlesExitAnimators.doOnEnd { onEnd() }
        circlesExitAnimators.start()
    }

    /**
     * Started in onCreate so the ad can load while the progress runs. A retry after the user has
     * left the screen is dropped.
     */
    private fun loadInterstitialAd() {
        // context is null once the fragment is detached. That null return is how a retry after
        // leaving gets dropped.
        val context = context ?: return
        val interstitialId = context.getString(R.string.action_inter_id)
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            interstitialId,
            adRequest,
            object : InterstitialAdLoadCallback() {

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Resets the count so a later run of failures starts from zero.
                    interLoadAttempts = 0
                    this@FakeProgressFragment.interstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Retries only for errors other than an invalid request, and only while the
                    // count is below AdsHolder.MAX_LOAD_ATTEMPTS. For example, with a limit of 3,
                    // failures 1 and 2 retry, and failure 3 resets the count and sends the failure
                    // event.
                    interLoadAttempts++
                    if (adError.code != AdRequest.ERROR_CODE_INVALID_REQUEST &&
                        interLoadAttempts < AdsHolder.MAX_LOAD_ATTEMPTS
                    ) {
                        loadInterstitialAd()
                    } else {
                        interLoadAttempts = 0
                        analytics.sendEvent("event_inter_load_failure_$screenKey")
                    }
                }
            }
        )
    }

    /**
     * Back finishes the whole flow instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        flowRouter.finishFlow()
    }
}

// Resolves the instance from the fragment's DI scope on first access and caches it.
private inline fun <reified T : Any> scoped(): ReadWriteProperty<BaseFragment, T> =
    object : ReadWriteProperty<BaseFragment, T> {
        // Holds the resolved instance, or a value assigned through setValue. Null means nothing
        // has been resolved yet, so a resolve is attempted on the next read.
        private var value: Any? = null

        override fun getValue(thisRef: BaseFragment, property: KProperty<*>): T {
            // Resolution happens only while the cache is empty, and later reads reuse it. check
            // throws IllegalStateException if the result is null or is not a T.
            if (value == null) {
                val instance: Any? = thisRef.scope.getInstance(T::class.java)
                check(instance is T) { "Property is null or has different class type" }
                value = instance
            }
            return value as T
        }

        override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: T) {
            this.value = value
        }
    }
