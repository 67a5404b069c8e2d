// Stand-in for AppLovin MAX: a filled ad.
package com.applovin.mediation;

/**
 * In AppLovin MAX, MaxAd is an interface the SDK fills, but here it is a class built directly.
 */
public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String networkName;
    private final double revenue;

    public MaxAd(String adUnitId, MaxAdFormat format, String networkName, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.networkName = networkName;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return networkName;
    }

    /** Revenue of the impression in USD. */
    public double getRevenue() {
        return revenue;
    }
}
