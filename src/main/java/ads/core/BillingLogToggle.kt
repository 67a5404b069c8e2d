/*
 * Handles the billing-log switch: it returns the requested value unchanged and copies it into
 * VipLog.enabled, and when switching on it shows a toast saying the change takes effect after a
 * restart.
 */
package ads.core

import android.content.Context
import android.widget.Toast

internal object BillingLogToggle : (Context?, Boolean, Boolean) -> Boolean {
    override fun invoke(context: Context?, enabled: Boolean, extra: Boolean): Boolean {
        return enabled.also {
            if (it) {
                context?.let { ctx -> Toast.makeText(ctx, "重启后生效", Toast.LENGTH_SHORT).show() }
            }
            VipLog.enabled = it
        }
    }
}
