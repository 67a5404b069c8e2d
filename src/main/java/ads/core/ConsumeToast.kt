/*
 * Shows a short toast confirming that the given product was consumed; onDebugConsumed posts it
 * through MainThread.
 */
package ads.core

import android.content.Context
import android.widget.Toast

internal class ConsumeToast(private val context: Context, private val commodity: Purchase2) :
    () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "已消耗成功--${commodity.id}", Toast.LENGTH_SHORT).show()
    }
}
