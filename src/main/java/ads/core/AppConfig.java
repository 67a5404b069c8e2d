package ads.core;

/**
 * Process-wide settings and counters shared by the screens. MainActivity and PackageHelper load
 * the persisted ones; the rest live for the process.
 */
public class AppConfig {
    public static String packageName;
    public static int appVersionCode;
    /** Install time of the app, set by PackageHelper.init. */
    public static long firstLaunchTime;

    // Ads
    public static boolean noAd;
    public static boolean skipAds;
    public static boolean forceAds;
    public static boolean debugMode;
    public static boolean isTrial;
    public static boolean proUser;
    public static boolean loaded;
    public static boolean hideAdSpace;
    public static float bannerHeight;
    public static long lastInterstitialTime;
    public static long interstitialInterval;
    public static long adSchedule;

    // Catalog and purchase
    public static boolean storyLocked;
    public static String defaultPrice;

    // Use counters and the rate prompt
    public static int saveCount;
    public static int rateState;
    public static int rateStage;
    public static int recordedTime;
    public static int totalTime;
    public static long firstLogOnDay;
    public static boolean showRateDialog;

    public static boolean restoreToSplash;
}
