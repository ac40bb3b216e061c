/*
 * Shows a subscription offer screen built from billing SKU details. When the view is created, it
 * reads the SKU list from the billing module and turns the week, month and year SKUs into three
 * plan variants for a list adapter. The next button starts billing for the selected plan and
 * leaves the screen shortly after. The router and billing module come lazily from the fragment's
 * scope. While the screen is started, a flag on the hosting activity is set, and it is cleared on
 * stop.
 */
package com.quameza.greenbooster.ui.subscription

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.android.billingclient.api.SkuDetails
import com.quameza.greenbooster.R
import com.quameza.greenbooster.databinding.FragmentSubscriptionInfoBinding
import com.quameza.greenbooster.entity.SubscriptionVariant
import com.quameza.greenbooster.model.system.BillingModule
import com.quameza.greenbooster.ui.AppActivity
import com.quameza.greenbooster.ui.BannerHandler
import com.quameza.greenbooster.ui.common.BaseFragment
import com.quameza.greenbooster.ui.subscription.variants.SubscriptionVariantsAdapter
import com.quameza.greenbooster.util.getPeriodString
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.terrakok.cicerone.Router

/**
 * Lazily resolves an instance of [T] from the fragment's scope on first access.
 */
private inline fun <reified T : Any> scoped(): ReadWriteProperty<BaseFragment, T> =
    object : ReadWriteProperty<BaseFragment, T> {
        // Holds the cached instance. Null means it has not been resolved yet, so the scope lookup
        // runs on the first read and the result is reused after that; setValue replaces it.
        private var value: Any? = null

        override fun getValue(thisRef: BaseFragment, property: KProperty<*>): T {
            if (value == null) {
                val instance: Any? = thisRef.scope.getInstance(T::class.java)
                // Throws IllegalStateException when the scope returns null or an object of another
                // type, so a wrong registration fails on first access.
                check(instance is T) { "Property is null or has different class type" }
                value = instance
            }
            return value as T
        }

        override fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: T) {
            this.value = value
        }
    }

class SubscriptionInfoFragment : BaseFragment(R.layout.fragment_subscription_info) {

    private val bindingView by viewBinding(FragmentSubscriptionInfoBinding::bind)

    private val router: Router by scoped()
    private val billingModule: BillingModule by scoped()

    /**
     * Stays null unless all three SKUs are found, in which case the next button only exits.
     */
    private var variantsAdapter: SubscriptionVariantsAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnClickListeners()
        // The SKU list is read once, here; later changes in the billing module do not rebuild the
        // variants.
        initSubscriptionVariants(skuDetailsList = billingModule.skuDetailsList)

        with(bindingView) {
            tvPrivacyTerms.movementMethod = LinkMovementMethod()
        }
    }

    /**
     * Hides the banner only when the activity implements BannerHandler; other hosts are left as
     * they are.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as? BannerHandler)?.hideBanner()
    }

    /**
     * Sets the flag on start and clears it in onStop, so it is true only while this screen is
     * started.
     */
    override fun onStart() {
        super.onStart()
        (activity as? AppActivity)?.isNeedHideUpgradeToProButton = true
    }

    override fun onStop() {
        super.onStop()
        (activity as? AppActivity)?.isNeedHideUpgradeToProButton = false
    }

    private fun setOnClickListeners() {
        with(bindingView) {
            ibClose.setOnClickListener {
                onBackPressed()
            }
            btnNext.setOnClickListener {
                // One tap only: a second would post another exit and launch billing again.
                btnNext.isEnabled = false
                // The exit is posted for 300 ms later, and billing is launched right after
                // posting, so the billing flow starts before the router exits.
                Handler(Looper.getMainLooper()).postDelayed({
                    router.exit()
                }, 300L)
                // With no adapter or no selected item, no billing is launched and only the delayed
                // exit runs.
                variantsAdapter?.getSelectedItem()?.let {
                    billingModule.launchBilling(requireActivity(), it.sku)
                }
            }
        }
    }

    override fun onBackPressed() {
        router.exit()
    }

    private fun initSubscriptionVariants(skuDetailsList: List<SkuDetails>) {
        with(bindingView) {
            // The button is shown before the SKU checks, so it stays visible even if an early
            // return leaves no list.
            btnNext.visibility = View.VISIBLE
        }
        // If any of "week", "month" or "year" is missing, the method returns without creating an
        // adapter.
        val skuWeek = skuDetailsList.firstOrNull { it.sku == "week" } ?: return
        val skuMonth = skuDetailsList.firstOrNull { it.sku == "month" } ?: return
        val skuYear = skuDetailsList.firstOrNull { it.sku == "year" } ?: return

        // Daily cost of the yearly plan as a percentage of the weekly plan's daily cost
        val monthlyCostFull =
            (skuYear.priceAmountMicros / 365).toDouble() / (skuWeek.priceAmountMicros / 7).toDouble() * 100.0
        // The divisions are integer divisions on Long micros before the conversion. For example, a
        // year of 36,500,000 gives 100,000 per day and a week of 7,000,000 gives 1,000,000 per
        // day; the ratio is 10.0, so the discount is 90.
        val monthlyCostDiscounts = (monthlyCostFull - 100.0) * -1

        // Variants are ordered week, month, year, and only the monthly one starts out selected.
        val variants = listOfNotNull(
            SubscriptionVariant(
                title = requireContext().getString(R.string.x_day_free_trial, 3),
                description = getString(R.string.then_x_y, skuWeek.price, getPeriodString(skuWeek, requireContext())),
                tag = getString(R.string.starter),
                sku = skuWeek.sku,
            ),
            SubscriptionVariant(
                title = requireContext().getString(R.string.monthly),
                description = getString(R.string.x_y, skuMonth.price, getPeriodString(skuMonth, requireContext())),
                tag = getString(R.string.recommended),
                discountPercent = 37,
                sku = skuMonth.sku,
                discountDescription = getString(R.string.instead_of_full_price_x, "\$25.5"),
                isSelected = true
            ),
            SubscriptionVariant(
                title = requireContext().getString(R.string.x_off, monthlyCostDiscounts.toInt()),
                description = getString(R.string.x_y, skuYear.price, getPeriodString(skuYear, requireContext())),
                tag = getString(R.string.long_term),
                sku = skuYear.sku,
            )
        )

        variantsAdapter = SubscriptionVariantsAdapter(variants)

        with(bindingView) {
            rvSubscriptionVariants.adapter = variantsAdapter
        }
    }

    override val screenKey get() = "subs"
}
