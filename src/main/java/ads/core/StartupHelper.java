/*
 * Two static steps for the home screen, run in order: prepare loads the no-ads flag, and init
 * reads it when its posted task runs.
 */
package ads.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Start-up work of the home screen.
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    /** Main thread: loads the saved no-ads state ("noAD", saved by MainActivity). */
    public static void prepare(Activity activity) {
        AppConfig.noAd = PrefsUtils.getBoolean(activity, "noAD", false);
    }

    /**
     * Any thread: starts the ads on the main thread and then runs the config's ready callback. With ads
     * removed, or for a premium user, every ad type is switched off first, so no slot is made.
     */
    public static void init(final Activity activity) {
        // Posting to the main looper defers the work even when called on the main thread, so it
        // runs after the current message finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.noAd || BannerAdHelper.isPremium()) {
                    AdManager.INSTANCE.disableAd(null);
                }
                AdManager.INSTANCE.init(activity);
                SdkxConfig config = BannerAdHelper.getConfig();
                // With no config from BannerAdHelper the ads still start, but no ready callback
                // runs.
                if (config != null) {
                    config.notifyReady();
                }
            }
        });
    }
}
