package ads.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * A debug on/off switch kept in the preferences under prefKey. hint shows what it does; onChange
 * (context, new value, extra) returns the value to keep when it is flipped.
 */
public class SwitchItem {
    private final String title;
    private final boolean defaultValue;
    private final String prefKey;
    private final Function1<? super View, kotlin.Unit> hint;
    private final Function3<? super Context, ? super Boolean, ? super Boolean, Boolean> onChange;

    public SwitchItem(String title, boolean defaultValue, String prefKey, Function1<? super View, kotlin.Unit> hint) {
        this(title, defaultValue, prefKey, hint, null);
    }

    public SwitchItem(String title, boolean defaultValue, String prefKey, Function1<? super View, kotlin.Unit> hint,
                      Function3<? super Context, ? super Boolean, ? super Boolean, Boolean> onChange) {
        this.title = title;
        this.defaultValue = defaultValue;
        this.prefKey = prefKey;
        this.hint = hint;
        this.onChange = onChange;
    }

    /** The saved state, or the default when never saved. */
    public boolean getValue() {
        SharedPreferences prefs = ConfigStore.prefs();
        return prefs == null ? defaultValue : prefs.getBoolean(prefKey, defaultValue);
    }
}
