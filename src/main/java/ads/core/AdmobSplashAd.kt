package ads.core

import android.app.Activity
import com.ixtafen.sdkx.AdListener

/**
 * The splash ad of the AdMob splash unit. It works as SplashAd, on the unit given.
 */
internal class AdmobSplashAd(
        activity: Activity,
        adUnitId: String,
        listener: AdListener) : SplashAd(activity, adUnitId, listener)
