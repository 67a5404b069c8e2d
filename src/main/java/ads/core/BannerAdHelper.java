package ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAdFormat;

/**
 * Keeps the app's SdkxConfig and makes the banners of the screens.
 */
public final class BannerAdHelper {
    /** The banner's size on this device. */
    public static final AdSize sizer = new AdSize();
    private static SdkxConfig config;

    private BannerAdHelper() {
    }

    public static void init(Application app, SdkxConfig sdkxConfig) {
        config = sdkxConfig;
    }

    /** Records the banner height of this device in AppConfig.bannerHeight. */
    public static void init(Activity activity) {
        AppConfig.bannerHeight = sizer.getHeight(activity);
    }

    /** A banner of the config's unit for the screen, added to root hidden; show(root, gravity) shows it. */
    public static BannerAd create(Activity activity, ViewGroup root) {
        BannerAd banner = new BannerAd(activity, config.getBannerUnitId(), null, false, new DefaultAdDelegate());
        banner.attach(root);
        return banner;
    }

    /** The config given to init, or null before. */
    public static SdkxConfig getConfig() {
        return config;
    }

    /** The config's premium checker; false before init. */
    public static boolean isPremium() {
        return config != null && config.isPremium();
    }

    public static final class AdSize {
        /** Height in pixels of the adaptive banner. */
        public int getHeight(Context context) {
            return (int) (MaxAdFormat.BANNER.getAdaptiveSize(context).getHeight()
                    * context.getResources().getDisplayMetrics().density);
        }
    }
}
