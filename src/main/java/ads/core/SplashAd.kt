/*
 * Wraps an AppLovin MAX app open ad in the BiddingAdSlot model. The MAX listener turns each MAX
 * callback into an sdkx AdListener event and, for shows, into an AdResult for the stored callback.
 * A loading flag allows one request at a time, showWhenLoaded lets a show wait for a load, and a
 * process lifecycle observer reloads when the app goes to the background.
 */
package ads.core

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.ixtafen.ads.consumeSkipSplashAdOnce
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType

/**
 * The splash (app open) ad, shown at launch and when the app comes back. It loads at once, again
 * after each show, and while the app is in the background if it holds no ad.
 */
internal open class SplashAd(
        activity: Activity,
        adUnitId: String,
        private val listener: AdListener) : BiddingAdSlot(activity, adUnitId, listener, null), LifecycleEventObserver {

    /**
     * Fixed descriptor used for request and failure events, where no MaxAd is at hand.
     */
    private val ad = Ad(AdType.SPLASH, "applovinMax", adUnitId)
    private val appOpenAd = MaxAppOpenAd(adUnitId, activity)
    private var loading = false
    /** Set by waitAndShow until its time is up: the ad is shown as soon as it loads. */
    private var showWhenLoaded = false

    init {
        appOpenAd.setRevenueListener { maxAd: MaxAd -> listener.onAdRevenue(toSdkxAd(maxAd, maxAd.revenue)) }
        appOpenAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                loading = false
                // The loaded ad's revenue becomes the slot's price.
                price = maxAd.revenue
                listener.onAdLoaded(toSdkxAd(maxAd, maxAd.revenue))
                if (showWhenLoaded) {
                    // Cleared before show, so one wait gives at most one show.
                    showWhenLoaded = false
                    show()
                }
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                loading = false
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
                deliverResult(AdResult.FAIL)
            }

            override fun onAdHidden(maxAd: MaxAd) {
                listener.onAdClosed(toSdkxAd(maxAd))
                // Closing counts as COMPLETE, and the next ad starts loading straight away.
                deliverResult(AdResult.COMPLETE)
                load()
            }
        })
        // Registered in init, so this slot hears ON_STOP for its whole life; the lifecycle
        // addObserver call expects the main thread.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        load()
    }

    /** Starts a load unless one is running or an ad is loaded. */
    fun load() {
        if (loading || appOpenAd.isReady) return
        loading = true
        listener.onAdRequest(ad)
        appOpenAd.loadAd()
    }

    override fun isAvailable(): Boolean {
        return appOpenAd.isReady
    }

    fun show() {
        show(null)
    }

    /** A skip asked for with skipSplashAdOnce uses up this show. */
    override fun show(callback: ResultCallback?) {
        // The skip is checked first, so a pending skip is spent even when no ad is ready. Both
        // cases report FAIL at once and store no callback.
        if (consumeSkipSplashAdOnce() || !isAvailable()) {
            callback?.invoke(AdResult.FAIL)
            return
        }
        setCallback(callback)
        appOpenAd.showAd()
    }

    /** Shows the ad now if loaded, else as soon as it loads within timeoutMillis. */
    fun waitAndShow(timeoutMillis: Long) {
        if (isAvailable()) {
            show()
            return
        }
        showWhenLoaded = true
        // If a load is already running, load returns early, but the flag still makes that running
        // load show its ad.
        load()
        // Example with 3000 ms: an ad loaded at 1200 ms is shown, while one loaded at 3500 ms
        // finds the flag cleared and is only kept.
        handler.postDelayed({ showWhenLoaded = false }, timeoutMillis)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP) {
            load()
        }
    }
}
