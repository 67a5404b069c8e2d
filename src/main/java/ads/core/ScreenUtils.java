/*
 * Two static helpers: a hit test of a raw touch against a view's screen rectangle, and the
 * navigation bar height taken from two display metrics.
 */
package ads.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen geometry helpers.
 */
public class ScreenUtils {

    /** True when the event's raw screen point lies within the view's on-screen (scaled) bounds. */
    public static boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Left and top edges count and right and bottom do not. A view at x 100 with width 50 and
        // scaleX 2 accepts raw x from 100 up to, but not including, 200.
        return x >= location[0] && x < location[0] + view.getWidth() * view.getScaleX()
                && y >= location[1] && y < location[1] + view.getHeight() * view.getScaleY();
    }

    /** Height in px of the virtual navigation bar: real display height minus the usable height. */
    public static int getVirtualBarHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Example: a real height of 2340 and a usable height of 2214 give 126. With no bar along
        // the height the result is 0.
        return real.heightPixels - usable.heightPixels;
    }
}
