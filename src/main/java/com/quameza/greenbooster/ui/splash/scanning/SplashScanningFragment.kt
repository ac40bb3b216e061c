/*
 * Splash screen that plays a 100-step progress animation while the presenter scans the device,
 * then opens AppActivity with the scan result. runProgressAndScanner starts the animation and the
 * scan under one coroutine job and waits for both. Along the way, the interstitial listener
 * records a load state. That state speeds up the animation and, when the activity has no flowType,
 * decides whether an ad is shown before navigating. onStop cancels the job and removes the
 * listener, and onResume restarts a cancelled job. Both exit paths set progressJob to null, so no
 * further restart happens.
 */
package com.quameza.greenbooster.ui.splash.scanning

import android.os.Build
import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentSplashScanningBinding
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.system.ads.AdAnalytics
import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.model.system.ads.InterstitialUtil
import com.quameza.greenbooster.model.tasks.TaskUtils
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.splash.SplashActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class SplashScanningFragment : BaseFragment(R.layout.fragment_splash_scanning),
    SplashScanningView {
    override val screenKey: String
        get() = "splash_scan"

    @InjectPresenter
    lateinit var presenter: SplashScanningPresenter

    @ProvidePresenter
    fun providePresenter(): SplashScanningPresenter {
        return scope.getInstance(SplashScanningPresenter::class.java)
    }

    private val bindingView: FragmentSplashScanningBinding by viewBinding(FragmentSplashScanningBinding::bind)
    /**
     * Count of finished animation steps; a first run takes it from 0 to 100.
     */
    private var progress: Int = 0
    private val adsHolder: AdsHolder by scope()
    private val analytics: Analytics by scope()
    private val adAnalytics: AdAnalytics by scope()
    /**
     * Key under which this screen's listener is set and cleared on the shared splash interstitial
     * util.
     */
    private val scanningTag = "scanning"
    /**
     * Job of the current run; null before the first run and after navigation has been chosen,
     * which is what onResume checks.
     */
    private var progressJob: Job? = null
    /**
     * Last state reported by the interstitial listener; null means no result yet, which keeps the
     * animation at its slow pace.
     */
    private var interstitialLoadState: InterstitialUtil.InterstitialLoadState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Загружаем рекламу только при заданном потоке
        if ((activity as SplashActivity).flowType != null) {
            adsHolder.interstitialSplashUtil.loadInterstitial()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        runProgressAndScanner()
    }

    private fun runProgressAndScanner() {
        // Progress animation and scanner run concurrently, and navigation is decided only after
        // both have finished. The listener only records the load state, so choiceSpeed can use it.
        adsHolder.interstitialSplashUtil.setListener(scanningTag) { interstitialLoadState = it }
        // Runs on IO so the scanner stays off the main thread; the animation is moved to Main
        // because it touches views.
        progressJob = CoroutineScope(Dispatchers.IO).launch {
            val progressUi = async(Dispatchers.Main) {
                launchProgressUi()
            }
            // Inherits Dispatchers.IO from the outer scope; noPermissionsAreGiven is read when
            // this block runs.
            val scanner = async {
                presenter.launchScanner(noPermissionsAreGiven)
            }

            // Both awaits must finish first, so the screen leaves no earlier than the slower of
            // the animation and the scan.
            progressUi.await()
            scanner.await()
            withContext(Dispatchers.Main) {
                Timber.e("Coroutine done")
                if ((activity as SplashActivity).flowType != null) {
                    // Nulling the job stops onResume from starting a second run after the user
                    // comes back.
                    progressJob?.cancel()
                    progressJob = null
                    navigateToAppActivity()
                } else {
                    // With no flowType, nothing navigates here; the listener is replaced with one
                    // that also hands over to handleInterstitialLoaded once a state arrives.
                    adsHolder.interstitialSplashUtil.setListener(scanningTag) { state ->
                        interstitialLoadState = state
                        handleInterstitialLoaded()
                    }
                }
            }
        }
    }

    private suspend fun launchProgressUi() {
        bindingView.tvProgress.text = getString(R.string.scanning_cpu)
        // The steps are split 33 + 33 + 34, so a first run ends at exactly 100. That takes about
        // 1.5 s at 15 ms per step, or about 10 s at 100 ms per step.
        repeat(33) {
            setProgress()
        }
        bindingView.tvProgress.text = getString(R.string.scanning_phone_memory)
        repeat(33) {
            setProgress()
        }
        bindingView.tvProgress.text = getString(R.string.scanning_junk_files)
        repeat(34) {
            setProgress()
        }
    }

    override fun onStop() {
        if (progressJob?.isActive == true) {
            progressJob?.cancel()
        }
        // Removes this screen's listener while it is stopped; a restart from onResume sets it
        // again.
        adsHolder.interstitialSplashUtil.clearListener(scanningTag)
        super.onStop()
    }

    /**
     * Restarts only a job that exists and is no longer active. The first run comes from
     * onViewCreated, while progressJob is still null, and a run that has chosen where to go sets
     * it back to null, so returning to this screen starts no second run.
     */
    override fun onResume() {
        progressJob?.let { job ->
            if (!job.isActive) {
                runProgressAndScanner()
            }
        }
        super.onResume()
    }

    private val noPermissionsAreGiven: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // True means usage stats access is missing. Below API 26 the check is skipped, and the
            // getter is evaluated again on each read.
            !TaskUtils.hasUsageStatsPermission(requireContext())
        } else {
            false
        }

    private suspend fun setProgress() {
        choiceSpeed()
        progress++
        bindingView.pbLoading.setProgress(progress)
    }

    private suspend fun choiceSpeed() {
        // Once any result is known, success or failure, each step shrinks from 100 ms to 15 ms.
        if (interstitialLoadState != null) {
            delay(15)
        } else {
            delay(100)
        }
    }

    private fun handleInterstitialLoaded() {
        // Cancelling and nulling the job and clearing the listener first keeps onResume from
        // restarting the screen.
        progressJob?.cancel()
        progressJob = null
        adsHolder.interstitialSplashUtil.clearListener(scanningTag)

        when (interstitialLoadState) {
            is InterstitialUtil.InterstitialLoadState.Success -> {
                adsHolder.interstitialSplashUtil.showInterstitial(
                    requireActivity(),
                    object : FullScreenContentCallback() {

                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            Timber.e("onAdDismissedFullScreenContent")
                            navigateToAppActivity()
                        }

                        override fun onAdFailedToShowFullScreenContent(error: AdError) {
                            super.onAdFailedToShowFullScreenContent(error)
                            Timber.e("onAdFailedToShowFullScreenContent")
                            navigateToAppActivity()
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                            Timber.e("onAdShowedFullScreenContent")
                            // Fills the bar while the ad is up, since the job that drove the
                            // animation was cancelled above.
                            bindingView.pbLoading.setProgress(100)
                        }
                    })
                // Sent right after the show call, not from the ad callbacks.
                analytics.sendNavigationEvent(null, "inter_af_scanning")
            }
            InterstitialUtil.InterstitialLoadState.Failure -> {
                Timber.e("InterstitialUtil.InterstitialLoadState.Failure")
                // With screenKey, this event is named event_inter_load_failure_splash_scan.
                analytics.sendEvent("event_inter_load_failure_$screenKey")
                navigateToAppActivity()
            }
            else -> {
                // Any other state, including null, goes straight on without an ad.
                navigateToAppActivity()
            }
        }
    }

    private fun navigateToAppActivity() {
        Timber.e("navigateToAppActivity()")
        analytics.sendNavigationEvent(null, "main_screen")
        // Элементы с типом 4 в список не передаём
        val list = presenter.result.list.filter { it.type != GroupItem.TYPE_SYSTEM_CACHE }
        Timber.e("result --> ${presenter.result}")
        // Read again here because this can run from ad callbacks long after the earlier checks;
        // the two newInstance calls differ in whether flowType is passed.
        val flowType = (activity as SplashActivity).flowType
        if (flowType != null) {
            startActivity(
                AppActivity.newInstance(
                    requireContext(),
                    flowType,
                    list,
                    presenter.result.totalSize
                )
            )
        } else {
            startActivity(
                AppActivity.newInstance(
                    requireContext(),
                    list,
                    presenter.result.totalSize
                )
            )
        }
    }
}
