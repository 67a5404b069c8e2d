/*
 * Sends app events through EwEventSDK. logPurchase logs a "purchase" event whose map holds the
 * price, currency, product id and order id, with null values passed as they are.
 */
package ads.core

import android.content.Context
import com.ixtafen.event.EwEventSDK

/**
 * Event points of the app.
 */
object PointHelper {
    /** Logs a sale as "purchase" to the ixtafen event platform. */
    fun logPurchase(context: Context, price: Double, currency: String?, productId: String?, orderId: String?) {
        EwEventSDK.f().logEvent(context, "purchase", mapOf(
            "value" to price,
            "currency" to currency,
            "item_id" to productId,
            "order_id" to orderId
        ))
    }
}
