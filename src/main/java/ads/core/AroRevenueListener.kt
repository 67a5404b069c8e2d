package ads.core

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

/**
 * Logs each paid impression to Firebase as "ad_impression" (platform, network, format, unit,
 * revenue in USD), the event Firebase uses for ad revenue.
 */
internal class AroRevenueListener(
        inner: AdListener,
        private val firebaseAnalytics: FirebaseAnalytics) : WrapAdListener(inner) {

    override fun onAdRevenue(ad: Ad) {
        firebaseAnalytics.logEvent("ad_impression", Bundle().apply {
            putString("ad_platform", "appLovin")
            putString("ad_source", ad.networkName)
            putString("ad_format", ad.type.name)
            putString("ad_unit_name", ad.adUnitId)
            putDouble("value", ad.revenue)
            putString("currency", "USD")
        })
        super.onAdRevenue(ad)
    }
}
