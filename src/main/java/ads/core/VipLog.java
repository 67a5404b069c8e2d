/*
 * Static logging gate. The switch is read once from ConfigStore when the class loads, logger
 * exists only if the switch was on, and d and e write to Logcat only while logger is non-null.
 */
package ads.core;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * The billing log. It is on for the run when the "billingLog" debug switch was on at start
 * (BillingLogToggle sets enabled, which counts from the next start). Callers check logger first.
 */
public final class VipLog {
    /** The switch as last set. */
    public static boolean enabled = loadEnabled();
    /** Non-null while the log is on. */
    public static VipLog logger = enabled ? new VipLog() : null;

    private VipLog() {
    }

    private static boolean loadEnabled() {
        SharedPreferences prefs = ConfigStore.prefs();
        // With no preferences available, the switch counts as off.
        return prefs != null && prefs.getBoolean("billingLog", false);
    }

    public static void d(String tag, Object... parts) {
        if (logger != null) {
            Log.d(tag, join(parts));
        }
    }

    public static void e(String tag, Object... parts) {
        if (logger != null) {
            Log.e(tag, join(parts));
        }
    }

    private static String join(Object[] parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // Parts are joined with " | " and a null part prints as null, so d("Billing", "buy",
            // 3) logs buy | 3.
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
