/*
 * Reports the revenue of paid Google Mobile Ads impressions to two places. Each public overload
 * first records the impression with the AppsFlyer AdMob wrapper, which needs the concrete ad
 * object. It then passes the unit id, value and optional response info to one private method,
 * which builds a Bundle and sends it to Analytics as a paid_ad_impression event. The wrapper is
 * fetched once in the constructor and shared by every overload.
 */
package com.quameza.greenbooster.model.system.ads;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.admob.AppsFlyerAdMobWrapper;
import com.quameza.greenbooster.model.remote.Analytics;
import com.quameza.greenbooster.model.remote.ReferrerParser;
import com.quameza.greenbooster.model.remote.server.ServerInterface;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdValueCollector {

  private final Analytics analytics;
  private final ServerInterface serverInterface;
  private final ReferrerParser referrerParser;
  private final AppsFlyerAdMobWrapper afAdRevenueGoogle;

  public AdValueCollector(Analytics analytics, ServerInterface serverInterface, ReferrerParser referrerParser) {
    this.analytics = analytics;
    this.serverInterface = serverInterface;
    this.referrerParser = referrerParser;
    afAdRevenueGoogle = AppsFlyerAdRevenue.adMobWrapper();
  }

  public void sendAdValue(AdView adView, String adUnitId, AdValue adValue, @Nullable ResponseInfo responseInfo) {
    afAdRevenueGoogle.recordImpression(adView, adValue);
    sendAdValue(adUnitId, adValue, responseInfo);
  }

  public void sendAdValue(InterstitialAd interstitialAd, String adUnitId, AdValue adValue, @Nullable ResponseInfo responseInfo) {
    afAdRevenueGoogle.recordImpression(interstitialAd, adValue);
    sendAdValue(adUnitId, adValue, responseInfo);
  }

  /**
   * Unlike the other three overloads, the native-ad path also passes the ad unit id to the
   * wrapper.
   */
  public void sendAdValue(NativeAd nativeAd, String adUnitId, AdValue adValue, @Nullable ResponseInfo responseInfo) {
    afAdRevenueGoogle.recordImpression(nativeAd, adUnitId, adValue);
    sendAdValue(adUnitId, adValue, responseInfo);
  }

  public void sendAdValue(RewardedAd rewardedAd, String adUnitId, AdValue adValue, @Nullable ResponseInfo responseInfo) {
    afAdRevenueGoogle.recordImpression(rewardedAd, adValue);
    sendAdValue(adUnitId, adValue, responseInfo);
  }

  /**
   * Turns micros into whole currency units and also copies the raw micros, the currency code and
   * the precision type into the event, so a consumer can use either form of the value.
   */
  private void sendAdValue(String adUnitId, AdValue adValue, @Nullable ResponseInfo responseInfo) {
    // The 1E06 literal is a double, so the division is floating point: 1,500,000 micros gives 1.5,
    // and 250 micros gives 0.00025 rather than the 0 that long division would give.
    double value = adValue.getValueMicros() / 1E06;
    Bundle params = new Bundle();
    params.putString("adUnit", adUnitId);
    params.putString("currency", adValue.getCurrencyCode());
    params.putDouble("value", value);
    params.putLong("valueMicros", adValue.getValueMicros());
    params.putInt("precision", adValue.getPrecisionType());
    // The same micros value and unit id are written again under lowercase keys, so every event
    // carries both spellings.
    params.putLong("valuemicros", adValue.getValueMicros());
    params.putString("adunitid", adUnitId);
    // With no response info, the provider and network keys are left out; when it is present, both
    // keys hold the same mediation adapter class name.
    if (responseInfo != null) {
      params.putString("provider", responseInfo.getMediationAdapterClassName());
      params.putString("network", responseInfo.getMediationAdapterClassName());
    }
    analytics.sendEvent("paid_ad_impression", params);
  }

}
