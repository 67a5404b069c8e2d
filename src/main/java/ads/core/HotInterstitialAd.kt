package ads.core

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ixtafen.sdkx.AdListener

/**
 * The interstitial shown when the app comes back to the foreground (AdManager.onAppResumed). It
 * loads at once and, while the app is in the background, loads again if it holds no ad.
 */
internal class HotInterstitialAd(
        activity: Activity,
        adUnitId: String,
        listener: AdListener) : InterstitialAd(activity, adUnitId, listener), LifecycleEventObserver {

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        load()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP && !isAvailable()) {
            load()
        }
    }
}
