/*
 * Runs a nested navigation flow inside one fragment. It reads a FlowType and, for RAM boosting, a
 * list of scan results and a total size from its arguments. It creates a child Cicerone whose
 * FlowRouter wraps the parent Router, and binds that router, holder and flow type into the
 * Toothpick scope for child screens. onCreate injects dependencies and picks the first child
 * screen by flow type. Navigation is applied only between onResume and onPause, and back presses
 * reach the visible child screen first.
 */
package com.quameza.greenbooster.ui.flow

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import by.kirich1409.viewbindingdelegate.viewBinding
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentAppFlowBinding
import com.quameza.greenbooster.entity.FlowType
import com.quameza.greenbooster.entity.scan.GroupItem
import com.quameza.greenbooster.extension.setLaunchScreen
import com.quameza.greenbooster.model.data.Preferences
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.system.flow.FlowRouter
import com.quameza.greenbooster.ui.Screens
import com.quameza.greenbooster.ui.common.BaseFragment
import javax.inject.Inject
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command
import toothpick.Scope
import toothpick.Toothpick
import toothpick.config.Module

class AppFlowFragment : BaseFragment(R.layout.fragment_app_flow) {

    /**
     * Used in onViewCreated and onBackPressed, so both need the fragment's view to exist.
     */
    private val bindingView by viewBinding(FragmentAppFlowBinding::bind)

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var navigatorHolder: NavigatorHolder

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var preferences: Preferences

    /**
     * Lazy and non-null asserted, so it throws if the arguments or the FlowType are missing;
     * installModules, onCreate and screenKey all depend on it.
     */
    val flowType by lazy {
        requireArguments().getParcelable<FlowType>(ARG_FUNCTION)!!
    }

    private val totalSizeBoostRam by lazy {
        // Falls back to 0 when there are no arguments; a missing key also reads as 0 from getLong.
        arguments?.getLong(ARG_TOTAL_SIZE) ?: 0L
    }

    private val selectedScanResultsBoostRam: List<GroupItem> by lazy {
        // A missing list becomes an empty list, so the Progress screen always receives a non-null
        // list.
        requireArguments().getParcelableArrayList<GroupItem>(ARG_SCAN_RESULTS) ?: emptyList()
    }

    /**
     * Child screens are swapped inside R.id.container through childFragmentManager. Leaving the
     * last screen calls router.exit() instead of finishing the activity.
     */
    private val navigator: Navigator by lazy {
        object : SupportAppNavigator(activity!!, childFragmentManager, R.id.container) {
            override fun activityBack() {
                router.exit()
            }

            override fun setupFragmentTransaction(
                command: Command,
                currentFragment: Fragment?,
                nextFragment: Fragment?,
                fragmentTransaction: FragmentTransaction
            ) {
                fragmentTransaction.setReorderingAllowed(true)
                // Tell the next screen which screen it was opened from
                if (currentFragment is BaseFragment && nextFragment != null) {
                    // The key is added only when the next fragment already has an arguments
                    // bundle; otherwise the ?. call skips it.
                    nextFragment.arguments?.putString("from", currentFragment.screenKey)
                }
            }
        }
    }

    /**
     * Returns null when the container is empty or holds a fragment that is not a BaseFragment.
     */
    private fun getCurrentFragment() = childFragmentManager.findFragmentById(R.id.container)
            as? BaseFragment

    override fun installModules(scope: Scope) {
        scope.installModules(object : Module() {
            init {
                // The parent Router must already be available in this scope, or getInstance cannot
                // supply it.
                val parentRouter = scope.getInstance(Router::class.java)
                val cicerone = Cicerone.create(FlowRouter(parentRouter))
                bind(FlowRouter::class.java).toInstance(cicerone.router)
                bind(NavigatorHolder::class.java).toInstance(cicerone.navigatorHolder)
                // Child screens can inject the flow type directly instead of reading this
                // fragment's arguments.
                bind(FlowType::class.java).toInstance(flowType)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the navigator is used, because its activityBack calls the injected
        // router.
        Toothpick.inject(this, scope)
        // Fragments restored after recreation already show their screen, so no launch screen is
        // set on top of them.
        if (childFragmentManager.fragments.isNotEmpty()) return
        if (flowType == FlowType.SaveBattery) {
            // For SaveBattery the Progress screen gets one item of type TYPE_BATTERY_OPTION and a
            // size of 1, not real scan results.
            val resultList = listOf(GroupItem().apply {
                type = GroupItem.TYPE_BATTERY_OPTION
            })
            navigator.setLaunchScreen(Screens.AppFlow.Progress(resultList, 1L))
        } else if(flowType==FlowType.BoostRam) {
            Log.e("TAG", "AppFlowFragment ---> $selectedScanResultsBoostRam")
            navigator.setLaunchScreen(Screens.AppFlow.Progress(selectedScanResultsBoostRam, totalSizeBoostRam))
        }else if (flowType==FlowType.CleanCache) {
            // CleanCache opens at Scan, while the other two flow types go straight to Progress.
            navigator.setLaunchScreen(Screens.AppFlow.Scan)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindingView.ibBack.setOnClickListener { onBackPressed() }
    }


    override fun onBackPressed() {
        // If no BaseFragment child is showing, the back press falls through to BaseFragment's own
        // handling.
        getCurrentFragment()?.onBackPressed() ?: super.onBackPressed()
        bindingView.ibBack.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Attaching in onResume and detaching in onPause limits navigation to the time the
        // fragment is in the foreground.
        navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    /**
     * The navigator writes this key into the next screen's "from" argument.
     */
    override val screenKey: String get() {
        return when (flowType) {
            FlowType.BoostRam -> "scan_ram"
            FlowType.CleanCache -> "scan_cache"
            FlowType.SaveBattery -> "cln_btry"
        }
    }

    companion object {
        const val ARG_FUNCTION = "ARG_FUNCTION"
        const val ARG_SCAN_RESULTS = "SCAN_RESULTS"
        const val ARG_TOTAL_SIZE = "ARG_TOTAL_SIZE"

        fun create(type: FlowType) = AppFlowFragment().apply {
            arguments = bundleOf(ARG_FUNCTION to type)
        }

        /**
         * Used for BoostRam; the list and size are read back by the two lazy argument fields
         * above.
         */
        fun createBoostRam(type: FlowType, selectedScanResults: List<GroupItem>, totalSize: Long) = AppFlowFragment().apply {
            arguments = bundleOf(
                ARG_FUNCTION to type,
                ARG_SCAN_RESULTS to selectedScanResults,
                ARG_TOTAL_SIZE to totalSize
            )}

    }
}
