/*
 * Holds one mutable string: getValue returns what the constructor or the last setValue gave, and
 * the two-argument constructor delegates with a null click action.
 */
package ads.core;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/** A line of the billing debug panel. The app has no such panel: only the value is kept. */
public class SimpleInfo {
    private String value;

    public SimpleInfo(String title, String value) {
        this(title, value, null);
    }

    public SimpleInfo(String title, String value, Function1<? super Context, kotlin.Unit> onClick) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
