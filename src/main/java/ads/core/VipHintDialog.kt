/*
 * Explains vipSwitch in a dialog: it sets VIP purchase state but cannot test the purchase flow.
 */
package ads.core

import android.view.View
import androidx.appcompat.app.AlertDialog

internal object VipHintDialog : (View) -> Unit {
    override fun invoke(view: View) {
        AlertDialog.Builder(view.context).setMessage("使用户处于vip内购/非vip内购状态，不可用于测内购流程").show()
    }
}
