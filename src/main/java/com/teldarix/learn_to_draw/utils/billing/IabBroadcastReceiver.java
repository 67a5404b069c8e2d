/*
 * A broadcast receiver whose onReceive handler returns without acting on the received intent.
 */
package com.teldarix.learn_to_draw.utils.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
