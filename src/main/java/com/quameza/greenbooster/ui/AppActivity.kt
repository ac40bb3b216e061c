/*
 * Serves as the app's single host activity. It injects its dependencies from the App scope and
 * reads the launch intent to pick a flow type, boost-RAM data and notification extras. On a fresh
 * start it builds the root navigation chain, and the Cicerone navigator then places screens into
 * R.id.container. It also manages the ad banner, the upgrade button and the widget service
 * prompts. The navigator is attached in onResumeFragments and removed in onPause, and the
 * subscription listener is added in onResume and removed in onPause, so both are active only while
 * the activity is resumed.
 */
package com.quameza.greenbooster.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import by.kirich1409.viewbindingdelegate.viewBinding

import com.quameza.greenbooster.App
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.ActivityAppBinding
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.entity.scan.ChildItemShortcut
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.extension.animateVisible
import com.quameza.greenbooster.extension.getCompatColor
import com.quameza.greenbooster.extension.gone
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.remote.RetentionChecker
import com.quameza.greenbooster.model.remote.server.ServerInterface
import com.quameza.greenbooster.model.service.PushSenderWorker
import com.quameza.greenbooster.model.system.BillingModule
import com.quameza.greenbooster.model.system.ads.AdValueCollector
import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.widget.PushWidgetService
import com.quameza.greenbooster.util.SHORTCUT_BOOST_RAM
import com.quameza.greenbooster.util.SHORTCUT_CLEAN_UP_CACHE
import com.quameza.greenbooster.util.SHORTCUT_SAVE_BATTERY
import com.quameza.greenbooster.util.Shortcuts
import com.google.android.gms.ads.AdView

import javax.inject.Inject

import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command

import toothpick.Toothpick

/**
 * Implements BannerHandler so hosted fragments can show or hide the main banner through hideBanner
 * and showBanner.
 */
class AppActivity : AppCompatActivity(), BannerHandler {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var billingModule: BillingModule

    @Inject
    lateinit var serverInterface: ServerInterface

    @Inject
    lateinit var retentionChecker: RetentionChecker

    @Inject
    lateinit var adsHolder: AdsHolder

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var navigatorHolder: NavigatorHolder

    /**
     * The binding is looked up from the view with id root_view, so it only works after
     * setContentView; the banner methods check for that view first.
     */
    private val bindingView by viewBinding(ActivityAppBinding::bind, R.id.root_view)

    private var adView: AdView? = null

    /**
     * Filled from the intent extras or from prepareBoostRamData, then handed to the
     * ProgressBoostRam screen when the flow is BoostRam.
     */
    var boostRamArray: ArrayList<GroupItem> = ArrayList()
    var boostRamTotal: Long = 0L

    @Inject
    lateinit var adValueCollector: AdValueCollector

    private val navigator = object : SupportAppNavigator(this, supportFragmentManager, R.id.container) {
        override fun setupFragmentTransaction(
            command: Command,
            currentFragment: Fragment?, nextFragment: Fragment?,
            fragmentTransaction: FragmentTransaction
        ) {
            // When the current screen is a BaseFragment, the next fragment gets a "from" argument
            // holding that screen's key, with a Bundle created if it had none. Nothing is added
            // when nextFragment is null.
            fragmentTransaction.setReorderingAllowed(true)
            if (currentFragment is BaseFragment) {
                if (nextFragment?.arguments == null) {
                    nextFragment?.arguments = Bundle()
                }
                nextFragment?.arguments?.putString("from", currentFragment.screenKey)
            }
        }

        // A failed command is posted again on the main thread 100 ms later. Each new failure
        // schedules another attempt, until the activity is destroyed.
        override fun errorOnApplyCommand(command: Command, error: RuntimeException) {
            super.errorOnApplyCommand(command, error)
            Handler(Looper.getMainLooper()).postDelayed({ if (!isDestroyed) applyCommands(arrayOf(command)) }, 100)
        }
    }

    /**
     * Stays null when the intent names no flow, and then only the Main screen is opened.
     */
    private var flowType: FlowType? = null

    /**
     * Ignores the isSubscriber argument and reads billingModule.isSubscriber again. A null value
     * counts as not subscribed, so the button shows unless the user is a subscriber or it was
     * hidden through isNeedHideUpgradeToProButton.
     */
    private val subscriptionsListener = object : BillingModule.OnSubscriptionsChangedListener {
        override fun onSubscriptionsChanged(isSubscriber: Boolean) {
            bindingView.llUpgrade.isVisible = billingModule.isSubscriber != true && isNeedHideUpgradeToProButton.not()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            with(Shortcuts) { setupForForegroundShortcuts() }
        }
        // Injection comes before super.onCreate, so the fields are already set when super.onCreate
        // restores fragments and when the code below uses billingModule and router.
        Toothpick.inject(this, Toothpick.openScope(App::class.java.simpleName))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)
        if (billingModule.toShowAds()) { initAdView() }
        intent?.let {
            // A missing list extra gives an empty list, and a missing total gives 0.
            boostRamArray = intent.getParcelableArrayListExtra<GroupItem>(BOOST_RAM_LIST) ?: arrayListOf()
            boostRamTotal = intent.getLongExtra(BOOST_RAM_TOTAL, 0L)
            // A Parcelable extra that is not a FlowType gives null here.
            flowType = intent.getParcelableExtra<Parcelable>(ARG_FLOW_TYPE) as? FlowType
            // The flow type may also arrive as a plain int extra
            when (intent.getIntExtra(ARG_FLOW_TYPE, -1)) {
                // A matching int overrides the Parcelable result. Any other value, including the
                // default -1, leaves flowType unchanged.
                SHORTCUT_CLEAN_UP_CACHE -> { flowType = FlowType.CleanCache }
                SHORTCUT_BOOST_RAM -> { flowType = FlowType.BoostRam }
                SHORTCUT_SAVE_BATTERY -> { flowType = FlowType.SaveBattery }
            }
        }
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // back stack and a new chain would duplicate screens.
        if (savedInstanceState == null) {
            // The chain always starts with Main. For example, null gives [Main], CleanCache gives
            // [Main, AppFlow.Main(CleanCache)], and BoostRam gives [Main, ProgressBoostRam].
            router.newRootChain(Screens.Main, *flowType?.let { flowType ->
                when(flowType) {
                    FlowType.BoostRam -> {
                        // For BoostRam, prepareBoostRamData overwrites the total from preferences,
                        // and the list too when a saved group exists, so the intent's values can
                        // be replaced.
                        prepareBoostRamData()
                        arrayOf(Screens.AppFlow.ProgressBoostRam(flowType, boostRamArray, boostRamTotal))
                    }
                    else -> arrayOf(Screens.AppFlow.Main(flowType))
                }
            }?: arrayOf()
            )
        }
        // These three calls run on every onCreate, including recreation.
        checkWidgetStatus()
        setupUpgradeInfo()
        checkIsFromNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            with(Shortcuts) { setupShortcuts() }
        }
        adView?.destroy()
    }

    /**
     * Rebuilds the saved scan group's items from the saved child list: running-task groups use
     * toRunningTaskList and every other type uses toChildItemCacheList. With no child list the
     * items stay as stored, and with no saved group boostRamArray is kept. The total is replaced
     * in all cases.
     */
    private fun prepareBoostRamData() {
        preferences.boostRamScanning?.let { boostRamScanning ->
            preferences.boostRamScanningChildList?.let {
                boostRamScanning.items = if (boostRamScanning.type == GroupItem.TYPE_RUNNING_TASK) ChildItemShortcut.toRunningTaskList(it)
                else ChildItemShortcut.toChildItemCacheList(it)
            }
            boostRamArray = arrayListOf(boostRamScanning)
        }
        boostRamTotal = preferences.boostRamScanningTotalSize

    }

    private fun initAdView() {
        adView = adsHolder.reloadAd()

        // Reserves the adaptive banner height before the ad is attached.
        adsHolder.mainBannerUtil.getAdaptiveAdSize(this)?.let { adSize ->
            bindingView.mainBannerView.minimumHeight = adSize.getHeightInPixels(this)
        }
        // The holder's AdView may still sit in an earlier parent, and a view can have only one
        // parent, so it is detached before being added. The analytics event is sent only when an
        // AdView exists.
        adView?.let { adView ->
            if (adView.parent is ViewGroup) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            bindingView.mainBannerView.addView(adView)
            analytics.sendEvent("event_show_ad_in_main_screen")
        }
    }

    private fun checkIsFromNotification() {
        // Any failure while cancelling or reporting is swallowed, but the "from" analytics below
        // still runs.
        runCatching {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            if (intent.hasExtra(PushSenderWorker.KEY_NOTIFICATION_UUID)) {
                // A server push carries its uuid as a String and shows under NOTIFICATION_ID;
                // a reminder carries its Int notification id.
                val notificationUuid = intent.extras?.get(PushSenderWorker.KEY_NOTIFICATION_UUID)
                // For example, an Int extra 7 cancels notification 7 and reports "7". A String
                // extra cancels NOTIFICATION_ID and reports that string.
                manager?.cancel(notificationUuid as? Int ?: PushSenderWorker.NOTIFICATION_ID)
                serverInterface.sendPushClickOnServer(notificationUuid?.toString())
            }
            if (intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
                // Falls back to id 0 when the extra is not an Int.
                manager?.cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0))
            }
        }
        // Reports a navigation from the sender's key to "main_screen" for any intent carrying
        // "from", including those built by getIntent.
        intent.getStringExtra("from")?.let {
            analytics.sendNavigationEvent(it, "main_screen")
        }
    }


    override fun onResumeFragments() {
        super.onResumeFragments()
        // Attached here rather than in onResume so commands are applied only once fragments have
        // resumed. The router holds commands given while no navigator is set.
        navigatorHolder.setNavigator(navigator)
    }

    override fun onResume() {
        super.onResume()
        billingModule.addListener(subscriptionsListener)

        // An installDate of 0 marks the first run, and all three timestamps then start at the same
        // moment.
        if (preferences.installDate == 0L) {
            preferences.installDate = System.currentTimeMillis()
            preferences.batteryTime = preferences.installDate
            preferences.boostTime = preferences.installDate
            preferences.cleanTime = preferences.installDate
        }

        retentionChecker.checkRetention()
    }

    override fun onPause() {
        super.onPause()
        navigatorHolder.removeNavigator()
        billingModule.removeListener(subscriptionsListener)
    }

    /**
     * When a BaseFragment fills the container, back handling is left entirely to it, and the
     * activity's default runs only otherwise.
     */
    override fun onBackPressed() {
        val currentFragment = getCurrentFragment()
        if (currentFragment != null) {
            currentFragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    private fun getCurrentFragment(): BaseFragment? {
        return supportFragmentManager.findFragmentById(R.id.container) as? BaseFragment
    }

    /**
     * With the close-widget action the user is asked to turn the widget off. Otherwise the service
     * starts unless the widget was closed, in which case the turn-on prompt appears on every
     * onCreate.
     */
    private fun checkWidgetStatus() {
        if (intent.action == ACTION_CLOSE_WIDGET) {
            showCloseWidgetAlertDialog()
        } else {
            if (!preferences.widgetWasClosed) {
                PushWidgetService.startService(this, analytics)
            } else {
                showOpenWidgetAlertDialog()
            }
        }
    }

    /**
     * Yes stops the widget service and remembers that it was closed, while No does nothing.
     */
    private fun showCloseWidgetAlertDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.turn_off_widget_dialog_message)
            .setPositiveButton(R.string.yes) { _, _ ->
                val intent = Intent(this, PushWidgetService::class.java)
                stopService(intent)
                preferences.widgetWasClosed = true
                analytics.sendEvent("event_widget_off")
            }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    private fun showOpenWidgetAlertDialog() {
        val button = AlertDialog.Builder(this)
            .setMessage(R.string.turn_on_widget_dialog_message)
            .setNeutralButton(R.string.no) { _, _ -> }
            .setPositiveButton(R.string.yes) { _, _ ->
                preferences.widgetWasClosed = false
                PushWidgetService.startService(this, analytics)
            }
            .show().getButton(AlertDialog.BUTTON_NEUTRAL)
        // The neutral button is recoloured after show(), because the dialog's buttons exist only
        // once it is shown.
        button.setTextColor(button.context.getCompatColor(R.color.black_20))
    }

    private fun setupUpgradeInfo() {
        bindingView.llUpgrade.isVisible = billingModule.isSubscriber != true && isNeedHideUpgradeToProButton.not()

        bindingView.llUpgrade.setOnClickListener {
            // Clicks are ignored until billing is ready with at least one product loaded, and the
            // button is then hidden before the subscription screen opens.
            if (billingModule.billingIsReady && billingModule.skuDetailsList.isNotEmpty()) {
                bindingView.llUpgrade.visibility = View.GONE
                router.navigateTo(Screens.SubscriptionInfo)
            }
        }
    }

    // Fragments restored inside super.onCreate ask before the content view is set, when there is
    // no banner yet to change.
    override fun hideBanner() {
        if (findViewById<View>(R.id.root_view) == null) return
        bindingView.mainBannerView.gone()
    }

    override fun showBanner() {
        if (findViewById<View>(R.id.root_view) == null) return
        // The banner becomes visible only while ads are allowed for this user.
        if (billingModule.toShowAds()) {
            bindingView.mainBannerView.animateVisible()
        }
    }

    /**
     * The setter recomputes visibility from the new value and the current subscription state,
     * where null counts as not subscribed.
     */
    var isNeedHideUpgradeToProButton: Boolean = false
        set(value) {
            bindingView.llUpgrade.isVisible = !value && billingModule.isSubscriber != true
            field = value
        }

    companion object {

        const val ARG_FLOW_TYPE = "flow_type"
        const val BOOST_RAM_LIST = "BOOST_RAM_LIST"
        const val BOOST_RAM_TOTAL = "BOOST_RAM_TOTAL"

        const val ACTION_CLOSE_WIDGET = "close_widget"

        const val EXTRA_NOTIFICATION_ID = "notificationId"

        /**
         * Builds a launch intent with an optional flow type and the caller's key under "from",
         * which checkIsFromNotification reports.
         */
        fun getIntent(context: Context, flowType: FlowType?, fromKey: String) =
            Intent(context, AppActivity::class.java).apply {
                putExtra(ARG_FLOW_TYPE, flowType)
                putExtra("from", fromKey)
            }

        /**
         * Sets no flow type, so onCreate opens only Main and the list and total are stored without
         * being shown.
         */
        fun newInstance(context: Context, list: List<GroupItem>, totalSize: Long) =
            Intent(context, AppActivity::class.java).apply {
                putParcelableArrayListExtra(BOOST_RAM_LIST, list.toCollection(ArrayList()))
                putExtra(BOOST_RAM_TOTAL, totalSize)
            }

        /**
         * With FlowType.BoostRam, the passed total is replaced by the saved one in onCreate, and
         * the list is replaced when a saved scan group exists.
         */
        fun newInstance(context: Context, flowType: FlowType, list: List<GroupItem>, totalSize: Long) =
            Intent(context, AppActivity::class.java).apply {
                putParcelableArrayListExtra(BOOST_RAM_LIST, list.toCollection(ArrayList()))
                putExtra(BOOST_RAM_TOTAL, totalSize)
                putExtra(ARG_FLOW_TYPE, flowType)
            }

    }
}
