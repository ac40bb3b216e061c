// Stand-in for the AppsFlyer ad revenue SDK (not served here).
package com.appsflyer.adrevenue.adnetworks.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * All recordImpression bodies are empty; the real wrapper reports revenue.
 */
public class AppsFlyerAdMobWrapper {
    public void recordImpression(AdView adView, AdValue adValue) {
    }

    public void recordImpression(InterstitialAd interstitialAd, AdValue adValue) {
    }

    public void recordImpression(NativeAd nativeAd, String adUnitId, AdValue adValue) {
    }

    public void recordImpression(RewardedAd rewardedAd, AdValue adValue) {
    }
}
