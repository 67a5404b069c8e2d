// Stand-in for AppLovin MAX: loads native ads. A load fills (or fails, see MaxStandIn.fill) on the main
// looper and pays the ad's revenue when it fills.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    /**
     * This stub ignores the context.
     */
    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        MaxStandIn.loadRequests.add(adUnitId);
        final boolean fill = MaxStandIn.fill;
        final double revenue = MaxStandIn.revenue;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.NATIVE, MaxStandIn.NETWORK_NAME, revenue);
                    // Passes null as the ad view, where MAX hands over the rendered native ad
                    // view.
                    listener.onNativeAdLoaded(null, ad);
                    if (revenueListener != null) {
                        revenueListener.onAdRevenuePaid(ad);
                    }
                } else {
                    listener.onNativeAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
                }
            }
        });
    }
}
