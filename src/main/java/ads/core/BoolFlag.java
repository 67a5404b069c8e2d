package ads.core;

import android.content.SharedPreferences;

/** A billing state kept in the preferences under its key. */
public class BoolFlag {
    private final String key;
    private final boolean defaultValue;

    public BoolFlag(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** The saved value, or the default when never saved. */
    public boolean getValue() {
        SharedPreferences prefs = ConfigStore.prefs();
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public void set(boolean value) {
        SharedPreferences prefs = ConfigStore.prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
