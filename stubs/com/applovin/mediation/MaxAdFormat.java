// Stand-in for AppLovin MAX: ad formats, with the banner heights.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 90);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0);

    private final String label;
    private final int height;

    private MaxAdFormat(String label, int height) {
        this.label = label;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Height in dp of an adaptive banner of this format: a BANNER is 90 dp high on a tablet and 50 dp
     * on a phone, other formats keep their height.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        // Heights are fixed and there is no width; the AppLovin SDK works out an adaptive banner's
        // height from the width.
        return new AppLovinSdkUtils.Size(this == BANNER && AppLovinSdkUtils.isTablet(context) ? 90 : height);
    }
}
