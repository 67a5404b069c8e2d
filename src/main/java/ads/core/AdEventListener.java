package ads.core;

import com.ixtafen.ad.base.AdType;

/**
 * The app's ad event callbacks. The source is the ad platform; revenue is in the currency given.
 */
public interface AdEventListener {
    void onAdShown(String source, AdType adType);

    void onAdRevenue(AdType adType, String id, double cpm, String currencyCode, String from, Object adObject);

    void onAdLoaded(String source, AdType adType);

    void onAdClicked(String source, AdType adType);

    void onAdClosed(String source, AdType adType);

    void onAdFailed(String source, AdType adType);
}
