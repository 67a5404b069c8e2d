package ads.core

import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.ad.base.AdType as BaseAdType

/**
 * The app's ad delegate: hands each ad event to the AdEventListener of the SdkxConfig given to
 * BannerAdHelper.init, with the type in that listener's terms. Load and show failures both go to
 * onAdFailed; revenue goes with the unit, the USD amount, the network and the network's ad.
 */
class DefaultAdDelegate : AdListener {
    private val target: AdEventListener?
        get() = BannerAdHelper.getConfig()?.adListener

    private val Ad.baseType: BaseAdType
        get() = BaseAdType.valueOf(type.name)

    override fun onAdLoaded(ad: Ad) {
        target?.onAdLoaded(ad.platform, ad.baseType)
    }

    override fun onAdFailedToLoad(ad: Ad, error: Exception) {
        target?.onAdFailed(ad.platform, ad.baseType)
    }

    override fun onAdShown(ad: Ad) {
        target?.onAdShown(ad.platform, ad.baseType)
    }

    override fun onAdFailedToShow(ad: Ad, error: Exception) {
        target?.onAdFailed(ad.platform, ad.baseType)
    }

    override fun onAdClicked(ad: Ad) {
        target?.onAdClicked(ad.platform, ad.baseType)
    }

    override fun onAdClosed(ad: Ad) {
        target?.onAdClosed(ad.platform, ad.baseType)
    }

    override fun onAdRevenue(ad: Ad) {
        target?.onAdRevenue(ad.baseType, ad.adUnitId, ad.revenue, "USD", ad.networkName, ad.source)
    }
}
