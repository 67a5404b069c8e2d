// Stand-in for the ixtafen sdkx ad API: ad event callbacks. Every callback does nothing by default.
package com.ixtafen.sdkx

interface AdListener {
    fun onAdRequest(ad: Ad) {}
    fun onAdLoaded(ad: Ad) {}
    fun onAdFailedToLoad(ad: Ad, error: Exception) {}
    fun onAdShown(ad: Ad) {}
    fun onAdFailedToShow(ad: Ad, error: Exception) {}
    fun onAdClicked(ad: Ad) {}
    fun onAdClosed(ad: Ad) {}
    fun onAdRewarded(ad: Ad) {}
    fun onAdRevenue(ad: Ad) {}
}
