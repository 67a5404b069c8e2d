/*
 * Decorator in an AdListener chain. It adds each ad's revenue to a running float total in the SDK
 * preferences and logs a Firebase event once the total crosses the threshold, then passes the
 * event on.
 */
package ads.core

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtafen.ads.sdkPreferences
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

/**
 * Adds up ad revenue under [key] in the SDK preferences. Once the sum reaches [threshold] (USD) it
 * logs [eventName] to Firebase with the sum as value and starts again from 0.
 */
internal class RevenueTrackingListener(
        inner: AdListener,
        context: Context,
        private val firebaseAnalytics: FirebaseAnalytics,
        private val key: String,
        private val eventName: String,
        private val threshold: Float) : WrapAdListener(inner) {

    private val preferences = context.sdkPreferences

    override fun onAdRevenue(ad: Ad) {
        // Example with threshold 0.01: a stored 0.008 plus 0.003 is 0.011, so the event carries
        // 0.011 and the total resets to 0, not to the 0.001 above the threshold.
        val total = preferences.getFloat(key, 0f) + ad.revenue.toFloat()
        if (total >= threshold) {
            firebaseAnalytics.logEvent(eventName, Bundle().apply {
                putDouble("value", total.toDouble())
                putString("currency", "USD")
            })
            preferences.edit().putFloat(key, 0f).apply()
        } else {
            preferences.edit().putFloat(key, total).apply()
        }
        // Forwarded last, so the inner listener sees every revenue event whether or not one was
        // logged.
        super.onAdRevenue(ad)
    }
}
