/*
 * Runs the splash progress step. From onAttach, one main-thread coroutine fills the progress bar
 * while a sibling IO job starts the referrer parser and caches installed app labels. Returning
 * users whose consent was already checked go straight to scanning. Everyone else first waits for
 * both the referrer fetch and the consent flow. After that the code may start a UserX session,
 * loads the splash interstitial, and routes by the referrer's splash mode. Dependencies come from
 * scope delegates, and onDestroy undoes the work by removing the tagged interstitial listener and
 * cancelling the job.
 */
package com.quameza.greenbooster.ui.splash.progress

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentSplashProgressBinding
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.remote.AppRemoteConfig
import com.quameza.greenbooster.model.remote.ReferrerParser
import com.quameza.greenbooster.model.remote.ReferrerParser.Companion.ShowSplashMode.SIOSI
import com.quameza.greenbooster.model.remote.ReferrerParser.Companion.ShowSplashMode.SOSI
import com.quameza.greenbooster.model.remote.ReferrerParser.Companion.ShowSplashMode.SSI
import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.model.system.ads.InterstitialUtil
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.splash.SplashActivity
import com.quameza.greenbooster.ui.splash.SplashActivity.Companion.Step
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pro.userx.UserX
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SplashProgressFragment : BaseFragment(R.layout.fragment_splash_progress) {
    private val bindingView: FragmentSplashProgressBinding by viewBinding(FragmentSplashProgressBinding::bind)
    private val referrerParser by ReferrerParserScopeDelegate()
    private val adsHolder by AdsHolderScopeDelegate()
    private val preferences by PreferencesScopeDelegate()
    private val analytics by AnalyticsScopeDelegate()
    private val appRemoteConfig by AppRemoteConfigScopeDelegate()

    /**
     * A SupervisorJob keeps a failure in one child from cancelling its siblings; cancel() in
     * onDestroy stops the children that are still running.
     */
    private val supervisorJob = SupervisorJob()
    /**
     * Uses the Main dispatcher so progress updates and navigateTo calls run on the UI thread, and
     * all children hang off supervisorJob.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + supervisorJob)

    /**
     * Computed once on first read. In the full path that read happens at the when below, after
     * ensureReferrerFetched has completed.
     */
    private val showSplashMode by lazy {
        referrerParser.getShowSplashMode()
    }

    /**
     * Used as a suffix in analytics names, for example "event_show_inter_splash_prgrs".
     */
    override val screenKey: String get() = "splash_prgrs"

    /**
     * Key for setListener and clearListener, so onDestroy removes only the listener this fragment
     * registered.
     */
    private val progressTag = "progress"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        startLoadingAnimation(context)
    }

    override fun onDestroy() {
        adsHolder.interstitialSplashUtil.clearListener(progressTag)
        // Cancelling here stops pending delay and awaitAll suspensions, so the flow does not reach
        // navigation after destruction.
        supervisorJob.cancel()
        super.onDestroy()
    }

    private fun startLoadingAnimation(context: Context) {
        uiScope.launch {
            // This child runs alongside the progress loop and does not block it. Its exceptions
            // are caught and printed, so they never reach the scope.
            launch(Dispatchers.IO) {
                // --- Предзаполнение кэша названий приложений ---
                try {
                    referrerParser.start()
                    val pm = context.packageManager
                    @Suppress("DEPRECATION")
                    val apps = pm.getInstalledApplications(PackageManager.GET_META_DATA)

                    // Stores a list of packageName-to-label pairs covering every installed
                    // application.
                    preferences.cachedAppNames = apps.map { app -> app.packageName to app.loadLabel(pm) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Runs 100 steps of 15 ms, setting progress from 1 to 100, so the bar takes at least
            // about 1.5 s.
            for (progress in 0 until 100) {
                delay(15L)
                bindingView.pbLoading.setProgress(progress + 1)
            }

            //Не первый запуск и согласие уже проверено - сразу к сканированию
            if (!preferences.isFirstLaunch && preferences.consentWasChecked) {
                (activity as? SplashActivity)?.navigateTo(Step.SCANNING)
                return@launch
            }

            // Параллельный запуск независимых операций
            awaitAll(
                async { ensureReferrerFetched() },
                async { checkConsent() }
            )

            if (shouldRecordSession()) {
                UserX.setUserId(referrerParser.getCnvId())
                UserX.startSession()
                Timber.d("UserX started")
            }

            //Загружаем интерстишл при любом режиме
            adsHolder.interstitialSplashUtil.loadInterstitial()

            when (showSplashMode) {
                SSI -> (activity as? SplashActivity)?.navigateTo(Step.SCANNING)
                SOSI -> (activity as? SplashActivity)?.navigateTo(Step.ONBOARDING)
                SIOSI -> waitForInterstitialAndNavigateToOnboarding() // Дождаться инт и открыть онбординг
            }
        }
    }

    /**
     * Bridges the callback to a suspend call. Only onSuccess resumes it, and there is no failure
     * path in this callback.
     */
    private suspend fun ensureReferrerFetched() {
        return suspendCoroutine { continuation ->
            referrerParser.ensureFetched(object : ReferrerParser.SenderCallback {
                override fun onSuccess() {
                    continuation.resume(Unit)
                }
            })
        }
    }

    /**
     * Example: if the referrer usx is "a" on a later launch and the remote value is ["a","b"], the
     * result is true. An empty usx gives false, and on first launch any non-empty usx gives true.
     */
    private fun shouldRecordSession(): Boolean {
        val usx = referrerParser.getUsx()
        if (TextUtils.isEmpty(usx)) return false
        if (preferences.isFirstLaunch) return true

        val remoteUsx = appRemoteConfig.getUsx()
        return if (TextUtils.isEmpty(remoteUsx)) {
            false
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<String>>() {}.type
            // Parses the remote value as a JSON array of strings. Gson throws on malformed JSON.
            val keys: ArrayList<String> = gson.fromJson(remoteUsx, type)
            keys.contains(usx)
        }
    }

    //Ждём загрузки интерстишла, показываем его и открываем онбординг
    private fun waitForInterstitialAndNavigateToOnboarding() {
        // Each of the three load states ends by navigating to onboarding, either directly or after
        // the ad is dismissed or fails to show.
        adsHolder.interstitialSplashUtil.setListener(progressTag) { state ->
            when (state) {
                is InterstitialUtil.InterstitialLoadState.Success -> {
                    // With no activity, nothing is shown and no navigation happens, but the
                    // analytics events below are still sent.
                    activity?.let {
                        adsHolder.interstitialSplashUtil.showInterstitial(
                            it,
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    if (showSplashMode == SIOSI) {
                                        // Starts loading a fresh interstitial before leaving the
                                        // splash.
                                        adsHolder.interstitialSplashUtil.loadInterstitial()
                                    }
                                    (activity as? SplashActivity)?.navigateTo(Step.ONBOARDING)
                                }

                                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                                    super.onAdFailedToShowFullScreenContent(error)
                                    (activity as? SplashActivity)?.navigateTo(Step.ONBOARDING)
                                }
                            })
                    }
                    analytics.sendEvent("event_show_inter_$screenKey")
                    analytics.sendNavigationEvent(
                        null,
                        "inter_af_$screenKey"
                    )
                }

                // When loading fails, the failure is logged and the user goes to onboarding
                // without an ad.
                InterstitialUtil.InterstitialLoadState.Failure -> {
                    analytics.sendEvent("event_inter_load_failure_$screenKey")
                    (activity as? SplashActivity)?.navigateTo(Step.ONBOARDING)
                }

                InterstitialUtil.InterstitialLoadState.NoNeedForSubscriber -> {
                    (activity as? SplashActivity)?.navigateTo(Step.ONBOARDING)
                }
            }
        }
    }

    // --- Consent ---
    private suspend fun checkConsent() {
        // Resumes immediately if consent was already checked. Otherwise it resumes only when
        // showConsentDialog calls its callback.
        return suspendCoroutine { continuation ->
            if (preferences.consentWasChecked) {
                continuation.resume(Unit)
            } else {
                showConsentDialog { continuation.resume(Unit) }
            }
        }
    }

    private fun showConsentDialog(runAfterConsent: () -> Unit) {
        // With no activity, or one that is finishing, this returns without calling
        // runAfterConsent.
        val activity = activity ?: return
        if (activity.isFinishing) return

        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        // The success callback and the error callback both end in runAfterConsent, so a failed
        // consent request does not stop the splash.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                if (consentInformation.isConsentFormAvailable) {
                    analytics.sendEvent("consent_form_available")
                    loadForm(consentInformation) { runAfterConsent() }
                } else runAfterConsent()
            },
            { runAfterConsent() })
    }

    private fun loadForm(
        consentInformation: ConsentInformation,
        runAfterConsent: () -> Unit
    ) {
        val activity = activity ?: return
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                preferences.consentForm = consentForm
                // REQUIRED shows the form and sets both flags to true on dismissal. OBTAINED and
                // NOT_REQUIRED set the flags without showing anything.
                when (consentInformation.consentStatus) {
                    ConsentInformation.ConsentStatus.REQUIRED -> {
                        analytics.sendEvent("consent_form_shown")
                        consentForm.show(
                            activity
                        ) {
                            preferences.consentWasChecked = true
                            preferences.consentWasGiven = true
                            runAfterConsent()
                        }
                    }

                    ConsentInformation.ConsentStatus.OBTAINED,
                    ConsentInformation.ConsentStatus.NOT_REQUIRED -> {
                        preferences.consentWasChecked = true
                        preferences.consentWasGiven = true
                        runAfterConsent()
                    }

                    else -> {
                        // Any other status clears both flags. Because the shortcut at the top
                        // needs consentWasChecked, the next launch then runs the full path again.
                        preferences.consentWasChecked = false
                        preferences.consentWasGiven = false
                        runAfterConsent()
                    }
                }
            },
            { runAfterConsent() })
    }
}
