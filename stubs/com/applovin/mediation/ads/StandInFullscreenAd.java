// Stand-in for AppLovin MAX, not part of the SDK: the shared work of the full-screen stand-in ads.
// A load fills (or fails, see MaxStandIn.fill) on the main looper; a show reports displayed, revenue
// paid and hidden on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

public abstract class StandInFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdRequestListener requestListener;
    private MaxAd loadedAd;
    private boolean loading;
    private boolean destroyed;

    StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    MaxAdListener getAdListener() {
        return listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setRequestListener(MaxAdRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    /** Starts a load unless one is running or an ad is already loaded. */
    public void loadAd() {
        synchronized (this) {
            if (loading || loadedAd != null || destroyed) {
                return;
            }
            loading = true;
        }
        MaxStandIn.loadRequests.add(adUnitId);
        if (requestListener != null) {
            requestListener.onAdRequestStarted(adUnitId);
        }
        final boolean fill = MaxStandIn.fill;
        final double revenue = MaxStandIn.revenue;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (StandInFullscreenAd.this) {
                    loading = false;
                    if (destroyed) {
                        return;
                    }
                    if (fill) {
                        loadedAd = new MaxAd(adUnitId, format, MaxStandIn.NETWORK_NAME, revenue);
                    }
                }
                if (fill) {
                    listener.onAdLoaded(loadedAd);
                } else {
                    listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
                }
            }
        });
    }

    /** Shows the loaded ad, which is then used up; without one, reports a display failure. */
    void show() {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onAdDisplayFailed(new MaxAd(adUnitId, format, MaxStandIn.NETWORK_NAME, 0.0),
                            new MaxError(MaxError.AD_NOT_READY, "Ad not ready"));
                    return;
                }
                listener.onAdDisplayed(ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                onWatched(ad);
                // Hidden comes in the same task, right after displayed; in the AppLovin SDK it
                // comes only when the user closes the ad.
                listener.onAdHidden(ad);
            }
        });
    }

    /** Called after an ad was displayed and before it is hidden. */
    void onWatched(MaxAd ad) {
    }

    public void destroy() {
        synchronized (this) {
            destroyed = true;
            loadedAd = null;
        }
    }
}
