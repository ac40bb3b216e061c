// Stand-in for the Xiaomi GetApps install referrer API (not served here); AppsFlyer's listener implements it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
