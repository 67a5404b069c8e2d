/*
 * Ad event callbacks. Each time an interstitial is shown, its time is recorded in
 * AppConfig.lastInterstitialTime. Every revenue report is forwarded to RevenueTracker, and banners
 * are also passed to a banner-specific tracker first. Load, click, close and failure events have
 * empty bodies.
 */
package com.teldarix.learn_to_draw;

import com.ixtafen.ad.base.AdType;

import ads.core.AdEventListener;
import ads.core.AppConfig;
import ads.core.RevenueTracker;

public class AdListener2 implements AdEventListener {
    public final MyApplication app;

    public AdListener2(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onAdShown(String source, AdType adType) {
        switch (adType) {
            case INTERSTITIAL:
                // Wall-clock millis of the most recent interstitial shown; other ad types leave it
                // unchanged.
                AppConfig.lastInterstitialTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdRevenue(AdType adType, String id, double cpm, String currencyCode, String from, Object adObject) {
        if (adType == AdType.BANNER) {
            RevenueTracker.trackBannerAd(adObject);
        }
        // Runs for every ad type, banners included. It passes the type's value and tags the
        // revenue with the network name "applovin".
        RevenueTracker.trackAdRevenue(app, cpm, currencyCode, id, adType.getValue(), from, "applovin");
    }

    @Override
    public void onAdLoaded(String source, AdType adType) {

    }

    @Override
    public void onAdClicked(String source, AdType adType) {

    }

    @Override
    public void onAdClosed(String source, AdType adType) {

    }

    @Override
    public void onAdFailed(String source, AdType adType) {

    }
}
