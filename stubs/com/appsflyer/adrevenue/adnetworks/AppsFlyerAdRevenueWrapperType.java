// Stand-in for the AppsFlyer ad revenue SDK (not served here).
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdRevenueWrapperType {
    GOOGLE_ADMOB
}
