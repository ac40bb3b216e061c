/*
 * Wraps a Play Billing client for subscriptions. Construction starts the connection, and a
 * successful setup queries details for a fixed list of subscription ids and the user's current
 * subscriptions. Purchases from that query or from the update listener go through
 * setPurchasesList, which derives isSubscriber, and its setter notifies registered listeners.
 * toShowAds combines client readiness with that flag. launchBilling only works once the async
 * details query has filled skuDetailsList.
 */
package com.quameza.greenbooster.model.system

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.quameza.greenbooster.model.remote.Analytics

class BillingModule(appContext: Context, private val analytics: Analytics) {

    /**
     * Counts connection attempts, including the one from init. A disconnect retries while the
     * count is below 4, so there are at most four attempts before the failure event is sent.
     */
    private var billingClientConnectAttempts = 0

    private val skuList = listOf("week", "year", "month", "discount")
    private var purchasesList: List<Purchase>? = null

    /**
     * Stays empty until the details query succeeds, so launchBilling has nothing to match before
     * then.
     */
    var skuDetailsList: List<SkuDetails> = emptyList()

    private val listeners = ArrayList<OnSubscriptionsChangedListener>()

    /**
     * Only OK updates with a non-null list replace the stored purchases, and each purchase in that
     * list is then passed to consumePurchase.
     */
    private val purchaseUpdateListener =
        PurchasesUpdatedListener { billingResult: BillingResult, purchases: List<Purchase>? ->
            if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
                setPurchasesList(purchases)
                purchases.forEach { consumePurchase(it) }
            }
        }

    private var billingClient: BillingClient = BillingClient
        .newBuilder(appContext)
        .setListener(purchaseUpdateListener)
        .enablePendingPurchases()
        .build()

    private fun setPurchasesList(value: List<Purchase>?) {
        // Null input gives null and notifies nobody. An empty list gives false, and true needs at
        // least one PURCHASED entry, so pending purchases don't count.
        isSubscriber = value?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        purchasesList = value
    }

    /**
     * Null means the purchases query hasn't completed yet.
     */
    var isSubscriber: Boolean? = null
        set(value) {
            field = value
            // Listeners are called on every non-null assignment, even when the value hasn't
            // changed.
            if (value != null) {
                listeners.forEach { it.onSubscriptionsChanged(value) }
            }
        }

    init {
        startConnection()
        billingClientConnectAttempts++
    }

    private fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    getSkuDetails()
                    getPurchases()
                } else {
                    analytics.sendEvent("event_connect_to_billing_services_failure")
                }
            }

            // Reconnects a limited number of times before reporting the failure
            override fun onBillingServiceDisconnected() {
                if (billingClientConnectAttempts < 4) {
                    billingClientConnectAttempts++
                    billingClient.startConnection(this)
                } else {
                    analytics.sendEvent("event_connect_to_billing_services_failure")
                }
            }
        })
    }

    val billingIsReady get() = billingClient.isReady

    fun toShowAds(): Boolean {
        // Null counts as not a subscriber, so once the client is ready, ads show while purchases
        // are still loading.
        return billingIsReady && isSubscriber != true
    }

    fun getSkuDetails() = billingClient.let {
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(SkuType.SUBS)
        it.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            val syncFinished = billingResult.responseCode == BillingResponseCode.OK
                    && skuDetailsList != null
            if (syncFinished) {
                // The !! cannot throw because syncFinished already checked for null.
                this.skuDetailsList = skuDetailsList!!
            }
        }
    }

    /**
     * A non-OK result leaves the previous purchases and isSubscriber untouched.
     */
    private fun getPurchases() = billingClient.queryPurchasesAsync(SkuType.SUBS) { result, purchases ->
        if (result.responseCode == BillingResponseCode.OK) {
            setPurchasesList(purchases)
        }
    }

    // Failures (e.g. an unknown sku) are silently ignored
    fun launchBilling(activity: Activity, sku: String) {
        // first throws NoSuchElementException when the sku isn't in skuDetailsList, including
        // while it is still empty, and runCatching absorbs it.
        runCatching {
            val flowParams =
                BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList.first { it.sku == sku })
                    .build()

            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    fun addListener(listener: OnSubscriptionsChangedListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnSubscriptionsChangedListener) {
        listeners.remove(listener)
    }

    private fun consumePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // The consume result is ignored.
        billingClient.consumeAsync(consumeParams) { _, _ -> }
    }

    interface OnSubscriptionsChangedListener {
        fun onSubscriptionsChanged(isSubscriber: Boolean)
    }
}
