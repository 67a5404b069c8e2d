/*
 * Static-only revenue reporting, with the private constructor blocking instances. trackAdRevenue
 * turns its arguments into one analytics event per call, and trackBannerAd takes an ad and returns
 * without acting on it.
 */
package ads.core;

import android.content.Context;

import com.ixtafen.event.EwEventSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports ad revenue.
 */
public final class RevenueTracker {
    private RevenueTracker() {
    }

    /** Told of each paid banner impression; nothing in the app counts them. */
    public static void trackBannerAd(Object ad) {
    }

    /**
     * Logs "ad_revenue" to the ixtafen event platform with the revenue, its currency, the unit, the
     * format, the network that filled it and the mediation platform.
     */
    public static void trackAdRevenue(Context context, double revenue, String currency, String adUnitId,
                                      String adType, String network, String platform) {
        // Each argument goes in under a fixed key as given; HashMap keeps null values, so a null
        // network or currency is still put in the map.
        Map<String, Object> params = new HashMap<>();
        params.put("value", revenue);
        params.put("currency", currency);
        params.put("ad_unit_name", adUnitId);
        params.put("ad_format", adType);
        params.put("ad_source", network);
        params.put("ad_platform", platform);
        EwEventSDK.f().logEvent(context, "ad_revenue", params);
    }
}
