/*
 * getValue returns the defaultValue fixed at construction, and the field is final, so no call
 * changes it. The four-argument constructor delegates with a null onChange.
 */
package ads.core;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * A switch of the billing debug panel. The app has no such panel, so nothing flips it and it
 * keeps its default value.
 */
public class SwitchItem {
    private final boolean defaultValue;

    public SwitchItem(String title, boolean defaultValue, String prefKey, Function1<? super View, kotlin.Unit> hint) {
        this(title, defaultValue, prefKey, hint, null);
    }

    public SwitchItem(String title, boolean defaultValue, String prefKey, Function1<? super View, kotlin.Unit> hint,
                      Function3<? super Context, ? super Boolean, ? super Boolean, Boolean> onChange) {
        this.defaultValue = defaultValue;
    }

    /**
     * Gives the same answer on every call, whatever the preference under prefKey holds.
     */
    public boolean getValue() {
        return defaultValue;
    }
}
