package ads.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Billing's settings store: the app's preferences (PrefsUtils). BillingManager.initialize binds the
 * store to the app through get(context, key); the flags read and write it after that.
 */
public final class ConfigStore {
    private static Context context;

    private ConfigStore() {
    }

    /** A debug property such as gproperty.billing: the app sets none, so always null. */
    public static String get(Context ctx, String key) {
        context = ctx.getApplicationContext();
        return null;
    }

    /** The preferences, or null before the store is bound. */
    static SharedPreferences prefs() {
        return context == null ? null : PrefsUtils.getPrefs(context);
    }
}
