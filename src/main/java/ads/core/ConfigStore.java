package ads.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Billing's settings store: the app's preferences (PrefsUtils). BillingManager.initialize reads its
 * first setting through get(context, key), which binds the store to the app; the flags and switches
 * read and write it after that.
 */
public final class ConfigStore {
    private static Context context;

    private ConfigStore() {
    }

    /** The string saved under key, or null. */
    public static String get(Context ctx, String key) {
        context = ctx.getApplicationContext();
        return PrefsUtils.getPrefs(context).getString(key, null);
    }

    /** The preferences, or null before the store is bound. */
    static SharedPreferences prefs() {
        return context == null ? null : PrefsUtils.getPrefs(context);
    }
}
