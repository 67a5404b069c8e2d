/*
 * Keeps a MAX interstitial on the winning unit of the bidding layers and forwards its load,
 * revenue, click, show and close events to the AdListener as sdkx Ads. load() rebuilds the
 * MaxInterstitialAd when winningAdUnit has changed. The listener made in createInterstitialAd
 * posts the next load on handler after every close, display failure and failed load. show() stores
 * the callback, and the listener reports the outcome through deliverResult.
 */
package ads.core

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * An interstitial slot on the winning unit of its layers. It reloads after each show and after a
 * failed load, with the same backoff as RewardedVideoAd.
 */
internal open class InterstitialAd(
        private val activity: Activity,
        adUnitId: String,
        private val listener: AdListener,
        ecpmLayers: List<Bid>? = null) : BiddingAdSlot(activity, adUnitId, listener, ecpmLayers) {

    private var ad: Ad = Ad(AdType.INTERSTITIAL, "applovinMax", winningAdUnit)
    /**
     * Built from ad.adUnitId, so ad has to be declared and set before this field.
     */
    private var interstitialAd: MaxInterstitialAd = createInterstitialAd(ad.adUnitId)
    /** Set while the slot stands in for a video: its close then counts as a reward. */
    private var standsInForVideo = false

    fun setPreferred(preferred: Boolean) {
        standsInForVideo = preferred
    }

    /**
     * Returns a new slot on the same activity and listener. A null or empty adUnitId keeps this
     * slot's id from getAdUnitId(), and standsInForVideo is not carried over.
     */
    fun withAdUnitId(adUnitId: String? = null, ecpmLayers: List<Bid>? = null): InterstitialAd {
        return InterstitialAd(
                activity,
                if (adUnitId.isNullOrEmpty()) getAdUnitId() else adUnitId,
                listener,
                ecpmLayers
        )
    }

    override fun isAvailable(): Boolean {
        return interstitialAd.isReady
    }

    /** Loads the winning unit; a changed winner gets a new ad object, the old one destroyed. */
    fun load() {
        val winningAdUnit = winningAdUnit
        // A changed winner keeps the type and network of ad and swaps only the unit id. The old
        // MaxInterstitialAd is destroyed before its field is overwritten.
        if (ad.adUnitId != winningAdUnit) {
            ad = ad.copy(adUnitId = winningAdUnit)
            interstitialAd.destroy()
            interstitialAd = createInterstitialAd(winningAdUnit)
        }
        // Reset so that price only holds the revenue from the next onAdLoaded.
        price = 0.0
        interstitialAd.loadAd()
    }

    override fun show(callback: ResultCallback?) {
        if (isAvailable()) {
            setCallback(callback)
            interstitialAd.showAd()
        } else {
            standsInForVideo = false
            callback?.invoke(AdResult.FAIL)
        }
    }

    private fun createInterstitialAd(adUnitId: String): MaxInterstitialAd {
        val interstitialAd = MaxInterstitialAd(adUnitId, activity)
        interstitialAd.setRevenueListener { maxAd: MaxAd -> listener.onAdRevenue(toSdkxAd(maxAd, maxAd.revenue)) }
        interstitialAd.setRequestListener { id: String -> listener.onAdRequest(ad.copy(adUnitId = id)) }
        interstitialAd.setListener(object : MaxAdListener {
            var retryCount = retryLimit

            override fun onAdLoaded(maxAd: MaxAd) {
                retryCount = retryLimit
                price = maxAd.revenue
                listener.onAdLoaded(toSdkxAd(maxAd, maxAd.revenue))
            }

            // The delay in seconds is 2 to the power min(timeout, retryCount), and retryCount
            // grows after it is read. With timeout 5 and retryCount 3 that gives 8 s × 1 = 8000
            // ms, plus up to 1999 ms of jitter.
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                // Exponential backoff with random jitter before reloading, as in RewardedVideoAd.
                val delayMillis: Long = TimeUnit.SECONDS.toMillis(
                    2.0.pow(min(timeout, retryCount++)).toLong()
                ) * retryDelayFactor(error) + (Math.random() * 2000).toLong()
                handler.postDelayed({ load() }, delayMillis)
                listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                listener.onAdShown(toSdkxAd(maxAd, maxAd.revenue))
            }

            override fun onAdClicked(maxAd: MaxAd) {
                listener.onAdClicked(toSdkxAd(maxAd))
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                listener.onAdFailedToShow(ad, Exception("errCode:${error.code} msg:${error.message}"))
                standsInForVideo = false
                deliverResult(AdResult.FAIL)
                handler.post { load() }
            }

            // The flag is read for the result and then cleared, so REWARD applies to this close
            // only. The reload is posted, so it runs after this callback returns.
            override fun onAdHidden(maxAd: MaxAd) {
                handler.post { load() }
                listener.onAdClosed(toSdkxAd(maxAd))
                deliverResult(if (standsInForVideo) AdResult.REWARD else AdResult.COMPLETE)
                standsInForVideo = false
            }
        })
        return interstitialAd
    }
}
