/*
 * Converts MAX callback ads into sdkx Ads for the AdListener and supplies the multiplier for the
 * reload delay in InterstitialAd.
 */
package ads.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdType

/** The MAX ad as an sdkx Ad of the matching type, with the given revenue. */
internal fun toSdkxAd(maxAd: MaxAd, revenue: Double = 0.0): Ad {
    // Any format not listed here, such as banner or MREC, is mapped to BANNER.
    val type = when (maxAd.format) {
        MaxAdFormat.REWARDED -> AdType.VIDEO
        MaxAdFormat.INTERSTITIAL -> AdType.INTERSTITIAL
        MaxAdFormat.APP_OPEN -> AdType.SPLASH
        MaxAdFormat.NATIVE -> AdType.NATIVE
        else -> AdType.BANNER
    }
    // Passes the network name and the MaxAd itself along with the unit id and revenue.
    return Ad(type, "applovinMax", maxAd.adUnitId, revenue, maxAd.networkName, maxAd)
}

/** Multiplier of the reload backoff after a failed load; every failure waits the same. */
internal fun retryDelayFactor(error: MaxError): Long = 1L
