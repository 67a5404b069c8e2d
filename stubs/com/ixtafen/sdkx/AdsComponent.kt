// Stand-in for the ixtafen sdkx ad API: what an ads manager offers the app.
package com.ixtafen.sdkx

import android.app.Activity

interface AdsComponent {
    fun disableAd(type: AdType?)
    fun getBannerHeight(): Int
    fun hasAd(type: AdType): Boolean
    fun hideBanner()
    fun hideNative()
    fun setAdListener(adListener: AdListener)
    fun showAd(type: AdType, callback: ((AdResult) -> Unit)?)
    fun showBanner(position: Int)
    fun showDebugger(activity: Activity)
    fun showNative(params: NativeAdParams)
    fun skipSplashAdOnce()
}
