/*
 * Sets the decor view's system UI flags so both bars are hidden and content is laid out behind
 * them.
 */
package ads.core;

import android.view.View;
import android.view.Window;

/**
 * Window helpers.
 */
public class WindowUtils {

    /** Full-screen immersive mode: status and navigation bars hidden until swiped in. */
    public static void hideSystemUi(Window window) {
        // The LAYOUT flags keep the content size fixed as the bars come and go, and sticky
        // immersive hides swiped-in bars again on its own.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
