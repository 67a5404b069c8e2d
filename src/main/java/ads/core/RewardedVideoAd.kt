/*
 * Wraps a MAX rewarded video ad behind the bidding slot's interface: it loads the ad for the
 * slot's winning ad unit, shows it and reports every MAX event to the AdListener. reloadAd
 * destroys and recreates the MAX ad whenever the winning unit has changed. The listener built in
 * createRewardedAd feeds price, isEnabled and retry state back into the slot. It also schedules
 * reloads after failures and after each close. show must only be called after a load, and its
 * result arrives later through deliverResult.
 */
package ads.core

import android.app.Activity
import androidx.core.content.edit
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ixtafen.ads.J
import com.ixtafen.ads.M
import com.ixtafen.ads.p
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.EventEndPoint
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

internal class RewardedVideoAd(
        private val activity: Activity,
        adUnitId: String,
        private val listener: AdListener,
        ecpmLayers: List<Bid>? = null): BiddingAdSlot(activity, adUnitId, listener, ecpmLayers) {

    /**
     * Starts from the inherited winningAdUnit, not from the adUnitId constructor argument.
     */
    private var adUnitId: String = winningAdUnit
    private var ad: Ad = Ad(AdType.VIDEO, "applovinMax", this.adUnitId)
    /**
     * True when the key is already stored, so the first-load eCPM is written only once, even
     * across new instances.
     */
    private var ecpmSent: Boolean = M(activity).contains("sdkx_ecpm_1")
    private var rewardedAd: MaxRewardedAd = createRewardedAd(this.adUnitId)

    private fun onAdUnitIdRequest(adUnitId: String) {
        if (ad.adUnitId != adUnitId) {
            J("video id change, before:${ad.adUnitId} after:$adUnitId")
        }
        // Reports a copy carrying the requested id and leaves the stored ad unchanged.
        listener.onAdRequest(ad.copy(adUnitId = adUnitId))
    }

    private fun onAdRevenuePaid(maxAd: MaxAd) {
        listener.onAdRevenue(toSdkxAd(maxAd, maxAd.revenue))
    }

    /**
     * Builds a new instance instead of changing this one; a null or empty id falls back to
     * super.getAdUnitId().
     */
    fun withAdUnitId(adUnitId: String? = null, ecpmLayers: List<Bid>? = null): RewardedVideoAd {
        return RewardedVideoAd(
                activity,
                if (adUnitId.isNullOrEmpty()) super.getAdUnitId() else adUnitId,
                listener,
                ecpmLayers
        )
    }

    override fun isAvailable(): Boolean {
        return rewardedAd.isReady
    }

    override fun reloadAd() {
        val winningAdUnit = winningAdUnit
        // When the winning unit changes, the old MAX ad is destroyed. A fresh one with new
        // listeners replaces it, and later failure reports carry the new id.
        if (ad.adUnitId != winningAdUnit) {
            ad = ad.copy(adUnitId = winningAdUnit)
            rewardedAd.destroy()
            rewardedAd = createRewardedAd(winningAdUnit)
        }
        val load: () -> Unit = {
            price = 0.0
            rewardedAd.loadAd()
        }
        // Only loads made while isEnabled is true go through p().execute. onAdLoaded clears the
        // flag, so reloads after that run inline.
        if (isEnabled) {
            p().execute {
                load()
            }
        } else {
            load()
        }
        J("video loadAd id:$winningAdUnit")
    }

    override fun show(callback: ResultCallback?) {
        if (isAvailable()) {
            // The callback is stored only when an ad is ready, and deliverResult answers it later.
            // Otherwise FAIL is returned at once.
            setCallback(callback)
            rewardedAd.showAd(activity)
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }

    private fun createRewardedAd(adUnitId: String): MaxRewardedAd {
        val rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)
        //为激励视频广告设置收益回调
        rewardedAd.setRevenueListener { maxAd: MaxAd -> onAdRevenuePaid(maxAd) }
        rewardedAd.setRequestListener { adUnitId: String -> onAdUnitIdRequest(adUnitId) }
        rewardedAd.setListener(object : MaxRewardedAdListener {
            // This state lives per MAX ad instance, so recreating the ad resets the retry count
            // and the reward flag.
            var retryCount = retryLimit
            private var rewarded = false

            override fun onAdLoaded(maxAd: MaxAd) {
                isEnabled = false
                // A successful load resets the backoff.
                retryCount = retryLimit
                price = maxAd.revenue
                listener.onAdLoaded(toSdkxAd(maxAd, maxAd.revenue))
                if (!ecpmSent) {
                    ecpmSent = true
                    // For example, a revenue of 0.002 gives an eCPM of 2.0.
                    val ecpm = maxAd.revenue.toFloat() * 1000
                    M(rewardedAd.activity).edit {
                        putFloat("sdkx_ecpm_1", ecpm)
                    }
                    Analytics.instance.setUserProperty(EventEndPoint.YF, "ecpm_1", ecpm)
                }
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                // exponential backoff with random jitter before reloading
                val delayMillis: Long = TimeUnit.SECONDS.toMillis(
                    2.0.pow(min(timeout, retryCount++)).toLong()
                ) * retryDelayFactor(error) + (Math.random() * 2000).toLong()
                handler.postDelayed({ reloadAd() }, delayMillis)
                val detail = "errCode:${error.code} msg:${error.message}"
                listener.onAdFailedToLoad(ad, Exception(detail))
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                listener.onAdShown(toSdkxAd(maxAd, maxAd.revenue))
            }

            override fun onAdClicked(maxAd: MaxAd) {
                listener.onAdClicked(toSdkxAd(maxAd))
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                val detail = "errCode:${error.code} msg:${error.message}"
                listener.onAdFailedToShow(ad, Exception(detail))
                // The pending show callback gets FAIL, and a new load is queued on the handler.
                deliverResult(AdResult.FAIL)
                handler.post { reloadAd() }
            }

            override fun onAdHidden(maxAd: MaxAd) {
                handler.post { reloadAd() }
                listener.onAdClosed(toSdkxAd(maxAd))
                // The result is REWARD only if onUserRewarded arrived before the close. The flag
                // is then reset for the next show.
                deliverResult(if (rewarded) AdResult.REWARD else AdResult.COMPLETE)
                rewarded = false
            }

            override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
                listener.onAdRewarded(toSdkxAd(maxAd))
                rewarded = true
            }
        })
        return rewardedAd
    }
}
