// Stand-in for the Google Mobile Ads AdMob adapter (not served here).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
