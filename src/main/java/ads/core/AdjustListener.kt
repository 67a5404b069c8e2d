package ads.core

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

/**
 * Reports each paid impression to Adjust as AppLovin MAX ad revenue in USD.
 */
internal class AdjustListener(inner: AdListener) : WrapAdListener(inner) {

    override fun onAdRevenue(ad: Ad) {
        val adRevenue = AdjustAdRevenue("applovin_max_sdk")
        adRevenue.setRevenue(ad.revenue, "USD")
        adRevenue.setAdRevenueNetwork(ad.networkName)
        adRevenue.setAdRevenueUnit(ad.adUnitId)
        Adjust.trackAdRevenue(adRevenue)
        super.onAdRevenue(ad)
    }
}
