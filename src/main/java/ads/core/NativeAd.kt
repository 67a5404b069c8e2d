/*
 * Wraps one MaxNativeAdLoader. load reports the request and starts the loader, and the native
 * listener stores the loaded MaxAd and puts its revenue in price. show(params) inflates
 * params.layoutId into params.container, clears loadedAd and loads the next ad. Only one view is
 * tracked in shownView, and hide removes it from its parent. A failed load is only reported, and
 * nothing loads again until load is called.
 */
package ads.core

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.NativeAdParams

/**
 * A native ad slot. A loaded ad is shown by inflating the layout of the params into their container;
 * each show uses up the ad and loads the next.
 */
internal class NativeAd(
        private val activity: Activity,
        adUnitId: String,
        private val listener: AdListener) : BiddingAdSlot(activity, adUnitId, listener, null) {

    /**
     * Built once with the constructor's unit id; the failed-load and request reports always send
     * this object.
     */
    private val ad = Ad(AdType.NATIVE, "applovinMax", adUnitId)
    private val loader = MaxNativeAdLoader(adUnitId, activity)
    private var loadedAd: MaxAd? = null
    private var shownView: View? = null

    init {
        loader.setRevenueListener { maxAd: MaxAd -> listener.onAdRevenue(toSdkxAd(maxAd, maxAd.revenue)) }
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: View?, maxAd: MaxAd) {
                loadedAd = maxAd
                price = maxAd.revenue
                listener.onAdLoaded(toSdkxAd(maxAd, maxAd.revenue))
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onNativeAdClicked(maxAd: MaxAd) {
                listener.onAdClicked(toSdkxAd(maxAd))
            }
        })
    }

    fun load() {
        listener.onAdRequest(ad)
        loader.loadAd()
    }

    override fun isAvailable(): Boolean {
        return loadedAd != null
    }

    /** A native ad needs a container, so it is shown only through show(params). */
    override fun show(callback: ResultCallback?) {
        // Always answers FAIL, so callers of the base show never get a native ad.
        callback?.invoke(AdResult.FAIL)
    }

    fun show(params: NativeAdParams) {
        // Returns without any signal when no ad is loaded.
        val maxAd = loadedAd ?: return
        // Removes any earlier view first, so the container holds at most one ad view from this
        // slot.
        hide()
        // The view is inflated against the container for its layout params but not attached, so
        // the addView below is the only attach.
        val view = LayoutInflater.from(activity).inflate(params.layoutId, params.container, false)
        params.container.addView(view)
        shownView = view
        // Cleared before the next load, so isAvailable stays false until the next
        // onNativeAdLoaded.
        loadedAd = null
        listener.onAdShown(toSdkxAd(maxAd, maxAd.revenue))
        load()
    }

    fun hide() {
        shownView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        shownView = null
    }
}
