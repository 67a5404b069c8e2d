package ads.core

import android.app.Activity

/**
 * The ad card of the settings: the ad SDK's mediation debugger.
 */
class AdCardHelper {
    companion object {
        fun open(activity: Activity) {
            AdManager.showDebugger(activity)
        }
    }
}
