package ads.core

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType

/**
 * A banner: one ad view, placed at the top or bottom of a screen's root view. A tablet banner uses
 * the leader format. No Amazon bid is requested for the Amazon slot id.
 */
class BannerAd(
        private val activity: Activity,
        adUnitId: String,
        amazonSlotId: String?,
        tablet: Boolean,
        private val listener: AdListener) : BiddingAdSlot(activity, adUnitId, listener, null) {

    private val ad = Ad(AdType.BANNER, "applovinMax", adUnitId)
    private val adView = MaxAdView(adUnitId, if (tablet) MaxAdFormat.LEADER else MaxAdFormat.BANNER, activity)
    private var loaded = false
    private var loading = false

    init {
        adView.visibility = View.GONE
        adView.setRevenueListener { maxAd: MaxAd -> listener.onAdRevenue(toSdkxAd(maxAd, maxAd.revenue)) }
        adView.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                loading = false
                loaded = true
                price = maxAd.revenue
                listener.onAdLoaded(toSdkxAd(maxAd, maxAd.revenue))
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                loading = false
                listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                listener.onAdShown(toSdkxAd(maxAd, maxAd.revenue))
            }

            override fun onAdHidden(maxAd: MaxAd) {
                listener.onAdClosed(toSdkxAd(maxAd))
            }

            override fun onAdClicked(maxAd: MaxAd) {
                listener.onAdClicked(toSdkxAd(maxAd))
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                listener.onAdFailedToShow(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdExpanded(maxAd: MaxAd) {
            }

            override fun onAdCollapsed(maxAd: MaxAd) {
            }
        })
    }

    override fun isAvailable(): Boolean {
        return loaded
    }

    /** Starts a load unless one is running or a banner is loaded. */
    fun load() {
        if (loaded || loading) return
        loading = true
        listener.onAdRequest(ad)
        adView.loadAd()
    }

    /** Makes the banner visible where it is placed and loads it if needed. */
    override fun show(callback: ResultCallback?) {
        adView.visibility = View.VISIBLE
        load()
        callback?.invoke(if (loaded) AdResult.COMPLETE else AdResult.FAIL)
    }

    /** Shows the banner at this gravity of the activity's content view. */
    fun setGravity(gravity: Int) {
        place(activity.findViewById<ViewGroup>(android.R.id.content)!!, gravity)
        adView.visibility = View.VISIBLE
        load()
    }

    fun hide() {
        adView.visibility = View.GONE
    }

    /** Adds the banner, hidden, at the bottom of root. */
    fun attach(root: ViewGroup) {
        place(root, Gravity.BOTTOM)
    }

    /** Shows the banner at this gravity of root, unless the user is premium; loads it if needed. */
    fun show(root: ViewGroup, gravity: Int) {
        if (BannerAdHelper.isPremium()) return
        place(root, gravity)
        adView.visibility = View.VISIBLE
        load()
    }

    fun hide(root: ViewGroup) {
        if (adView.parent === root) {
            adView.visibility = View.GONE
        }
    }

    /** Takes the banner off its screen and releases it. */
    fun destroy() {
        (adView.parent as? ViewGroup)?.removeView(adView)
        adView.destroy()
    }

    private fun place(root: ViewGroup, gravity: Int) {
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, BannerAdHelper.sizer.getHeight(activity), gravity)
        if (adView.parent === root) {
            adView.layoutParams = params
        } else {
            (adView.parent as? ViewGroup)?.removeView(adView)
            root.addView(adView, params)
        }
    }
}
