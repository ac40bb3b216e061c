/*
 * Shows a screen of links to other apps, opens each one's store page through an ACTION_VIEW
 * intent, and embeds a preloaded banner ad when billing allows ads. Dependencies come lazily from
 * the fragment's scope through the scopeInstance delegate, which caches the first lookup.
 * onViewCreated wires the listeners and may attach the ad. onResume re-checks subscription state
 * each time the screen returns to the foreground.
 */
package com.quameza.greenbooster.ui.other_apps

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentOtherAppsBinding
import com.quameza.greenbooster.model.remote.Analytics
import com.quameza.greenbooster.model.system.BillingModule
import com.quameza.greenbooster.model.system.ads.AdValueCollector
import com.quameza.greenbooster.model.system.ads.AdsHolder
import com.quameza.greenbooster.ui.Screens
import com.quameza.greenbooster.ui.common.BaseFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.terrakok.cicerone.Router

class OtherAppsFragment : BaseFragment(R.layout.fragment_other_apps) {

    /**
     * The binding is made from the fragment's view, so it is usable only between view creation and
     * destruction.
     */
    private val bindingView by viewBinding(FragmentOtherAppsBinding::bind)

    private val router by scopeInstance<Router>()
    private val billingModule by scopeInstance<BillingModule>()

    private val adsHolder by scopeInstance<AdsHolder>()
    private val adValueCollector by scopeInstance<AdValueCollector>()

    private val analytics by scopeInstance<Analytics>()

    /**
     * Also forms the analytics event name, giving "event_show_ad_in_other_apps".
     */
    override val screenKey = "other_apps"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        // When toShowAds is false, the adView container stays empty.
        if (billingModule.toShowAds()) {
            initAdView()
        }
    }

    override fun onResume() {
        super.onResume()
        with(bindingView) {
            // isSubscriber is nullable, so only true hides the button; both null and false show
            // it.
            btnDisableAdds.isVisible = billingModule.isSubscriber != true
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        router.exit()
    }

    private fun setOnClickListeners() {
        with(bindingView) {
            ibBack.setOnClickListener {
                onBackPressed()
            }
            flAntivirusApp.setOnClickListener {
                goToUrl("https://play.google.com/store/apps/details?id=com.altopass.pwm")
            }
            flFirewallApp.setOnClickListener {
                goToUrl("https://play.google.com/store/apps/details?id=com.martianmode.applock")
            }
            flVpnApp.setOnClickListener {
                goToUrl("https://play.google.com/store/apps/details?id=com.fast.free.unblock.secure.vpn")
            }
            btnDisableAdds.setOnClickListener {
                router.navigateTo(Screens.SubscriptionInfo)
            }
        }
    }

    private fun goToUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    // BEGIN AdView:

    private fun initAdView() {
        // The banner view comes from adsHolder, so it can still be attached to an earlier parent.
        // Android's addView throws if the child already has a parent, so the view is detached
        // first.
        val loadedAdView = adsHolder.otherAppsBanner
        (loadedAdView.parent as? ViewGroup)?.removeView(loadedAdView)

        with(bindingView) {
            adView.addView(loadedAdView)
        }
        analytics.sendEvent("event_show_ad_in_$screenKey")
    }
}

// Lazily resolves an instance of T from the fragment's scope and caches it.
private inline fun <reified T : Any> scopeInstance(): ReadWriteProperty<BaseFragment, T> =
    object : ReadWriteProperty<BaseFragment, T> {
        // Null means not yet resolved; once a value is stored, getValue no longer consults the
        // scope.
        private var value: Any? = null

        override fun getValue(thisRef: BaseFragment, property: KProperty<*>): T {
            if (value == null) {
                val instance: Any? = thisRef.scope.getInstance(T::class.java)
                // check throws IllegalStateException when the scope returns null or an object that
                // is not a T.
                check(instance is T) { "Property is null or has different class type" }
                value = instance
            }
            return value as T
        }

        // Replaces the cached value directly, so later reads return it without looking in the
        // scope.
        override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: T) {
            this.value = value
        }
    }
