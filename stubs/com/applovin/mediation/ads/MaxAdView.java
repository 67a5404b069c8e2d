// Stand-in for AppLovin MAX: a banner view. A load fills (or fails, see MaxStandIn.fill) on the main
// looper; a filled banner pays its revenue when it loads while placed and visible (an impression).
// The view itself stays empty.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Loads once per call and never refreshes on its own, unlike the AppLovin banner view, which
     * refreshes by default.
     */
    public void loadAd() {
        MaxStandIn.loadRequests.add(adUnitId);
        final boolean fill = MaxStandIn.fill;
        final double revenue = MaxStandIn.revenue;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (fill) {
                    MaxAd ad = new MaxAd(adUnitId, format, MaxStandIn.NETWORK_NAME, revenue);
                    listener.onAdLoaded(ad);
                    if (revenueListener != null && getParent() != null && getVisibility() == VISIBLE) {
                        revenueListener.onAdRevenuePaid(ad);
                    }
                } else {
                    listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
