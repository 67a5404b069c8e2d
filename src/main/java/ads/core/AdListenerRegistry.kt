package ads.core

import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners set on AdManager; every event goes to each of them in the order they were added.
 */
class AdListenerRegistry : AdListener {
    private val listeners = CopyOnWriteArrayList<AdListener>()

    /** A listener already added is not added twice. */
    fun register(listener: AdListener) {
        listeners.addIfAbsent(listener)
    }

    override fun onAdRequest(ad: Ad) = listeners.forEach { it.onAdRequest(ad) }
    override fun onAdLoaded(ad: Ad) = listeners.forEach { it.onAdLoaded(ad) }
    override fun onAdFailedToLoad(ad: Ad, error: Exception) = listeners.forEach { it.onAdFailedToLoad(ad, error) }
    override fun onAdShown(ad: Ad) = listeners.forEach { it.onAdShown(ad) }
    override fun onAdFailedToShow(ad: Ad, error: Exception) = listeners.forEach { it.onAdFailedToShow(ad, error) }
    override fun onAdClicked(ad: Ad) = listeners.forEach { it.onAdClicked(ad) }
    override fun onAdClosed(ad: Ad) = listeners.forEach { it.onAdClosed(ad) }
    override fun onAdRewarded(ad: Ad) = listeners.forEach { it.onAdRewarded(ad) }
    override fun onAdRevenue(ad: Ad) = listeners.forEach { it.onAdRevenue(ad) }
}
