/*
 * Explains subSwitch in a dialog: it sets subscribed state but cannot test the subscription flow.
 */
package ads.core

import android.view.View
import androidx.appcompat.app.AlertDialog

internal object SubscribeHintDialog : (View) -> Unit {
    override fun invoke(view: View) {
        AlertDialog.Builder(view.context).setMessage("使用户处于订阅/非订阅状态，不可用于测订阅流程").show()
    }
}
