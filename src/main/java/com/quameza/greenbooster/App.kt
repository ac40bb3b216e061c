/*
 * Sets up logging, metrics and per-process WebView storage in every process, and only in the
 * process whose name equals the package name also sets up attribution, push token sync, dependency
 * injection, ads, session recording and three runtime broadcast receivers. onCreate builds
 * Analytics first because both the injection module and the recording user id take it. In other
 * processes the @Inject fields are never filled. The process-name lookup serves both the WebView
 * directory suffix and the mainProcess check.
 */
package com.quameza.greenbooster

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Process
import android.webkit.WebView

import androidx.work.Configuration

import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdRevenueWrapperType
import com.quameza.greenbooster.di.AppModule
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.remote.server.ServerInterface
import com.quameza.greenbooster.model.system.receiver.BatteryStateBroadcastReceiver
import com.quameza.greenbooster.model.system.receiver.PackagesChangedBroadcastReceiver
import com.quameza.greenbooster.model.system.timber.FileLoggingTree
import com.quameza.greenbooster.service.TimeTickerReceiver
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

import javax.inject.Inject

import pro.userx.UserX

import timber.log.Timber

import toothpick.Toothpick

class App : Application(), Configuration.Provider {

    /**
     * Filled by Toothpick.inject in openAppScope with the instance AppModule binds; that only
     * happens in the main process, so reading it elsewhere throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var serverInterface: ServerInterface

    @Inject
    lateinit var preferences: Preferences

    /**
     * Created at the start of onCreate in every process and handed to AppModule, so the scope's
     * Analytics binding is this same object.
     */
    lateinit var analytics: Analytics

    override fun onCreate() {
        super.onCreate()

        FirebaseApp.initializeApp(this)

        analytics = Analytics(this)
        // Planted before the first Timber call so the onCreate log line reaches the file tree.
        Timber.plant(FileLoggingTree(this))
        Timber.d("App.onCreate()")

        // Each process needs its own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The name is hashed to a string of hex digits, or a random UUID if MD5 is
            // unavailable; setDataDirectorySuffix has to run before any WebView is created in the
            // process, so it comes ahead of the ads setup.
            WebView.setDataDirectorySuffix(md5(getCurrentProcessName()))
        }

        initYandexMetrica()

        // Everything below runs only where the current process name equals packageName, which
        // includes the case where the name cannot be found.
        if (mainProcess) {
            initAppsFlyer()
            initFirebaseToken()
            // Fills serverInterface and preferences; they stay unset until this returns.
            openAppScope()
            initMobileAds()

            // The receivers are registered on the application and never unregistered, so they stay
            // active for the life of the process.
            registerPackagesChangedReceiver()
            registerBatteryStateReceiver()
            registerTimeTickerReceiver()

            UserX.manualMode("YOUR_USERX_API_KEY")
            UserX.setUserId(analytics.uuid)
        }
    }

    /**
     * Matches this process by pid among the running app processes; a null list or no match falls
     * back to packageName, which makes mainProcess true.
     */
    private fun getCurrentProcessName(): String {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses ?: return packageName) {
            if (process.pid == Process.myPid()) {
                return process.processName
            }
        }
        return packageName
    }

    /**
     * Hex digest of the input's bytes, built one toHexString call per byte; if MD5 is unavailable
     * it returns a random UUID, which then differs on every call.
     */
    private fun md5(input:String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            val messageDigest: ByteArray = md.digest(input.toByteArray())
            val hexString = StringBuffer()
            for (byte in messageDigest) {
                // Masking with 0xFF maps the signed byte into 0..255, so byte -1 becomes 255 and
                // appends "ff" rather than "ffffffff".
                hexString.append(Integer.toHexString(0xFF and byte.toInt()))
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return UUID.randomUUID().toString()
    }

    private fun initAppsFlyer() {
        AppsFlyerLib.getInstance().init(
            "YOUR_APPSFLYER_DEV_KEY",
            null,
            this
        )

        AppsFlyerLib
            .getInstance()
            .start(this)

        val afbuilder: AppsFlyerAdRevenue.Builder = AppsFlyerAdRevenue.Builder(this)

        afbuilder.addNetworks(AppsFlyerAdRevenueWrapperType.GOOGLE_ADMOB)
        afbuilder.adEventListener { networkData ->
            networkData.adNetworkEventType
            networkData.adNetworkActionName
            networkData.adNetworkPayload
            networkData.adNetworkName
        }
        AppsFlyerAdRevenue.initialize(afbuilder.build())
    }

    /**
     * Fetches the FCM token asynchronously; only a successful, non-empty token that differs from
     * the stored one is saved and then sent, so launches with an unchanged token send nothing.
     */
    private fun initFirebaseToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result.orEmpty()
                if (token.isNotEmpty() && token != preferences.currentFcmToken) {
                    preferences.currentFcmToken = token
                    serverInterface.sendTokenDevice(token)
                }
            }
        }
    }

    private val mainProcess
        get() = packageName == getCurrentProcessName()

    private fun openAppScope() {
        // Toothpick returns the already open scope when one with this name exists, so other code
        // opening the same name sees these bindings.
        val appScope = Toothpick.openScope(javaClass.simpleName)
        appScope.installModules(AppModule(this, analytics))
        Toothpick.inject(this, appScope)
    }

    private fun initMobileAds() {
        MobileAds.initialize(this)
    }

    /**
     * WorkManager initializes itself with this configuration on first use.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    private fun initYandexMetrica() {
        val config = YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000")
            .build()

        YandexMetrica.activate(applicationContext, config)

        YandexMetrica.enableActivityAutoTracking(this)
    }

    private fun registerPackagesChangedReceiver() {
        registerReceiver(PackagesChangedBroadcastReceiver(), IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_ADDED)
            // Package added and removed broadcasts carry a package: data URI, and a filter without
            // this scheme would not match them.
            addDataScheme("package")
        })
    }

    private fun registerBatteryStateReceiver() {
        registerReceiver(BatteryStateBroadcastReceiver(), IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the last battery state as
            // soon as it is registered.
            addAction(Intent.ACTION_BATTERY_CHANGED)
        })
    }

    private fun registerTimeTickerReceiver() {
        registerReceiver(TimeTickerReceiver(), IntentFilter().apply {
            // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered
            // in code, as here.
            addAction(Intent.ACTION_TIME_TICK)
        })
    }

}
