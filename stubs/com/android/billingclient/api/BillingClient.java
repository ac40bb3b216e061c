// Stand-in for the Google Play Billing Library 4: the served library binds to the Play Store's billing service, which the device under Robolectric does not have.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static final List<SkuDetails> CATALOGUE = Arrays.asList(
            new SkuDetails("week", "$6.99", 6_990_000L, "P1W", "P3D"),
            new SkuDetails("month", "$15.99", 15_990_000L, "P1M", ""),
            new SkuDetails("year", "$59.99", 59_990_000L, "P1Y", ""),
            new SkuDetails("discount", "$29.99", 29_990_000L, "P1Y", ""));

    private static BillingClient pendingFlowClient;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final List<Purchase> purchases = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // For tests only: the user completes the billing flow last launched, and the purchase is reported.
    public static void completePendingPurchaseForTest() {
        BillingClient client = pendingFlowClient;
        if (client == null) {
            throw new IllegalStateException("No billing flow is pending");
        }
        pendingFlowClient = null;
        Purchase purchase = new Purchase(UUID.randomUUID().toString());
        client.purchases.add(purchase);
        client.listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Unlike the real client, setup here cannot fail or disconnect: it reports OK on the main
     * looper's next turn.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(ok());
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The params' type is ignored; SKUs come from the fixed catalogue, not the Play Store.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : CATALOGUE) {
            if (params.skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(ok(), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>(purchases);
        handler.post(() -> responseListener.onQueryPurchasesResponse(ok(), owned));
    }

    // Only opens the flow; a purchase completes through completePendingPurchaseForTest().
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        pendingFlowClient = this;
        return ok();
    }

    /**
     * Always OK here, and the purchase stays in the list queryPurchasesAsync returns, whereas the
     * real library stops listing a consumed item.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        handler.post(() -> responseListener.onConsumeResponse(ok(), params.purchaseToken));
    }

    public interface BillingResponseCode {
        int OK = 0;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
