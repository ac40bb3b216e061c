// Stand-in for the Google Play Billing Library 4: the served library binds to the Play Store's billing service, which the device under Robolectric does not have.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
