// Stand-in for the ixtafen transmit library's base activity: starts pages and checks for popups when
// the screen comes back.
package com.ixtafen.transmit;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class TransmitActivity extends AppCompatActivity {
    private boolean away;

    /** Starts the activity of the intent; with anim it fades in over this one. */
    public void t(Intent intent, boolean anim) {
        startActivity(intent);
        if (anim) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** Same as t. */
    public void launchActivity(Intent intent, boolean anim) {
        t(intent, anim);
    }

    /** Same as t. */
    public void startPage(Intent intent, boolean anim) {
        t(intent, anim);
    }

    @Override
    protected void onPause() {
        super.onPause();
        away = true;
    }

    /** After a pause (another screen was on top, or the app was in the background) calls onPopupCheck. */
    @Override
    protected void onResume() {
        super.onResume();
        if (away) {
            away = false;
            onPopupCheck();
        }
    }

    /** Called when the screen comes back; subclasses show their pending popups here. */
    public void onPopupCheck() {
    }
}
