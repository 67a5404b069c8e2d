package ads.core;

import java.util.Calendar;

/**
 * Time checks for the ad rules.
 */
public class DateUtils {

    /** True when both times fall on the same calendar day (local time zone). */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** True when at least interval ms have passed since the last interstitial. */
    public static boolean isIntervalPassed(long interval, long now) {
        return now - AppConfig.lastInterstitialTime >= interval;
    }

    /** True once now has reached the scheduled time. */
    public static boolean isDue(long schedule, long now) {
        return now >= schedule;
    }
}
