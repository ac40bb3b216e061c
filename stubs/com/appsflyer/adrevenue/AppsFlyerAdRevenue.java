// Stand-in for the AppsFlyer ad revenue SDK (not served here).
package com.appsflyer.adrevenue;

import android.app.Application;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdRevenueWrapperType;
import com.appsflyer.adrevenue.adnetworks.admob.AppsFlyerAdMobWrapper;
import java.util.Map;

public class AppsFlyerAdRevenue {
    private static final AppsFlyerAdMobWrapper ADMOB_WRAPPER = new AppsFlyerAdMobWrapper();

    /**
     * Empty here, so the builder's listener never fires; the real call starts the SDK's revenue
     * tracking.
     */
    public static void initialize(AppsFlyerAdRevenue adRevenue) {
    }

    public static AppsFlyerAdMobWrapper adMobWrapper() {
        return ADMOB_WRAPPER;
    }

    public static class Builder {
        public Builder(Application application) {
        }

        public Builder addNetworks(AppsFlyerAdRevenueWrapperType... types) {
            return this;
        }

        public Builder adEventListener(AdEventListener listener) {
            return this;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    public interface AdEvent {
        String getAdNetworkEventType();

        String getAdNetworkActionName();

        Map<String, Object> getAdNetworkPayload();

        String getAdNetworkName();
    }
}
